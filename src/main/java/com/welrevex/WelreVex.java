/*
 * Client entry point: when Fabric runs client initialization, it loads the saved settings, builds
 * the three modules and pushes the settings into them, leaving all four in public static fields
 * for other code to reach.
 */
package com.welrevex;

import com.welrevex.config.SlimConfig;
import com.welrevex.modules.client.MediaPlayerModule;
import com.welrevex.modules.visual.CustomFOVModule;
import com.welrevex.modules.visual.SwingSpeedModule;

import net.fabricmc.api.ClientModInitializer;

public class WelreVex implements ClientModInitializer {
    public static final String MOD_ID = "welrevex";

    public static SwingSpeedModule swingSpeed;
    public static CustomFOVModule customFOV;
    public static MediaPlayerModule mediaPlayer;
    public static SlimConfig config;

    @Override
    public void onInitializeClient() {
        config = SlimConfig.load();
        swingSpeed = new SwingSpeedModule();
        customFOV = new CustomFOVModule();
        mediaPlayer = new MediaPlayerModule();
        // Runs only after all three modules exist, because apply calls setters on each of them.
        config.apply(swingSpeed, customFOV, mediaPlayer);
    }
}
