// Stand-in for Minecraft 1.20.1's World: the overworld, y -64 to 320; set blocks over bedrock at -64, stone to 63, air above.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.game.Game;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("minecraft", "overworld"));

    public final class_5819 field_9229 = new Random()::nextInt;
    public final List<class_1297> entities = new ArrayList<>();
    /** Shared by the server and client worlds, as if synced: set blocks by packed position, highest set non-air y, time. */
    protected final Map<Long, class_2680> blocks;
    protected final long[] state;

    protected class_1937(Map<Long, class_2680> blocks, long[] state) {
        this.blocks = blocks;
        this.state = state;
    }

    public long method_8510() { return state[1]; }
    public class_5321<class_1937> method_27983() { return field_25179; }
    public class_8109 method_48963() { return new class_8109(); }
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
    public class_2791 method_22350(class_2338 pos) { return new class_2791(); }

    /**
     * Only prints, unlike the game, which breaks blocks and damages and pushes nearby entities.
     */
    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 type) {
        Game.out.printf("explosion at %.1f, %.1f, %.1f, power %.2f (breaks nothing)%n", x, y, z, power);
        return new class_1927();
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 set = blocks.get(pos.method_10063());
        if (set != null) return set;
        int y = pos.method_10264();
        return (y == -64 ? class_2246.field_9987 : y > -64 && y <= 63 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    /**
     * Flags are ignored and true comes back even outside -64 to 320, where the game returns false.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos.method_10063(), state);
        if (!state.method_26215()) this.state[0] = Math.max(this.state[0], pos.method_10264());
        return true;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        Game.out.printf("sound %s at %s (%s, volume %.1f, pitch %.2f)%n", sound.id(), pos, category, volume, pitch);
    }

    /**
     * Tests only each entity's position point, where the game tests bounding-box overlap.
     */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return entities.stream().filter(e -> e != except && box.contains(e.pos)).toList();
    }

    /** One above the highest non-air block of the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = (int) state[0]; y >= -64; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        }
        return -64;
    }

    public enum class_7867 { field_40891 }
}
