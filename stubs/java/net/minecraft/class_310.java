// Stand-in for Minecraft 1.20.1's MinecraftClient: the player, world, options, crosshair target, mouse and window of one integrated game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 extends class_1255 {
    private static class_310 instance;

    public final MinecraftServer server;
    public final class_746 field_1724;
    public final class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_312 mouse = new class_312();
    public final class_1041 window = new class_1041();
    public class_239 field_1765;

    public class_310(MinecraftServer server, class_638 world, class_746 player) {
        this.server = server;
        field_1687 = world;
        field_1724 = player;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }
}
