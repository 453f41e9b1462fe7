/*
 * Runs server-side strikes from request to removal. requestStrike checks and sets the held item's
 * cooldown, clamps radius and mode, stores a Strike keyed by dimension and block, and sends its
 * parameters to players within 512 blocks. tick then works out each strike's age from world time
 * and runs the warm-up particles, the entity pull, the single impact and the removal. The static
 * STRIKES map is the only shared state. tick must run for every world-time step, because the
 * impact fires only when the age equals IMPACT_TICK exactly.
 */
package io.github.solralix.railcannon.strike;

import io.github.solralix.railcannon.network.Ids;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class StrikeManager {
    private StrikeManager() {}

    /**
     * Bounds for the radius the client sends; anything outside is clamped, not rejected.
     */
    private static final float MIN_RADIUS = 6.0f;
    private static final float MAX_RADIUS = 32.0f;

    /**
     * Set on the held item for each accepted request.
     */
    private static final int COOLDOWN_TICKS = 100;

    /**
     * Phases in ticks after startTime: warm-up 0–60, pull 60–180 (both inclusive), impact exactly
     * at 240, removal from 400 on. Ages 181–239 and 241–399 do nothing.
     */
    private static final int WARMUP_END = 60;
    private static final int PULL_START = 60;
    private static final int PULL_END = 180;
    private static final int IMPACT_TICK = 240;
    private static final int DESPAWN_TICK = 400;

    /**
     * A second strike on the same block in the same dimension overwrites the first and restarts
     * its timeline.
     */
    private static final Map<StrikeKey, Strike> STRIKES = new HashMap<>();

    /**
     * The cooldown is set before the strike is built, so a second request inside 100 ticks returns
     * at the check above and gives no second strike.
     */
    public static void requestStrike(class_3222 shooter, class_2338 target, float radius, int mode, long clientSeed) {
        class_3218 world = shooter.method_51469();
        if (world == null) return;

        if (shooter.method_7357().method_7904(shooter.method_6047().method_7909())) return;
        shooter.method_7357().method_7906(shooter.method_6047().method_7909(), COOLDOWN_TICKS);

        // Example: a radius of 40 becomes 32 and 3.5 becomes 6; mode 5 becomes 2 and -1 becomes 0.
        float r = class_3532.method_15363(radius, MIN_RADIUS, MAX_RADIUS);
        int m = class_3532.method_15340(mode, 0, 2);

        // Make sure the target chunk is loaded
        world.method_22350(target);

        // Every phase in tick is measured from this value, and the same value goes into the sync
        // packet.
        long startTime = world.method_8510();
        Strike strike = new Strike(target.method_10062(), world.method_27983(), startTime, r, m, shooter.method_5667(), clientSeed);
        STRIKES.put(new StrikeKey(world.method_27983(), target), strike);

        // Packet field order is position, dimension id, start time, radius, mode, seed; a reader
        // must decode them in exactly this order.
        for (class_3222 p : PlayerLookup.around(world, class_243.method_24953(target), 512.0)) {
            class_2540 out = PacketByteBufs.create();
            out.method_10807(target);
            out.method_10812(world.method_27983().method_29177());
            out.writeLong(startTime);
            out.writeFloat(r);
            out.method_10804(m);
            out.writeLong(clientSeed);
            ServerPlayNetworking.send(p, Ids.S2C_STRIKE_SYNC, out);
        }

        world.method_8396(null, target, class_3417.field_14891, class_3419.field_15248, 2.0f, 0.65f);
    }

    /**
     * Progress comes from world time minus startTime, not from a stored counter, so a strike keeps
     * no mutable state.
     */
    public static void tick(MinecraftServer server) {
        if (STRIKES.isEmpty()) return;

        Iterator<Map.Entry<StrikeKey, Strike>> it = STRIKES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<StrikeKey, Strike> e = it.next();
            Strike strike = e.getValue();

            // A strike whose dimension can no longer be resolved is dropped.
            class_3218 world = server.method_3847(strike.dimension);
            if (world == null) {
                it.remove();
                continue;
            }

            // If world time is behind startTime, for example after the time is set back, the age
            // clamps to 0 and the strike stays in warm-up.
            long dt = world.method_8510() - strike.startTime;
            if (dt < 0) dt = 0;

            if (dt <= WARMUP_END) {
                warmupParticles(world, strike, (int) dt);
            }

            // At age 60 both warm-up and pull run, since both boundaries are inclusive.
            if (dt >= PULL_START && dt <= PULL_END) {
                pullEntities(world, strike, (int) dt);
            }

            // Exact equality: if age 240 is skipped, there is no impact and the strike is just
            // removed at 400.
            if (dt == IMPACT_TICK) {
                impact(world, strike);
            }

            // Removing through the iterator is what allows entries to be dropped while this
            // HashMap is being iterated.
            if (dt >= DESPAWN_TICK) {
                it.remove();
            }
        }
    }

    /**
     * Draws an 18-point ring around the target block's centre. Its radius swings between 0.25 and
     * 0.95 of the strike radius, and the ring turns 0.08 rad per tick.
     */
    private static void warmupParticles(class_3218 world, Strike strike, int dt) {
        class_243 c = class_243.method_24953(strike.pos);
        // Example: at radius 10 the ring starts at 6 and reaches 9.5 when sin is 1, near age 12.6.
        double ringR = strike.radius * (0.6 + 0.35 * Math.sin(dt / 8.0));
        int count = 18;

        for (int i = 0; i < count; i++) {
            double a = (Math.PI * 2.0) * (i / (double) count) + dt * 0.08;
            double x = c.field_1352 + Math.cos(a) * ringR;
            double z = c.field_1350 + Math.sin(a) * ringR;
            double y = c.field_1351 + 0.15;
            world.method_14199(class_2398.field_11207, x, y, z, 1, 0.0, 0.02, 0.0, 0.0);
        }

        // Ages 0, 10, …, 60 each add a burst of 25 particles spread a quarter radius sideways.
        if (dt % 10 == 0) {
            world.method_14199(class_2398.field_29644, c.field_1352, c.field_1351 + 1.0, c.field_1350, 25, strike.radius * 0.25, 0.8, strike.radius * 0.25, 0.01);
        }
    }

    /**
     * Pulls living entities inside a cube extending 1.75 × radius on each side toward the target's
     * centre.
     */
    private static void pullEntities(class_3218 world, Strike strike, int dt) {
        class_243 center = class_243.method_24953(strike.pos);
        double r = strike.radius * 1.75;
        class_238 box = new class_238(center.field_1352 - r, center.field_1351 - r, center.field_1350 - r, center.field_1352 + r, center.field_1351 + r, center.field_1350 + r);

        // Pull strength ramps up over the pull phase
        double t = class_3532.method_15350((dt - PULL_START) / (double) (PULL_END - PULL_START), 0.0, 1.0);
        // Example: strength is 0.035 at age 60, 0.075 at age 120 and 0.115 at age 180.
        double strength = 0.035 + 0.08 * t;

        for (class_1297 ent : world.method_8335(null, box)) {
            if (!(ent instanceof class_1309)) continue;
            if (ent.method_7325()) continue;

            class_243 d = center.method_1020(ent.method_19538());
            // Flooring at 1 gives everything within a block of the centre the same falloff.
            double dist = Math.max(1.0, d.method_1033());
            // falloff is 1 at the centre and 0 at distance r. Cube corners beyond r clamp to 0 but
            // still get a quarter of the strength.
            double falloff = class_3532.method_15350(1.0 - (dist / r), 0.0, 1.0);
            // Example: at radius 10, r is 17.5; at age 180 an entity 8.75 away has falloff 0.5 and
            // gets 0.115 × 0.625 ≈ 0.072 toward the centre.
            class_243 vel = d.method_1029().method_1021(strength * (0.25 + 0.75 * falloff));
            // Vertical pull is cut to 60 %, so entities are dragged more than lifted.
            ent.method_5762(vel.field_1352, vel.field_1351 * 0.6, vel.field_1350);
            ent.field_6037 = true;

            if (world.field_9229.method_43048(14) == 0) {
                world.method_14199(class_2398.field_11214, ent.method_23317(), ent.method_23323(0.5), ent.method_23321(), 4, 0.2, 0.2, 0.2, 0.0);
            }
        }
    }

    /**
     * Mode sets the scale: mode 0 hits hard in a tight area, mode 1 reaches wider but hits weaker,
     * and mode 2 is largest in damage, area, crater and explosion.
     */
    private static void impact(class_3218 world, Strike strike) {
        class_243 center = class_243.method_24953(strike.pos);

        world.method_8396(null, strike.pos, class_3417.field_15152, class_3419.field_15245, 6.0f, 0.6f);
        world.method_8396(null, strike.pos, class_3417.field_14865, class_3419.field_15245, 10.0f, 0.8f);

        double damageR = strike.radius * (strike.mode == 0 ? 1.15 : (strike.mode == 2 ? 1.75 : 1.35));
        class_238 box = new class_238(center.field_1352 - damageR, center.field_1351 - damageR, center.field_1350 - damageR, center.field_1352 + damageR, center.field_1351 + damageR, center.field_1350 + damageR);
        for (class_1297 ent : world.method_8335(null, box)) {
            // The box is a cube; this check trims it to a sphere of damageR.
            double dist = ent.method_19538().method_1022(center);
            if (dist > damageR) continue;

            double k = 1.0 - (dist / damageR);
            float base = (strike.mode == 0) ? 110.0f : (strike.mode == 2 ? 160.0f : 80.0f);
            float bonus = (strike.mode == 0) ? 190.0f : (strike.mode == 2 ? 260.0f : 140.0f);
            // Example: mode 1 at radius 10 gives damageR 13.5. An entity 6.75 away has k 0.5 and
            // takes 80 + 70 = 150; at the centre it takes 220, at the edge 80.
            float dmg = (float) (base + k * bonus);

            class_1282 src = world.method_48963().method_48807(null);
            ent.method_5643(src, dmg);

            // Knockback points away from the centre. Its horizontal size runs from 1.8 at the edge
            // to 5.8 at the centre, and its upward part from 0.65 to 1.2.
            class_243 knock = ent.method_19538().method_1020(center).method_1029().method_1021(1.8 + 4.0 * k);
            ent.method_5762(knock.field_1352, 0.65 + 0.55 * k, knock.field_1350);
            ent.field_6037 = true;
        }

        float craterR = (strike.mode == 0) ? (strike.radius * 0.55f) : (strike.mode == 2 ? (strike.radius * 1.15f) : strike.radius);
        // The mode is mixed into the seed, so the same target and client seed carve a different
        // crater in each mode.
        carveCrater(world, strike.pos, craterR, strike.clientSeed ^ (strike.mode * 971L));

        if (strike.mode == 2) {
            // Runs after the crater, so in mode 2 the column clears what the crater left in its
            // core.
            clearColumn(world, strike.pos, strike.radius * 0.85f);
        }
        float explodeR = (strike.mode == 0) ? (strike.radius * 0.35f) : (strike.mode == 2 ? (strike.radius * 0.95f) : (strike.radius * 0.65f));
        // The explosion comes after carving, so it acts on the terrain already dug out.
        world.method_8437(null, center.field_1352, center.field_1351, center.field_1350, explodeR, class_1937.class_7867.field_40891);

        world.method_14199(class_2398.field_11221, center.field_1352, center.field_1351 + 0.5, center.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        // Particle spread follows craterR, and counts rise in mode 2.
        world.method_14199(class_2398.field_11237, center.field_1352, center.field_1351 + 0.5, center.field_1350, (strike.mode == 2 ? 200 : 120), craterR * 0.45, 1.2, craterR * 0.45, 0.02);
        world.method_14199(class_2398.field_11240, center.field_1352, center.field_1351 + 0.2, center.field_1350, (strike.mode == 2 ? 380 : 220), craterR * 0.55, 0.6, craterR * 0.55, 0.02);

        if (strike.mode == 2) {
            world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351 + 0.2, center.field_1350, 240, craterR * 0.65, 0.7, craterR * 0.65, 0.015);
        }
    }

    // Removes every non-bedrock block in a vertical cylinder through the whole world height
    private static void clearColumn(class_3218 world, class_2338 center, float radius) {
        // Example: mode 2 at radius 32 gives 27.2, rounded up to 28. Each impact visits about
        // π·28² ≈ 2,460 columns times the full height.
        int r = class_3532.method_15386(radius);
        int cx = center.method_10263();
        int cz = center.method_10260();
        int y0 = world.method_31607();
        int y1 = world.method_31600();

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) continue;
                // y runs from y0 inclusive to y1 exclusive.
                for (int y = y0; y < y1; y++) {
                    class_2338 p = new class_2338(cx + dx, y, cz + dz);
                    class_2680 state = world.method_8320(p);
                    if (state.method_26215()) continue;
                    if (state.method_27852(class_2246.field_9987)) continue;
                    // Blocks rejected by the two checks above are left in place.
                    world.method_8652(p, class_2246.field_10124.method_9564(), 3);
                }
            }
        }
    }

    /**
     * Digs a flattened bowl around the target block, replaces some blocks near the rim, then lays
     * a small disc at the bottom.
     */
    private static void carveCrater(class_3218 world, class_2338 center, float radius, long seed) {
        // The position is mixed into the seed. The result also depends on which blocks were
        // already empty, because empty blocks draw no random numbers.
        Random rnd = new Random(seed ^ center.method_10063());
        int r = class_3532.method_15386(radius);
        // The squash below (dy counted three times over) makes the bowl radius / sqrt(3) deep.
        int depth = class_3532.method_15386(radius / (float) Math.sqrt(3.0));
        // Example: at radius 10, r is 10, depth ceil(5.77) = 6 and up ceil(2.5) = 3.
        int up = class_3532.method_15386(radius * 0.25f);

        int cx = center.method_10263();
        int cy = center.method_10264();
        int cz = center.method_10260();

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double horiz2 = (double) dx * dx + (double) dz * dz;
                // Compares with the exact float radius, not the rounded r.
                if (horiz2 > radius * radius) continue;
                for (int dy = -depth; dy <= up; dy++) {
                    // Vertical axis is squashed so the crater is a flattened ellipsoid
                    double v = horiz2 + dy * dy * 3.0;
                    // Example: at radius 10, dy -5 leaves horiz2 ≤ 25, a disc of radius 5. At dy
                    // -6, 3 × 36 = 108 > 100, so the deepest row in the loop is never carved.
                    if (v > radius * radius) continue;

                    class_2338 p = new class_2338(cx + dx, cy + dy, cz + dz);
                    class_2680 state = world.method_8320(p);
                    if (state.method_26215()) continue;

                    // noise lies in ±0.175.
                    double noise = (rnd.nextDouble() - 0.5) * 0.35;
                    double edge = Math.sqrt(horiz2) / radius;

                    // Near the rim some blocks are replaced instead of removed
                    if (edge > 0.78 && dy >= -2 && rnd.nextFloat() < 0.35f) {
                        if (!state.method_27852(class_2246.field_9987)) {
                            world.method_8652(p, class_2246.field_10540.method_9564(), 3);
                        }
                        continue;
                    }

                    // The removal threshold varies from 0.775 to 1.125, which makes the rim
                    // ragged; blocks with edge below 0.775 are always removed.
                    if (edge < 0.95 + noise) {
                        if (!state.method_27852(class_2246.field_9987)) {
                            world.method_8652(p, class_2246.field_10124.method_9564(), 3);
                        }
                    }
                }
            }
        }

        // Floor of the crater
        int coreR = Math.max(2, r / 4);
        // The disc has radius at least 2 and sits at cy - depth + 1, whether or not that layer was
        // carved. At radius 10 that is dy -5, inside the 5-block bottom disc.
        for (int dx = -coreR; dx <= coreR; dx++) {
            for (int dz = -coreR; dz <= coreR; dz++) {
                if (dx * dx + dz * dz > coreR * coreR) continue;
                class_2338 p = new class_2338(cx + dx, cy - depth + 1, cz + dz);
                if (!world.method_8320(p).method_27852(class_2246.field_9987)) {
                    world.method_8652(p, class_2246.field_10092.method_9564(), 3);
                }
            }
        }
    }

    /**
     * Record equality compares both fields, which gives the overwrite behaviour of STRIKES.
     */
    private record StrikeKey(class_5321<class_1937> dimension, class_2338 pos) {}

    /**
     * Never changed after creation; tick works out all progress from startTime and world time.
     */
    private record Strike(class_2338 pos,
                          class_5321<class_1937> dimension,
                          long startTime,
                          float radius,
                          int mode,
                          UUID shooter,
                          long clientSeed) {}
}
