// Stand-in for the Mod Menu API: the "modmenu" entrypoint's type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
