// Stand-in for Minecraft 1.20.1's DrawContext (480x270): records each text (resolved), fill and texture draw of the frame,
// colours as the GUI shaders give them (times RenderSystem's shader colour), and any texture drawn only in part.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Text(int x, int y, int color, String text) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public final List<class_2960> textures = new ArrayList<>();
    public final List<String> parts = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final class_1041 window;

    public class_332(class_1041 window) { this.window = window; }

    public int method_51421() { return window.method_4486(); }
    public int method_51443() { return window.method_4502(); }
    public class_4587 method_51448() { return matrices; }

    /**
     * Only records the call; the game binds and draws the texture region.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        RenderSystem.load(texture);
        textures.add(texture);
        if (u != 0 || v != 0 || width != textureWidth || height != textureHeight) {
            parts.add(texture + " " + width + "x" + height + " of " + textureWidth + "x" + textureHeight);
        }
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, shaded(color)}); }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        texts.add(new Text(x, y, shaded((color & 0xFC000000) == 0 ? color | 0xFF000000 : color), s));
        // Advances six pixels a character; the game measures each glyph with the text renderer.
        return x + 6 * s.length();
    }

    private static int shaded(int argb) {
        float[] c = RenderSystem.shaderColor;
        return (int) ((argb >>> 24) * c[3]) << 24 | (int) ((argb >> 16 & 0xFF) * c[0]) << 16
                | (int) ((argb >> 8 & 0xFF) * c[1]) << 8 | (int) ((argb & 0xFF) * c[2]);
    }
}
