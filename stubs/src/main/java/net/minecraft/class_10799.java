// Stand-in for Minecraft's RenderPipelines: names the pipeline that a draw goes through.
package net.minecraft;

public final class class_10799 {
    public static final String field_56883 = "gui_textured";
}
