// Stand-in for Minecraft 1.20.1's DamageSources.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48807(class_1927 explosion) { return new class_1282("explosion"); }
}
