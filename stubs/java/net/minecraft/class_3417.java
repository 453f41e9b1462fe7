// Stand-in for Minecraft 1.20.1's SoundEvents: the ones the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14891 = new class_3414("minecraft:block.beacon.power_select");
    public static final class_3414 field_15152 = new class_3414("minecraft:entity.generic.explode");
    public static final class_3414 field_14865 = new class_3414("minecraft:entity.lightning_bolt.thunder");
}
