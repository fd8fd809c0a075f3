// Stand-in for Minecraft's InGameHud: the game draws nothing of its own here; mods draw at its tail.
package net.minecraft;

public class class_329 {
    public void method_1753(class_332 context, class_9779 tickCounter) {}
}
