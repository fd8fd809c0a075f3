// Stand-in for Minecraft's MinecraftClient: the window, text renderer, textures, in-game HUD,
// game renderer, local player and current screen.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public final class_329 hud = new class_329();
    public final class_757 gameRenderer = new class_757();
    public class_437 screen;
    private final class_1041 window = new class_1041();
    private final class_1060 textures = new class_1060();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public class_1060 method_1531() { return textures; }

    public void method_1507(class_437 next) {
        screen = next;
        if (next != null) next.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Draws one frame over a sky backdrop: the in-game HUD, then the open screen. */
    public class_332 frame() {
        class_332 ctx = new class_332(new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB));
        ctx.method_25294(0, 0, window.method_4486(), window.method_4502(), 0xFF78A7FF);
        hud.method_1753(ctx, new class_9779() {});
        if (screen != null) screen.method_25394(ctx, 0, 0, 1.0f);
        return ctx;
    }
}
