// Stand-in for Minecraft's SliderWidget: a click sets the value from its x within the track.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    void drawHandle(class_332 context) {
        int handleX = x + (int) (field_22753 * (width - 8));
        context.method_25294(handleX, y, handleX + 8, y + height, 0xFFC6C6C6);
    }

    @Override
    protected void onClick(double mouseX) {
        double value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        // Minecraft still calls updateMessage when the value is unchanged, but this stub returns
        // first.
        if (value == field_22753) return;
        field_22753 = value;
        method_25344();
        method_25346();
    }
}
