// Stand-in for Minecraft 1.20.1's ItemCooldownManager: ticks left per item, counted down each server tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, int[]> cooldowns = new HashMap<>();

    public boolean method_7904(class_1792 item) { return cooldowns.containsKey(item); }
    public void method_7906(class_1792 item, int ticks) { cooldowns.put(item, new int[] {ticks, ticks}); }

    /**
     * Ignores tickDelta; the game uses it to interpolate the fraction between ticks.
     */
    public float method_7905(class_1792 item, float tickDelta) {
        int[] c = cooldowns.get(item);
        return c == null ? 0f : c[0] / (float) c[1];
    }

    public int remaining(class_1792 item) {
        int[] c = cooldowns.get(item);
        return c == null ? 0 : c[0];
    }

    public void tick() { cooldowns.values().removeIf(c -> --c[0] <= 0); }
}
