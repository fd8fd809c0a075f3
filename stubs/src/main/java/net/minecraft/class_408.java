// Stand-in for Minecraft's ChatScreen: frees the cursor over the HUD; declares its own click.
package net.minecraft;

public class class_408 extends class_437 {
    public class_408() { super(class_2561.method_43470("Chat")); }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }
}
