// Stand-in for Minecraft 1.20.1's GameOptions: the sneak, use and attack keys and the smooth camera.
package net.minecraft;

public class class_315 {
    public final class_304 field_1832 = new class_304();
    public final class_304 field_1904 = new class_304();
    public final class_304 field_1886 = new class_304();
    public boolean field_1914;
}
