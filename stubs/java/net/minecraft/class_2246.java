// Stand-in for Minecraft 1.20.1's Blocks: the ones the mod and the default terrain use.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air");
    public static final class_2248 field_9987 = new class_2248("minecraft:bedrock");
    public static final class_2248 field_10340 = new class_2248("minecraft:stone");
    public static final class_2248 field_10540 = new class_2248("minecraft:obsidian");
    public static final class_2248 field_10092 = new class_2248("minecraft:magma_block");
}
