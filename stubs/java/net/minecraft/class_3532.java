// Stand-in for Minecraft 1.20.1's MathHelper.
package net.minecraft;

public final class class_3532 {
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int method_15386(float v) { return (int) Math.ceil(v); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    /**
     * Exact Math.sin and Math.cos here, where the game reads a lookup table, so values differ
     * slightly.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    public static float method_15393(float degrees) {
        float d = degrees % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }
}
