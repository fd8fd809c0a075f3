// Stand-in for Minecraft's TextRenderer: a 9 px line, 6 px a character, § colour codes honoured.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class class_327 {
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);

    public final int field_2000 = 9;

    public int method_27525(class_2561 text) {
        // Each character counts as 6 px once § codes are removed, while Minecraft's font measures
        // each glyph's own width.
        return text.getString().replaceAll("§.", "").length() * 6;
    }

    void draw(Graphics2D g, String s, int x, int y, int argb) {
        g.setFont(FONT);
        int color = argb;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '§' && i + 1 < s.length()) {
                int code = Character.digit(s.charAt(++i), 16);
                color = code < 0 ? argb : argb & 0xFF000000 | CODE_COLORS[code];
                continue;
            }
            g.setColor(new Color(color, true));
            g.drawString(String.valueOf(c), x, y + 8);
            x += 6;
        }
    }
}
