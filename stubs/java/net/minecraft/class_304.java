// Stand-in for Minecraft 1.20.1's KeyBinding: pressed or not.
package net.minecraft;

public class class_304 {
    public boolean pressed;

    public boolean method_1434() { return pressed; }
}
