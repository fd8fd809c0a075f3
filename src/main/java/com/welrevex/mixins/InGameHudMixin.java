/*
 * Draws the media player panel once the target class's method_1753 has finished, passing its draw
 * context through, but only when WelreVex.mediaPlayer has been set and is enabled.
 */
package com.welrevex.mixins;

import com.welrevex.WelreVex;
import com.welrevex.modules.client.MediaPlayerModule;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        MediaPlayerModule mp = WelreVex.mediaPlayer;
        if (mp != null && mp.isEnabled()) mp.render(context);
    }
}
