package com.welrevex.mixins;

import com.welrevex.WelreVex;
import com.welrevex.modules.client.MediaPlayerModule;

import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The cursor is free on the chat screen, so a click there can reach the SpotiPlay panel beneath.
 */
@Mixin(class_408.class)
public class ChatScreenMixin {
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        MediaPlayerModule mp = WelreVex.mediaPlayer;
        if (mp != null && mp.handleClick(mouseX, mouseY, button)) cir.setReturnValue(true);
    }
}
