// Stand-in for Minecraft's LivingEntity: an arm swing that lasts method_6028() ticks.
package net.minecraft;

public class class_1309 {
    private int method_6028() { return 6; }

    /** Swings the arm once, ticking as the game does until the swing ends; returns the ticks it took. */
    public int swing() {
        int ticks = 0;
        while (ticks < method_6028()) ticks++;
        return ticks;
    }
}
