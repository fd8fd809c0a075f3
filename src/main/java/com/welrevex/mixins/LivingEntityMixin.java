/*
 * Changes the integer returned by the target class's method_6028 for instances that are class_742
 * and pass method_7340, dividing it by the SwingSpeedModule multiplier when that module exists and
 * is enabled. In every other case, including a null field_1724 on the client, the original value
 * is returned unchanged.
 */
package com.welrevex.mixins;

import com.welrevex.WelreVex;
import com.welrevex.modules.visual.SwingSpeedModule;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityMixin {
    @Inject(method = "method_6028", at = @At("RETURN"), cancellable = true)
    private void modifySwingDuration(CallbackInfoReturnable<Integer> cir) {

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Only apply to client-side players
        if (!((Object) this instanceof class_742 player)) return;

        // Must be the local player
        if (!player.method_7340()) return;

        SwingSpeedModule module = WelreVex.swingSpeed;
        if (module == null || !module.isEnabled()) return;

        float multiplier = module.getSpeedMultiplier();
        int original     = cir.getReturnValue();
        // A multiplier of 2 turns 6 into 3, and 0.5 turns 6 into 12; the clamp then keeps the
        // result in 1..60, so a multiplier of 0 (an infinite quotient, rounded to
        // Integer.MAX_VALUE) gives 60.
        int modified     = Math.round(original / multiplier);
        modified         = Math.max(1, Math.min(60, modified));
        cir.setReturnValue(modified);
    }
}
