// Stand-in for Minecraft 1.20.1's GameRenderer: the shader programs the mod asks for.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");
    private static final class_5944 POSITION_COLOR_TEX = new class_5944("position_color_tex");

    public static class_5944 method_34542() { return POSITION_TEX; }
    public static class_5944 method_34541() { return POSITION_COLOR_TEX; }
}
