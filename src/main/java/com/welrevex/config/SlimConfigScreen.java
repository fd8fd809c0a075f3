/*
 * Settings screen whose button and slider callbacks write straight into the shared module
 * instances; nothing reaches disk until Save & Close or method_25419 calls syncAndSave.
 * method_25426 builds the widgets top-down on a running y offset, and method_25394 draws the title
 * and a section header over them. Each slider keeps its position in field_22753 as a 0..1
 * fraction: method_25346 only rebuilds the label from it, while method_25344 maps it into the
 * setting's range and writes the module.
 */
package com.welrevex.config;

import com.welrevex.WelreVex;
import com.welrevex.modules.client.MediaPlayerModule;
import com.welrevex.modules.visual.CustomFOVModule;
import com.welrevex.modules.visual.SwingSpeedModule;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SlimConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * Read when the screen is constructed, so WelreVex must have built the modules before this
     * screen opens.
     */
    private final SwingSpeedModule ss = WelreVex.swingSpeed;
    private final CustomFOVModule fov = WelreVex.customFOV;
    private final MediaPlayerModule mp = WelreVex.mediaPlayer;
    /**
     * Order sets the cycling order of the HUD button; the names must match those friendlyPos
     * recognises.
     */
    private static final String[] HUD_POSITIONS = {"TOP_LEFT", "TOP_RIGHT", "BOTTOM_LEFT", "BOTTOM_RIGHT", "CUSTOM"};

    public SlimConfigScreen(class_437 parent) {
        super(class_2561.method_43470("WelreVex Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int y = 30;
        int bw = 200;

        // Falls back to class_310.method_1551() while field_22787 is null; screenW and screenH are
        // read once here and only feed the X/Y sliders' starting positions.
        final class_310 mc = this.field_22787 != null ? this.field_22787 : class_310.method_1551();
        final int screenW = mc.method_22683().method_4486();
        final int screenH = mc.method_22683().method_4502();

        method_37063(class_4185.method_46430(toggleText("Swing Speed", ss.isEnabled()), btn -> {
            ss.toggle();
            btn.method_25355(toggleText("Swing Speed", ss.isEnabled()));
        }).method_46434(cx - bw / 2, y, bw, 20).method_46431());
        y += 24;

        // Speed spans 0.1 to 2.0 as 0.1 + f * 1.9, and the start position inverts that, so the
        // default 0.25 starts at (0.25 - 0.1) / 1.9 ≈ 0.079.
        method_37063(new class_357(cx - bw / 2, y, bw, 20,
                class_2561.method_43470("Speed: " + String.format("%.2f", ss.getSpeed())),
                (ss.getSpeed() - 0.1f) / 1.9f) {
            @Override
            protected void method_25346() {
                float v = 0.1f + (float) this.field_22753 * 1.9f;
                this.method_25355(class_2561.method_43470("Speed: " + String.format("%.2f", v)));
            }
            @Override
            protected void method_25344() {
                ss.setSpeed(0.1f + (float) this.field_22753 * 1.9f);
            }
        });
        y += 28;

        method_37063(class_4185.method_46430(toggleText("Custom FOV", fov.isEnabled()), btn -> {
            fov.toggle();
            btn.method_25355(toggleText("Custom FOV", fov.isEnabled()));
        }).method_46434(cx - bw / 2, y, bw, 20).method_46431());
        y += 24;

        // FOV spans 30 to 160 in whole steps as 30 + round(f * 130); the default 110 starts at
        // (110 - 30) / 130 ≈ 0.615.
        method_37063(new class_357(cx - bw / 2, y, bw, 20,
                class_2561.method_43470("FOV: " + fov.getFov()),
                (fov.getFov() - 30.0) / 130.0) {
            @Override
            protected void method_25346() {
                int v = 30 + (int) Math.round(this.field_22753 * 130.0);
                this.method_25355(class_2561.method_43470("FOV: " + v));
            }
            @Override
            protected void method_25344() {
                fov.setFov(30 + (int) Math.round(this.field_22753 * 130.0));
            }
        });
        y += 28;

        // Extra gap before the media rows: y is 138 here, leaving room for the header drawn at
        // 126, right where the FOV slider at 106 with height 20 ends.
        y += 4;

        method_37063(class_4185.method_46430(toggleText("SpotiPlay (Media Player)", mp.isEnabled()), btn -> {
            mp.toggle();
            btn.method_25355(toggleText("SpotiPlay (Media Player)", mp.isEnabled()));
        }).method_46434(cx - bw / 2, y, bw, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(boolText("Show Album Art", mp.isShowAlbumArt()), btn -> {
            mp.setShowAlbumArt(!mp.isShowAlbumArt());
            btn.method_25355(boolText("Show Album Art", mp.isShowAlbumArt()));
        }).method_46434(cx - bw / 2, y, bw / 2 - 2, 20).method_46431());
        method_37063(class_4185.method_46430(boolText("Progress Bar", mp.isShowProgressBar()), btn -> {
            mp.setShowProgressBar(!mp.isShowProgressBar());
            btn.method_25355(boolText("Progress Bar", mp.isShowProgressBar()));
        }).method_46434(cx + 2, y, bw / 2 - 2, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("HUD: " + friendlyPos(mp.getHudPosition())), btn -> {
            String next = cycleNext(HUD_POSITIONS, mp.getHudPosition());
            mp.setHudPosition(next);
            btn.method_25355(class_2561.method_43470("HUD: " + friendlyPos(next)));
        }).method_46434(cx - bw / 2, y, bw, 20).method_46431());
        y += 24;

        // The start position divides by screenW - 1 captured at init, while the callbacks re-read
        // the current size each time, giving round(f * (size - 1)); with screenW 1920 a custom X
        // of 10 starts at 10 / 1919.
        method_37063(new class_357(cx - bw / 2, y, bw / 2 - 2, 20,
                class_2561.method_43470("X: " + mp.getCustomX()),
                (double) mp.getCustomX() / (screenW - 1)) {
            @Override
            protected void method_25346() {
                int v = (int) Math.round(this.field_22753 * (mc.method_22683().method_4486() - 1));
                this.method_25355(class_2561.method_43470("X: " + v));
            }
            @Override
            protected void method_25344() {
                mp.setCustomX((int) Math.round(this.field_22753 * (mc.method_22683().method_4486() - 1)));
            }
        });
        method_37063(new class_357(cx + 2, y, bw / 2 - 2, 20,
                class_2561.method_43470("Y: " + mp.getCustomY()),
                (double) mp.getCustomY() / (screenH - 1)) {
            @Override
            protected void method_25346() {
                int v = (int) Math.round(this.field_22753 * (mc.method_22683().method_4502() - 1));
                this.method_25355(class_2561.method_43470("Y: " + v));
            }
            @Override
            protected void method_25344() {
                mp.setCustomY((int) Math.round(this.field_22753 * (mc.method_22683().method_4502() - 1)));
            }
        });
        y += 24;

        // Position is transparency, the inverse of stored opacity: opacity 80 starts at 0.2 and
        // reads 20%, and method_25344 stores 100 - round(0.2 * 100) = 80 again.
        method_37063(new class_357(cx - bw / 2, y, bw, 20,
                class_2561.method_43470("Transparency: " + (100 - mp.getBgOpacity()) + "%"),
                1.0 - mp.getBgOpacity() / 100.0) {
            @Override
            protected void method_25346() {
                int transparency = (int) Math.round(this.field_22753 * 100.0);
                this.method_25355(class_2561.method_43470("Transparency: " + transparency + "%"));
            }
            @Override
            protected void method_25344() {
                int opacity = 100 - (int) Math.round(this.field_22753 * 100.0);
                mp.setBgOpacity(opacity);
            }
        });
        y += 24;

        // Placed 28 above field_22790 rather than on the running y, so it stays at the bottom
        // whatever the rows above add.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & Close"), btn -> {
            WelreVex.config.syncAndSave(ss, fov, mp);
            this.field_22787.method_1507(parent);
        }).method_46434(cx - bw / 2, this.field_22790 - 28, bw, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFFFFF);

        // findSpotiPlayHeaderY returns a fixed 126, so this check passes and the header is always
        // drawn at that height.
        int sectionY = findSpotiPlayHeaderY();
        if (sectionY > 0) {
            context.method_27534(field_22793,
                    class_2561.method_43470("§e— SpotiPlay Settings —"), field_22789 / 2, sectionY, 0xFFFFFF);
        }
    }

    private int findSpotiPlayHeaderY() {
        return 126;
    }

    @Override
    public void method_25419() {
        // Same sync-and-return path as Save & Close, so leaving through here also writes the file.
        WelreVex.config.syncAndSave(ss, fov, mp);
        this.field_22787.method_1507(parent);
    }

    private class_2561 toggleText(String label, boolean on) {
        // §a and §c colour the state green or red, and §r resets the formatting after it.
        return class_2561.method_43470(label + ": " + (on ? "§aON§r" : "§cOFF§r"));
    }

    private class_2561 boolText(String label, boolean on) {
        return class_2561.method_43470(label + ": " + (on ? "§aYes§r" : "§cNo§r"));
    }

    /**
     * Any other non-null string is shown unchanged; pos must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    private String friendlyPos(String pos) {
        return switch (pos) {
            case "TOP_LEFT" -> "Top Left";
            case "TOP_RIGHT" -> "Top Right";
            case "BOTTOM_LEFT" -> "Bottom Left";
            case "BOTTOM_RIGHT" -> "Bottom Right";
            case "CUSTOM" -> "Custom (X/Y)";
            default -> pos;
        };
    }

    /**
     * Returns the entry after current, wrapping at the end: CUSTOM at index 4 gives (4 + 1) % 5 =
     * 0, so TOP_LEFT. An unmatched or null current also yields arr[0], since equals is called on
     * the array entry.
     */
    private String cycleNext(String[] arr, String current) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(current)) {
                return arr[(i + 1) % arr.length];
            }
        }
        return arr[0];
    }
}
