// Stand-in for Minecraft's DrawContext: draws into an image, under a JOML matrix stack, and keeps
// the strings it drew.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class class_332 {
    public final BufferedImage image;
    /**
     * Each string passed to method_51439 is recorded here, which Minecraft's DrawContext does not
     * do.
     */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    private Graphics2D g() {
        graphics.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(), matrices.m11(), matrices.m20(), matrices.m21()));
        return graphics;
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = g();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        if ((argb & 0xFF000000) == 0) argb |= 0xFF000000;
        texts.add(text.getString());
        if (shadow) renderer.draw(g(), text.getString(), x + 1, y + 1, argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2);
        renderer.draw(g(), text.getString(), x, y, argb);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int argb) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, argb, true);
    }

    /** Draws the region u, v, w × h of a texW × texH texture, stretched as GL's coordinates would. */
    public void method_25290(String pipeline, class_2960 id, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        class_1043 texture = class_310.method_1551().method_1531().get(id);
        // An unregistered id draws nothing here, whereas Minecraft draws its missing-texture
        // pattern.
        if (texture == null) return;
        BufferedImage img = texture.image.image;
        int iw = img.getWidth(), ih = img.getHeight();
        g().drawImage(img, x, y, x + w, y + h, (int) (u / texW * iw), (int) (v / texH * ih),
                (int) ((u + w) / texW * iw), (int) ((v + h) / texH * ih), null);
    }
}
