// Stand-in for Minecraft 1.20.1's ClientPlayerEntity: the same player as the client world holds it.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_638 world, class_243 pos) { super(world, pos); }
}
