/*
 * Gives Mod Menu a factory that opens the settings screen over whatever screen it is handed as
 * parent.
 */
package com.welrevex.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new SlimConfigScreen(parent);
    }
}
