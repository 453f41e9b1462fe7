// Stand-in for Minecraft 1.20.1's Window: GUI scale 2, scaled 480x270.
package net.minecraft;

public class class_1041 {
    public double method_4495() { return 2.0; }
    public int method_4486() { return 480; }
    public int method_4502() { return 270; }
}
