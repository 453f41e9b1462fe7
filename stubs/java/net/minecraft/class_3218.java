// Stand-in for Minecraft 1.20.1's ServerWorld: spawnParticles tallies counts per particle type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;
    public final Map<String, Integer> particles = new TreeMap<>();

    public class_3218(MinecraftServer server) {
        super(new HashMap<>(), new long[] {63, 0});
        this.server = server;
    }

    /**
     * Returns count; the game returns how many players were sent the particles.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(particle.toString(), count, Integer::sum);
        return count;
    }

    public void tickTime() { state[1]++; }
}
