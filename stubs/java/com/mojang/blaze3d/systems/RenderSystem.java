// Stand-in for Minecraft 1.20.1's RenderSystem: keeps the state it is given; a bound texture is loaded from the class path once.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;
import standin.game.Game;

public final class RenderSystem {
    public static Supplier<class_5944> shader;
    public static class_2960 shaderTexture;
    public static float[] shaderColor = {1f, 1f, 1f, 1f};
    public static boolean blend, cull = true, depthMask = true;
    public static Object[] blendFunc;
    public static int[] scissor;
    private static final Set<class_2960> LOADED = new HashSet<>();

    private RenderSystem() {}

    public static void load(class_2960 texture) {
        if (!LOADED.add(texture)) return;
        String path = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        if (RenderSystem.class.getClassLoader().getResource(path) == null) Game.out.println("missing texture " + texture);
    }

    public static void setShader(Supplier<class_5944> program) { shader = program; }
    /**
     * The unit is ignored, and the id is only checked once on the class path and then stored.
     * Minecraft's method binds the texture to that unit.
     */
    public static void setShaderTexture(int unit, class_2960 texture) { load(texture); shaderTexture = texture; }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor = new float[] {r, g, b, a}; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { blendFunc = null; }
    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) { blendFunc = new Object[] {src, dst}; }
    public static void enableScissor(int x, int y, int width, int height) { scissor = new int[] {x, y, width, height}; }
    public static void disableScissor() { scissor = null; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
}
