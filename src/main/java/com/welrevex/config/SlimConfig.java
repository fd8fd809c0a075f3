/*
 * Holds every persisted setting as public fields that Gson maps to and from welrevex.json in
 * Fabric's config directory. load builds the instance at startup, apply pushes its values into the
 * three modules, and syncAndSave pulls the modules' current state back before writing the file, so
 * between saves the modules, not this object, hold the live values.
 */
package com.welrevex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrevex.modules.client.MediaPlayerModule;
import com.welrevex.modules.visual.CustomFOVModule;
import com.welrevex.modules.visual.SwingSpeedModule;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SlimConfig {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("welrevex.json");

    public boolean swingSpeedEnabled = false;
    public float swingSpeedValue = 0.25f;
    public boolean customFOVEnabled = false;
    public int fovValue = 110;

    public boolean mediaPlayerEnabled = false;
    public boolean showAlbumArt = true;
    public boolean showProgressBar = true;
    public int mediaX = 10, mediaY = 10;
    public int mediaCustomX = 10, mediaCustomY = 10;
    public String hudPosition = "TOP_LEFT";
    /**
     * Stored as opacity in percent; the screen shows and edits it as 100 minus this, so the
     * default 80 appears as 20% transparency.
     */
    public int bgOpacity = 80;
    public int cornerRadius = 8;

    /**
     * Gson fills a fresh instance through the implicit no-argument constructor, so keys absent
     * from the JSON keep the defaults above; a missing file, a read or parse failure, or an empty
     * file all yield a default instance, and nothing is written back here.
     */
    public static SlimConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                SlimConfig loaded = new Gson().fromJson(r, SlimConfig.class);
                // An empty file parses to null; fall back to defaults then
                if (loaded != null) return loaded;
            } catch (Exception e) {
                System.err.println("[WelreVex] Failed to load config: " + e.getMessage());
            }
        }
        return new SlimConfig();
    }

    /**
     * Overwrites the whole file with pretty-printed JSON of every instance field; an I/O failure
     * is only logged to stderr, so the caller cannot tell whether the write succeeded.
     */
    public void save() {
        try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(this, w);
        } catch (Exception e) {
            System.err.println("[WelreVex] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Values go in before any setEnabled call, so a module switched on already holds its stored
     * settings; a false flag calls nothing, leaving the module in whatever enabled state it was
     * constructed with.
     */
    public void apply(SwingSpeedModule ss, CustomFOVModule fov, MediaPlayerModule mp) {
        ss.setSpeed(swingSpeedValue);
        if (swingSpeedEnabled) ss.setEnabled(true);
        fov.setFov(fovValue);
        if (customFOVEnabled) fov.setEnabled(true);
        mp.setShowAlbumArt(showAlbumArt);
        mp.setShowProgressBar(showProgressBar);
        mp.setPosX(mediaX);
        mp.setPosY(mediaY);
        mp.setCustomX(mediaCustomX);
        mp.setCustomY(mediaCustomY);
        mp.setHudPosition(hudPosition);
        mp.setCornerRadius(cornerRadius);
        mp.setBgOpacity(bgOpacity);
        if (mediaPlayerEnabled) mp.setEnabled(true);
    }

    /**
     * Inverse of apply, including the enabled flags, followed by save.
     */
    public void syncAndSave(SwingSpeedModule ss, CustomFOVModule fov, MediaPlayerModule mp) {
        this.swingSpeedEnabled = ss.isEnabled();
        this.swingSpeedValue = ss.getSpeed();
        this.customFOVEnabled = fov.isEnabled();
        this.fovValue = fov.getFov();
        this.mediaPlayerEnabled = mp.isEnabled();
        this.showAlbumArt = mp.isShowAlbumArt();
        this.showProgressBar = mp.isShowProgressBar();
        this.mediaX = mp.getPosX();
        this.mediaY = mp.getPosY();
        this.mediaCustomX = mp.getCustomX();
        this.mediaCustomY = mp.getCustomY();
        this.hudPosition = mp.getHudPosition();
        this.cornerRadius = mp.getCornerRadius();
        this.bgOpacity = mp.getBgOpacity();
        save();
    }
}
