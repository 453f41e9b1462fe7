// Stand-in for Minecraft 1.20.1's Tessellator: each draw counts the buffer's vertices, and keeps its highest alpha, under the texture bound then.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_289 {
    private static final class_289 INSTANCE = new class_289();

    /** Quads drawn per texture id, since the host last cleared it. */
    public final Map<String, Integer> quads = new LinkedHashMap<>();
    /** The highest vertex alpha (0-255) drawn per texture id, alongside quads. */
    public final Map<String, Integer> alpha = new LinkedHashMap<>();
    private final class_287 buffer = new class_287();

    public static class_289 method_1348() { return INSTANCE; }

    public class_287 method_1349() { return buffer; }

    public void method_1350() {
        int vertices = buffer.end();
        if (vertices == 0) return;
        String texture = String.valueOf(RenderSystem.shaderTexture);
        quads.merge(texture, vertices / 4, Integer::sum);
        alpha.merge(texture, buffer.alpha, Math::max);
    }
}
