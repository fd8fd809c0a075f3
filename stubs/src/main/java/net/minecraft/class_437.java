// Stand-in for Minecraft's Screen: a title and widgets that are drawn and clicked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.render(context);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Minecraft also focuses the clicked child and starts dragging on button 0, while this
        // stub only stops at the first child that takes the click.
        for (class_339 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public void method_25419() { field_22787.method_1507(null); }
}
