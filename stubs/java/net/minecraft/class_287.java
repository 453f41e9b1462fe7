// Stand-in for Minecraft 1.20.1's BufferBuilder: counts the vertices of one batch and keeps its highest alpha, a byte as the game stores it.
package net.minecraft;

import org.joml.Matrix4f;

public class class_287 implements class_4588 {
    private boolean building;
    private int vertices;
    int alpha;

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        vertices = 0;
        alpha = 0;
    }

    int end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return vertices;
    }

    @Override public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return this; }
    @Override public class_4588 method_1336(int red, int green, int blue, int alpha) {
        this.alpha = Math.max(this.alpha, alpha & 0xFF);
        return this;
    }
    @Override public class_4588 method_22913(float u, float v) { return this; }
    @Override public void method_1344() { vertices++; }
}
