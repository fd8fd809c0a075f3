// Stand-in for Minecraft's GameRenderer: gives the FOV of the game's own setting.
package net.minecraft;

public class class_757 {
    private final int fovSetting = 70;

    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) { return fovSetting; }
}
