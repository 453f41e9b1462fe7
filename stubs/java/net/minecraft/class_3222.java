// Stand-in for Minecraft 1.20.1's ServerPlayerEntity: the player as the server world holds it.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, class_243 pos) { super(world, pos); }

    public class_3218 method_51469() { return (class_3218) world; }
}
