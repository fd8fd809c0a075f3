// Stand-in for Minecraft's ClickableWidget: a box with its message centred, taking left clicks.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    void render(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
        drawHandle(context);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    void drawHandle(class_332 context) {}

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, this stub has no active or visible check and plays no click sound.
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX);
        return true;
    }

    protected abstract void onClick(double mouseX);
}
