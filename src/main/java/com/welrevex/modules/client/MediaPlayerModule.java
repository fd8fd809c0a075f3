/*
 * Shows a now-playing panel for Spotify, fed by the labystudio Spotify API. Enabling starts setup
 * on a background thread, and disabling stops the API. The listener callbacks write track,
 * position, playback and cover art under trackLock. Each render call takes a snapshot of that
 * state, moves the position forward while playing, and uploads any pending cover art as a texture
 * on the calling thread. handleClick works out the same panel rectangle again to test a hit, then
 * sends play/pause from a short-lived thread.
 */
package com.welrevex.modules.client;

import de.labystudio.spotifyapi.SpotifyAPI;
import de.labystudio.spotifyapi.SpotifyAPIFactory;
import de.labystudio.spotifyapi.SpotifyListener;
import de.labystudio.spotifyapi.model.MediaKey;
import de.labystudio.spotifyapi.model.Track;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

public class MediaPlayerModule {

    /**
     * Fetched once when the class initializes; render, handleClick and uploadAlbumArt all read the
     * window, font and texture manager through it.
     */
    private static final class_310 mc = class_310.method_1551();

    /**
     * Shorthand that wraps a plain string with class_2561.method_43470 for every text draw call.
     */
    private static class_2561 t(String s) { return class_2561.method_43470(s); }

    private boolean enabled       = false;
    private boolean showAlbumArt  = true;
    private boolean showProgressBar = true;

    // HUD position
    private int posX = 10, posY = 10;
    private int customX = 10, customY = 10;
    /**
     * render and handleClick recognise TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT and CUSTOM; any other
     * string falls to the default 10,10 corner, and customX/customY are read only for CUSTOM.
     */
    private String hudPosition = "BOTTOM_RIGHT";

    // Appearance
    private int cornerRadius = 5;
    /**
     * A percentage from 0 to 100, clamped by its setter; render turns it into the background's
     * alpha byte.
     */
    private int bgOpacity    = 80;

    // Spotify state
    private SpotifyAPI spotifyAPI;
    /**
     * Guards currentTrack, currentPosition, isPlaying, isConnected, lastUpdateTime and the pending
     * album art.
     */
    private final Object trackLock = new Object();
    private Track   currentTrack    = null;
    private int     currentPosition = 0;
    private boolean isPlaying       = false;
    private boolean isConnected     = false;
    /**
     * Not guarded by trackLock; only onEnable and onDisable read or write it.
     */
    private boolean initialized     = false;
    /**
     * Milliseconds timestamp of the latest track, position or playback callback; render measures
     * elapsed time from it so the position advances between callbacks.
     */
    private long    lastUpdateTime  = 0L;

    /**
     * Volatile because handleClick sets it on the caller's thread while the media-key thread
     * clears it.
     */
    private volatile boolean opInProgress = false;

    // Album art texture id and the pending image to upload on the render thread
    private class_2960    albumArtTexture    = null;
    private boolean       textureNeedsUpdate = false;
    /**
     * Written by onTrackChanged and taken by render, both under trackLock; albumArtTexture itself
     * is touched only by the render path.
     */
    private BufferedImage pendingAlbumArt    = null;

    public void toggle() { setEnabled(!enabled); }

    /**
     * onEnable or onDisable runs on every call, even when the value is unchanged; a repeated
     * enable does nothing because initialized is already set, while a repeated disable calls stop
     * again.
     */
    public void setEnabled(boolean v) {
        enabled = v;
        if (v) onEnable(); else onDisable();
    }
    public boolean isEnabled() { return enabled; }

    private void onEnable() {
        // Set before the thread starts, so one enable starts one setup; onDisable clears it, so
        // enabling again after a disable sets up a new API.
        if (!initialized) {
            initialized = true;
            new Thread(() -> { try { initSpotify(); } catch (Exception e) { e.printStackTrace(); } }, "WelreVex-Spotify-Init").start();
        }
    }

