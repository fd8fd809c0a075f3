// Stand-in for Minecraft's ButtonWidget and its builder: a click runs the press action.
package net.minecraft;

public class class_4185 extends class_339 {
    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final PressAction action;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, PressAction action) { return new Builder(message, action); }

    @Override
    protected void onClick(double mouseX) { action.onPress(this); }

    public static class Builder {
        private final class_2561 message;
        private final PressAction action;
        private int x, y, width = 150, height = 20;

        private Builder(class_2561 message, PressAction action) {
            this.message = message;
            this.action = action;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Builds without a tooltip or narration, unlike Minecraft's builder, which passes both to
         * the button.
         */
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, action); }
    }
}
