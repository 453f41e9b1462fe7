// Stand-in for Minecraft 1.20.1's Entity: position, look and velocity in a world's list.
package net.minecraft;

import java.util.UUID;

import standin.game.Game;

public class class_1297 {
    private static int nextId = 1;
    public final int id = nextId++;
    public final class_1937 world;
    public class_243 pos;
    public class_243 velocity = new class_243(0, 0, 0);
    public float yaw, pitch;
    public boolean field_6037;
    private final UUID uuid = UUID.randomUUID();

    public class_1297(class_1937 world, class_243 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23321() { return pos.field_1350; }
    /**
     * Every entity counts as 1.8 tall here; Minecraft uses each entity's own height.
     */
    public double method_23323(double heightScale) { return pos.field_1351 + 1.8 * heightScale; }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public boolean method_7325() { return false; }
    public UUID method_5667() { return uuid; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    public class_243 eyePos() { return pos.method_1031(0, 1.62, 0); }

    /** Steps along the look from the eye; the first non-air block gives a block hit, else a miss at the ray's end. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // tickDelta and includeFluids are ignored, and every eye sits 1.62 up. Minecraft traces
        // exact block shapes.
        float y = (float) Math.toRadians(yaw), p = (float) Math.toRadians(pitch);
        class_243 look = new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
        class_243 eye = eyePos();
        for (double d = 0; d <= maxDistance; d += 0.05) {
            class_243 at = eye.method_1019(look.method_1021(d));
            class_2338 block = class_2338.method_49638(at);
            if (!world.method_8320(block).method_26215()) return new class_3965(at, class_239.class_240.field_1332, block);
        }
        class_243 end = eye.method_1019(look.method_1021(maxDistance));
        return new class_3965(end, class_239.class_240.field_1333, class_2338.method_49638(end));
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        Game.out.printf("sound %s at the player (volume %.1f, pitch %.2f)%n", sound.id(), volume, pitch);
    }

    /** One server tick: moves by the velocity, then damps it. */
    public void tick() {
        pos = pos.method_1019(velocity);
        velocity = velocity.method_1021(0.91);
    }
}