    private void onDisable() {
        // Stops the API and clears initialized, so the next enable starts a new one. Any exception
        // from stop is dropped.
        if (spotifyAPI != null) {
            try { spotifyAPI.stop(); } catch (Exception ignored) {}
        }
        initialized = false;
    }

    /**
     * The listener is registered before initialize is called, so it is already in place for the
     * first events. A failure here is printed, and spotifyAPI may be left null or half set up.
     */
    private void initSpotify() {
        try {
            spotifyAPI = SpotifyAPIFactory.create();
            spotifyAPI.registerListener(new SpotifyListener() {
                @Override public void onConnect() {
                    synchronized (trackLock) { isConnected = true; }
                }
                // A null track clears currentTrack, so render shows the Not Playing text.
                @Override public void onTrackChanged(Track track) {
                    synchronized (trackLock) {
                        currentTrack   = track;
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    // Only a track that has cover art replaces the pending image, so a track with
                    // no art leaves the previous texture on screen.
                    if (track != null && track.getCoverArt() != null) {
                        synchronized (trackLock) {
                            pendingAlbumArt    = track.getCoverArt();
                            textureNeedsUpdate = true;
                        }
                    }
                }
                @Override public void onPositionChanged(int pos) {
                    // Positions arrive in milliseconds; render divides them by 1000.
                    synchronized (trackLock) { currentPosition = pos; lastUpdateTime = System.currentTimeMillis(); }
                }
                @Override public void onPlayBackChanged(boolean playing) {
                    synchronized (trackLock) { isPlaying = playing; lastUpdateTime = System.currentTimeMillis(); }
                }
                @Override public void onSync() {}
                @Override public void onDisconnect(Exception e) {
                    synchronized (trackLock) { isConnected = false; }
                }
            });
            spotifyAPI.initialize();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ─── Render ──────────────────────────────────────────────────────────────

    public void render(class_332 ctx) {
        // Also skips rendering while mc.field_1724 is null.
        if (!enabled || mc.field_1724 == null) return;
        BufferedImage art = null;
        // The pending image is taken under the lock but uploaded outside it, so listener callbacks
        // are not blocked while the image is encoded and registered.
        synchronized (trackLock) {
            if (textureNeedsUpdate && pendingAlbumArt != null) {
                art = pendingAlbumArt;
                textureNeedsUpdate = false;
                pendingAlbumArt    = null;
            }
        }
        if (art != null) uploadAlbumArt(art);

        // Snapshot state
        String trackName, artistName;
        int duration, position;
        // Every value used for drawing is copied while holding the lock once, so a frame never
        // mixes two tracks.
        synchronized (trackLock) {
            if (currentTrack != null) {
                trackName  = currentTrack.getName();
                artistName = currentTrack.getArtist();
                // Duration and position are whole seconds from here on.
                duration   = currentTrack.getLength()  / 1000;
                position   = currentPosition / 1000;
                if (isPlaying) {
                    // Example: currentPosition 30000 ms with 2500 ms elapsed while playing gives
                    // 30 + 2 = 32 s, capped at the duration; while paused the last reported
                    // position is shown.
                    long elapsed = System.currentTimeMillis() - lastUpdateTime;
                    position = Math.min(position + (int)(elapsed / 1000), duration);
                }
            } else {
                trackName  = "Not Playing";
                artistName = isConnected ? "Waiting..." : "Open Spotify";
                duration   = 0;
                position   = 0;
            }
        }

        class_327 fr = mc.field_1772;
        int fontH = fr.field_2000; // 9

        // Colors
        final int GREEN   = 0xFF1DB954;
        final int WHITE   = 0xFFFFFFFF;
        final int GREY    = 0xFFAAAAAA;
        final int DKGREY  = 0xFF444444;
        final int BAR_FG  = 0xFF1DB954;

        // Alpha-aware background: bgOpacity 80 -> A=204; bgOpacity 100 -> A=255; bgOpacity 0 -> A=0
        int alpha = (int)Math.round((bgOpacity / 100.0) * 255.0) << 24;
        final int BG = alpha | 0x000D0D0D;

        // ── Layout — all Y values derived from fontH so nothing can overlap ──
        int pad       = 5;
        int gap       = 5;
        int artSize   = 36;
        int iconSize  = 10;
        int iconReserve = iconSize + 3;   // circle + nudge right
        int textColW  = 90;

        // Right column content rows
        int rH_label  = fontH - 2;                          // small label
        int rH_track  = fontH;                              // track name
        int rH_artist = fontH;                              // artist name
        int rG = 2;                                         // gap between rows
        // With fontH 9 this is 7 + 2 + 9 + 2 + 9 = 29, so contentH becomes max(36, 29) = 36 and
        // the art sets the height.
        int textH = rH_label + rG + rH_track + rG + rH_artist;

        // Height of the top section (art vs text, take bigger)
        int contentH = Math.max(artSize, textH);

        // Progress bar section
        int barPadT = 5;
        int barH    = 2;
        int barPadB = 4;
        int timeH   = fontH - 1;
        // With fontH 9 this is 5 + 2 + 4 + 8 = 19.
        int barSect = barPadT + barH + barPadB + timeH;

        // With fontH 9 the panel is 5 + 36 + 5 + 90 + 13 + 5 = 154 wide and 5 + 36 + 19 + 5 = 65
        // tall; handleClick repeats these sums.
        int totalW = pad + artSize + gap + textColW + iconReserve + pad;
        int totalH = pad + contentH + barSect + pad;

        // Position
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int rx, ry;
        // Each corner placement keeps a 10 px margin from the screen edges.
        switch (hudPosition) {
            case "TOP_RIGHT":    rx = screenW - totalW - 10; ry = 10; break;
            case "BOTTOM_LEFT":  rx = 10; ry = screenH - totalH - 10; break;
            case "BOTTOM_RIGHT": rx = screenW - totalW - 10; ry = screenH - totalH - 10; break;
            case "CUSTOM":       rx = customX; ry = customY; break;
            default:             rx = 10; ry = 10;
        }

        // ── Background ───────────────────────────────────────────────────────
        drawRoundRect(ctx, rx, ry, totalW, totalH, cornerRadius, BG);

        // ── Album art ────────────────────────────────────────────────────────
        int ax = rx + pad;
        // Centers the art vertically inside contentH; it has no effect while the art is the taller
        // part.
        int ay = ry + pad + (contentH - artSize) / 2;

        // When art is hidden the column still keeps its space, since tx below is measured from
        // artSize either way.
        if (showAlbumArt) {
            if (albumArtTexture != null) {
                ctx.method_25290(class_10799.field_56883, albumArtTexture,
                    ax, ay, 0f, 0f, artSize, artSize, artSize, artSize);
            } else {
                // Placeholder until a texture is uploaded: a dark square with a small lighter
                // block in its middle.
                ctx.method_25294(ax, ay, ax + artSize, ay + artSize, 0xFF1A1A1A);
                ctx.method_25294(ax + artSize/2 - 2, ay + artSize/2 - 3,
                         ax + artSize/2 + 2, ay + artSize/2 + 3, 0xFF333333);
            }
        }

        // ── Right column ──────────────────────────────────────────────────────
        int tx = ax + artSize + gap;

        // Center the text block vertically within contentH
        int ty = ry + pad + (contentH - textH) / 2;

        // Spotify icon top-right corner of the panel
        int iconX = rx + totalW - pad - iconSize;
        // The icon sits inside the top-right padding, in the iconReserve strip to the right of the
        // text column.
        int iconY = ry + pad + 1;
        drawSpotifyCircle(ctx, iconX, iconY, iconSize, GREEN);

        // Row 1: "now playing" label
        ctx.method_51439(fr, t("now playing"), tx, ty, GREY, false);

        // Row 2: track name (white, scaled down if needed)
        int nameY = ty + rH_label + rG;
        // Track and artist names are limited to textColW, shrinking when they are wider.
        drawScaledText(ctx, fr, trackName, tx, nameY,
                textColW, WHITE);

        // Row 3: artist (grey, scaled down if needed)
        int artistY = nameY + rH_track + rG;
        drawScaledText(ctx, fr, artistName, tx, artistY,
                textColW, GREY);

        // ── Progress bar ──────────────────────────────────────────────────────
        if (showProgressBar) {
            // The bar starts barPadT below the content section, and its row spans the panel width
            // minus both paddings (144 px at the default size).
            int barY = ry + pad + contentH + barPadT;
            int barX = rx + pad;
            int barW = totalW - pad * 2;

            // Background segment
            ctx.method_25294(barX, barY, barX + barW, barY + barH, DKGREY);

            // Filled segment
            int filled = 0;
            if (duration > 0) {
                // Example: 60 s into a 180 s track with barW 144 gives 60 / 180 * 144 = 48 filled
                // pixels; the clamp keeps the value within 0..barW.
                filled = Math.max(0, Math.min((int)((float) position / duration * barW), barW));
                ctx.method_25294(barX, barY, barX + filled, barY + barH, BAR_FG);
            }

            // Draw thumb circle (simulate with a small filled circle)
            if (filled > 0) {
                // The thumb covers the pixels with px² + py² ≤ 4 in a 5×5 grid (13 pixels),
                // centered on the end of the fill and on the bar's middle row.
                int dotCX = barX + filled;
                int dotR  = 2;
                for (int py = -dotR; py <= dotR; py++) {
                    for (int px = -dotR; px <= dotR; px++) {
                        if (px*px + py*py <= dotR*dotR)
                            ctx.method_25294(dotCX+px, barY+barH/2+py, dotCX+px+1, barY+barH/2+py+1, WHITE);
                    }
                }
            }

            // Timestamps — positioned below bar, same row, left and right aligned
            int timeY2 = barY + barH + barPadB;
            String posStr = fmt(position);
            // The remaining time is shown with a leading minus sign; Math.max keeps it from going
            // below 0:00.
            String durStr = "-" + fmt(Math.max(0, duration - position));
            ctx.method_51439(fr, t(posStr), barX, timeY2, GREY, false);
            // Right-aligned by subtracting the measured width of the string from the bar's right
            // edge.
            ctx.method_51439(fr, t(durStr), barX + barW - fr.method_27525(t(durStr)), timeY2, GREY, false);
        }
    }

    /** Render text at 1.0x, shrinking just enough if it doesn't fit, with a minimum scale of ~0.55. */
    private void drawScaledText(class_332 ctx, class_327 fr,
                                 String text, int x, int y, int maxWidth, int color) {
        // Example: text 120 px wide in a 90 px column is drawn at scale 0.75; the scale never goes
        // below 0.55, so text wider than about 164 px still overflows maxWidth.
        int textW = fr.method_27525(class_2561.method_43470(text));
        if (textW <= maxWidth) {
            // Fits — just draw it as-is
            ctx.method_51439(fr, t(text), x, y, color, false);
            return;
        }
        // Too wide — shrink to fit, but no further than minimum scale
        float scale = Math.max((float) maxWidth / textW, 0.55f);
        Matrix3x2fStack mat = ctx.method_51448();
        mat.pushMatrix();
        // Translating before scaling makes (x, y) the pivot, so the text is drawn at the origin
        // and shrinks toward its top-left corner; push and pop restore the matrix for later draws.
        mat.translate(x, y);
        mat.scale(scale, scale);
        ctx.method_51439(fr, t(text), 0, 0, color, false);
        mat.popMatrix();
    }

    /** Draw a Spotify logo circle (filled green circle with 3 black bars). */
    private void drawSpotifyCircle(class_332 ctx, int x, int y, int size, int green) {
        final int BAR_COLOR = 0xFF000000;
        // Draw filled green circle pixel by pixel
        float r  = size / 2f;
        float cx = x + r;
        float cy = y + r;
        for (int py = 0; py < size; py++) {
            for (int px = 0; px < size; px++) {
                float dx = (px + 0.5f) - r;
                float dy = (py + 0.5f) - r;
                if (dx*dx + dy*dy < r*r) {
                    ctx.method_25294(x+px, y+py, x+px+1, y+py+1, green);
                }
            }
        }
        // 3 black bars — short-to-long, positioned inside circle
        // Bar 1 (top, shortest)
        int icx = (int)cx;
        int icy = (int)cy;
        int top = icy - 2;
        for (int px = icx-2; px <= icx+2; px++) {
            if (inCircle(px, top, cx, cy, r-1)) ctx.method_25294(px, top, px+1, top+1, BAR_COLOR);
        }
        // Bar 2 (middle)
        for (int px = icx-3; px <= icx+3; px++) {
            if (inCircle(px, icy, cx, cy, r-1)) ctx.method_25294(px, icy, px+1, icy+1, BAR_COLOR);
        }
        // Bar 3 (bottom, longest)
        int bot = icy + 2;
        for (int px = icx-4; px <= icx+4; px++) {
            if (inCircle(px, bot, cx, cy, r-1)) ctx.method_25294(px, bot, px+1, bot+1, BAR_COLOR);
        }
    }

    /**
     * Tests the pixel's center, not its corner, against a strict radius.
     */
    private boolean inCircle(int px, int py, float cx, float cy, float r) {
        float dx = (px + 0.5f) - cx;
        float dy = (py + 0.5f) - cy;
        return dx*dx + dy*dy < r*r;
    }

    private void drawRoundRect(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        // Caps the radius at half the shorter side so the top and bottom arcs never overlap; a
        // radius of 0 draws every row full width.
        r = Math.min(r, Math.min(w, h) / 2);
        for (int row = 0; row < h; row++) {
            int py = y + row;
            int x0, x1;
            if (row < r) {
                // Example with r = 5, row 0: dy = 4.5, sqrt(25 − 20.25) ≈ 2.18, inset ≈ 2.82,
                // rounded up to 3, so the top row starts 3 px in from each side.
                float dy = r - row - 0.5f;
                float inset = r - (float) Math.sqrt(Math.max(0, r*r - dy*dy));
                x0 = x + (int) Math.ceil(inset);
                x1 = x + w - (int) Math.ceil(inset);
            } else if (row >= h - r) {
                // Mirror image of the top arc: the last row has the same inset as row 0.
                float dy = row - (h - r) + 0.5f;
                float inset = r - (float) Math.sqrt(Math.max(0, r*r - dy*dy));
                x0 = x + (int) Math.ceil(inset);
                x1 = x + w - (int) Math.ceil(inset);
            } else {
                x0 = x; x1 = x + w;
            }
            // Rows whose insets meet or cross are skipped instead of drawn with a negative width.
            if (x1 > x0) ctx.method_25294(x0, py, x1, py + 1, color);
        }
    }

    // ─── Interactions ────────────────────────────────────────────────────────

    public boolean handleClick(double mx, double my, int btn) {
        // Only button 0 is handled; any other button returns false.
        if (!enabled || btn != 0) return false;
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        class_327 fr = mc.field_1772;
        int fontH = fr.field_2000;
        // These literals must match render's layout (90 = textColW, 13 = iconReserve, 11 = barPadT
        // + barH + barPadB), or clicks stop lining up with the drawn panel.
        int pad = 5, gap = 5, artSize = 36;
        int textH = (fontH-2) + 2 + fontH + 2 + fontH;
        int contentH = Math.max(artSize, textH);
        int barSect = 11 + (fontH - 1);
        int totalW = pad + artSize + gap + 90 + 13 + pad;
        int totalH = pad + contentH + barSect + pad;
        int rx, ry;
        switch (hudPosition) {
            case "TOP_RIGHT":    rx = screenW - totalW - 10; ry = 10; break;
            case "BOTTOM_LEFT":  rx = 10; ry = screenH - totalH - 10; break;
            case "BOTTOM_RIGHT": rx = screenW - totalW - 10; ry = screenH - totalH - 10; break;
            case "CUSTOM":       rx = customX; ry = customY; break;
            default:             rx = 10; ry = 10;
        }
        // The bounds are inclusive, so the far edges of the panel count as hits.
        if (mx < rx || mx > rx + totalW || my < ry || my > ry + totalH) return false;
        // Only one media-key press is in flight at a time; a click during one, or before the API
        // exists, returns false.
        if (spotifyAPI != null && !opInProgress) {
            opInProgress = true;
            new Thread(() -> {
                try { spotifyAPI.pressMediaKey(MediaKey.PLAY_PAUSE); }
                catch (Exception ignored) {}
                finally { opInProgress = false; }
            }, "WelreVex-MediaKey").start();
            return true;
        }
        return false;
    }

    // ─── Album art upload ────────────────────────────────────────────────────

    private void uploadAlbumArt(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes the image to PNG bytes so class_1011.method_4309 can read it back from a
            // stream.
            ImageIO.write(img, "png", baos);
            class_1011 ni  = class_1011.method_4309(new ByteArrayInputStream(baos.toByteArray()));
            class_1043 tex =
                new class_1043(() -> "welrevex_album_art", ni);
            // Each upload gets a new id from the current milliseconds; the new texture is
            // registered before the old id is released, so albumArtTexture never refers to a
            // released id.
            class_2960 id = class_2960.method_60655("welrevex", "media_art_" + System.currentTimeMillis());
            mc.method_1531().method_4616(id, tex);
            if (albumArtTexture != null) {
                try { mc.method_1531().method_4615(albumArtTexture); } catch (Exception ignored) {}
            }
            albumArtTexture = id;
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private static String fmt(int s) {
        // Example: 125 seconds gives 2:05.
        return String.format("%d:%02d", s / 60, s % 60);
    }

    /**
     * Returns s unchanged when it fits; otherwise it keeps the longest prefix, added one character
     * at a time, that fits in maxWidth minus the ellipsis, then adds the ellipsis, or returns the
     * ellipsis alone when not even that fits.
     */
    private static String truncateToWidth(class_327 fr, String s, int maxWidth) {
        if (fr.method_27525(class_2561.method_43470(s)) <= maxWidth) return s;
        String ellipsis = "…";
        int ellipsisW = fr.method_27525(class_2561.method_43470(ellipsis));
        int available = maxWidth - ellipsisW;
        if (available <= 0) return ellipsis;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String candidate = sb.toString() + s.charAt(i);
            if (fr.method_27525(class_2561.method_43470(candidate)) > available) break;
            sb.append(s.charAt(i));
        }
        return sb.toString() + ellipsis;
    }

    public boolean isShowAlbumArt()     { return showAlbumArt; }
    public void setShowAlbumArt(boolean v) { showAlbumArt = v; }
    public boolean isShowProgressBar()  { return showProgressBar; }
    public void setShowProgressBar(boolean v) { showProgressBar = v; }
    public int getPosX()                { return posX; }
    public void setPosX(int v)          { posX = v; }
    public int getPosY()                { return posY; }
    public void setPosY(int v)          { posY = v; }
    public int getCustomX()             { return customX; }
    public void setCustomX(int v)       { customX = v; }
    public int getCustomY()             { return customY; }
    public void setCustomY(int v)       { customY = v; }
    public String getHudPosition()      { return hudPosition; }
    public void setHudPosition(String v){ hudPosition = v; }
    public int getCornerRadius()        { return cornerRadius; }
    /**
     * Clamped to 0..12; drawRoundRect also caps the radius at half the panel's shorter side.
     */
    public void setCornerRadius(int v)  { cornerRadius = Math.max(0, Math.min(v, 12)); }
    public int getBgOpacity()           { return bgOpacity; }
    public void setBgOpacity(int v)     { bgOpacity = Math.max(0, Math.min(v, 100)); }
}
