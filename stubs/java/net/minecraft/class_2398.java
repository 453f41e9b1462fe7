// Stand-in for Minecraft 1.20.1's ParticleTypes: the ones the mod spawns.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11207 = new class_2400("end_rod");
    public static final class_2400 field_29644 = new class_2400("electric_spark");
    public static final class_2400 field_11214 = new class_2400("portal");
    public static final class_2400 field_11221 = new class_2400("explosion_emitter");
    public static final class_2400 field_11237 = new class_2400("large_smoke");
    public static final class_2400 field_11240 = new class_2400("flame");
    public static final class_2400 field_22246 = new class_2400("soul_fire_flame");
}
