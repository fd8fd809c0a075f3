/*
 * Overrides the value the game renderer's FOV method returns: while the module exists and is
 * enabled, its whole-number FOV replaces the game's result, cast to float.
 */
package com.welrevex.mixins;

import com.welrevex.WelreVex;
import com.welrevex.modules.visual.CustomFOVModule;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands CustomFOVModule's FOV to the game while the module is on.
 */
@Mixin(class_757.class)
public class GameRendererMixin {
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void modifyFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir) {
        CustomFOVModule module = WelreVex.customFOV;
        // Running at RETURN leaves the game's own FOV in place whenever the module is absent or
        // off; a FOV of 110 comes back as 110.0.
        if (module != null && module.isEnabled()) cir.setReturnValue((float) module.getFov());
    }
}
