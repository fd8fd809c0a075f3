// Stand-in for Minecraft's AbstractClientPlayerEntity: a player seen by this client.
package net.minecraft;

public class class_742 extends class_1309 {
    public boolean method_7340() { return false; }
}
