package com.welrevex.modules.visual;

/**
 * Replaces the game's field of view while enabled; GameRendererMixin reads it.
 */
public class CustomFOVModule {

    private boolean enabled = false;
    private int     fov     = 110;

    public void toggle() { setEnabled(!enabled); }

    public void setEnabled(boolean v) { enabled = v; }
    public boolean isEnabled() { return enabled; }

    public void setFov(int v) { fov = v; }
    public int getFov()       { return fov; }
}
