package com.welrevex.modules.visual;

/**
 * Speeds up or slows down the local player's arm swing; LivingEntityMixin reads it.
 */
public class SwingSpeedModule {

    private boolean enabled = false;
    private float   speed   = 0.25f;

    public void toggle() { setEnabled(!enabled); }

    public void setEnabled(boolean v) { enabled = v; }
    public boolean isEnabled() { return enabled; }

    public void setSpeed(float v) { speed = v; }
    public float getSpeed()       { return speed; }

    /**
     * What the swing duration is divided by: the speed itself, not clamped.
     */
    public float getSpeedMultiplier() { return speed; }
}
