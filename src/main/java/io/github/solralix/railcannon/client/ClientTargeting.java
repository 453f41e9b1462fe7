/*
 * Client-side aiming state for the railcannon, advanced once per client tick. Each tick it decides
 * whether the player is aiming with the item in the main hand. It eases a sway offset toward the
 * latest look change, turns on the smooth camera while aiming, and caches a target hit. It fires
 * on the press edge of the attack key. A shot goes to the server as one packet of target block,
 * radius, mode and random seed. Radius and mode change only through adjustRadius and cycleMode.
 */
package io.github.solralix.railcannon.client;

import io.github.solralix.railcannon.ModItems;
import io.github.solralix.railcannon.network.Ids;
import io.netty.buffer.Unpooled;

import java.util.Random;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_746;

public final class ClientTargeting {

    /**
     * adjustRadius keeps the radius within 6 to 32; the starting 16 lies inside.
     */
    private static final float MIN_RADIUS = 6f;
    private static final float MAX_RADIUS = 32f;

    private static boolean aiming = false;
    private static class_239 hitResult = null;
    private static float radius = 16f;
    /**
     * mode stays in 0 to 2 through cycleMode and is sent unchanged with each shot.
     */
    private static int mode = 0;

    // Smooth camera is forced on while aiming
    private static boolean smoothCameraForced = false;

    // Attack edge detection
    private static boolean prevAttackDown = false;

    // Sway/parallax toward cursor delta
    private static float parallaxX = 0f;
    private static float parallaxY = 0f;
    /**
     * The last tick's yaw and pitch, so each tick sees only the change since the one before.
     */
    private static float prevYaw = 0f;
    private static float prevPitch = 0f;

    private ClientTargeting() {}

    /**
     * All state is static, so this puts every field back to its start value; the client
     * initializer calls it before registering the tick.
     */
    public static void init() {
        aiming = false;
        hitResult = null;
        radius = 16f;
        mode = 0;
        smoothCameraForced = false;
        prevAttackDown = false;
        parallaxX = parallaxY = 0f;
        prevYaw = prevPitch = 0f;
    }

    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) return;

        class_1799 main = player.method_6047();
        boolean holding = main.method_31574(ModItems.RAILCANNON);

        // Aiming while using the item in the main hand
        boolean usingItem = holding && player.method_6115() && player.method_6058() == class_1268.field_5808;
        // Holding the use key also counts as aiming
        boolean usingKey = holding && client.field_1690.field_1904.method_1434();

        aiming = usingItem || usingKey;

        // --- Sway
        float yaw = player.method_36454();
        float pitch = player.method_36455();
        // Yaw is wrapped so a turn across the wrap point, such as 179 to -179, counts as a small
        // change; pitch is used as the plain difference.
        float dyaw = class_3532.method_15393(yaw - prevYaw);
        float dpitch = pitch - prevPitch;
        prevYaw = yaw; prevPitch = pitch;

        // A 9-degree turn in one tick targets 0.5, and a turn of 18 degrees or more is capped at
        // 1.
        float tx = class_3532.method_15363(dyaw / 18f, -1f, 1f);
        float ty = class_3532.method_15363(dpitch / 18f, -1f, 1f);
        // Eases faster while aiming; for example, at 0.25 a target of 0.5 moves parallaxX from 0
        // to 0.125 in one tick.
        float lerp = aiming ? 0.25f : 0.12f;
        parallaxX = class_3532.method_16439(lerp, parallaxX, tx);
        parallaxY = class_3532.method_16439(lerp, parallaxY, ty);
        // When not aiming, the eased value is also scaled by 0.86 each tick, so the sway settles
        // toward zero.
        if (!aiming) {
            parallaxX *= 0.86f; parallaxY *= 0.86f;
        }

        // --- Smooth camera + cached raycast
        boolean attackDown = client.field_1690.field_1886.method_1434();
        if (aiming) {
            // The flag makes the option get set once per aiming spell, not every tick. A smooth
            // camera the player already has on is theirs, and stays on after aiming.
            if (!smoothCameraForced && !client.field_1690.field_1914) {
                client.field_1690.field_1914 = true;
                smoothCameraForced = true;
            }
            // The client's crosshair target is preferred; a null or miss falls back to a fresh
            // raycast of reach 512 from the player.
            hitResult = client.field_1765;
            if (hitResult == null || hitResult.method_17783() == class_239.class_240.field_1333) {
                hitResult = player.method_5745(512, 0.0f, false);
            }

            // Fires only on the tick the attack key goes from up to down, so holding it fires
            // once.
            if (attackDown && !prevAttackDown) {
                if (!tryFire(client)) {
                    // Any false result from tryFire, including a hit with no usable target, shows
                    // the no-target message.
                    player.method_7353(class_2561.method_43471("text.solralix_railcannon.msg.no_target"), true);
                }
            }
        } else {
            // Clearing the cached hit leaves nothing for getHitResult to return once aiming ends.
            hitResult = null;
            if (smoothCameraForced) {
                client.field_1690.field_1914 = false;
                smoothCameraForced = false;
            }
        }

        // Saved on every branch, so an attack key already held when aiming starts does not fire
        // until it is released and pressed again.
        prevAttackDown = attackDown;
    }

    // ====== settings / getters
    public static boolean isAiming() { return aiming; }
    public static class_239 getHitResult() { return hitResult; }
    public static float getRadius() { return radius; }
    public static int getMode() { return mode; }

    /**
     * For example, 30 plus 5 becomes 32, and 8 minus 5 becomes 6.
     */
    public static void adjustRadius(float delta) { radius = clamp(radius + delta, MIN_RADIUS, MAX_RADIUS); }
    /**
     * Wraps instead of clamping: from 2, +1 gives 0, and from 0, -1 gives 2. Any result above 2
     * resets to 0 and any result below 0 resets to 2.
     */
    public static void cycleMode(int delta) { mode += delta; if (mode < 0) mode = 2; if (mode > 2) mode = 0; }

    /**
     * True only while aiming with a cached hit that is not a miss.
     */
    public static boolean hasLock() {
        return aiming && hitResult != null && hitResult.method_17783() != class_239.class_240.field_1333;
    }

    public static float getParallaxX() { return parallaxX; }
    public static float getParallaxY() { return parallaxY; }

    // ====== firing
    public static boolean tryFire(class_310 client) {
        // Checks aiming and the main-hand item again itself, so a call made outside tick is
        // refused the same way.
        if (!aiming) return false;
        if (client.field_1724 == null) return false;
        class_1799 main = client.field_1724.method_6047();
        if (!main.method_31574(ModItems.RAILCANNON)) return false;

        // The hit is worked out again here, not taken from the cache, and the new result replaces
        // the cached one.
        class_239 hit = client.field_1765;
        if (hit == null || hit.method_17783() == class_239.class_240.field_1333) {
            hit = client.field_1724.method_5745(512, 0, false);
        }
        hitResult = hit;

        class_2338 target = null;
        // Block hits use the hit block's position. Any other hit but a miss uses the block built
        // from its hit point.
        if (hit != null && hit.method_17783() == class_239.class_240.field_1332) {
            target = ((class_3965) hit).method_17777();
        } else if (hit != null && hit.method_17783() != class_239.class_240.field_1333) {
            target = class_2338.method_49638(hit.method_17784()); // e.g. aim at entity
        }
        if (target == null) return false;

        long seed = new Random().nextLong();
        // The write order, block position, radius, mode, seed, is the order the receiving side
        // must read in.
        class_2540 out = new class_2540(Unpooled.buffer());
        out.method_10807(target);
        out.writeFloat(radius);
        out.method_10804(mode);
        out.writeLong(seed);
        ClientPlayNetworking.send(Ids.C2S_SHOOT, out);

        // Local feedback follows the send at once, without waiting for any reply from the server.
        client.field_1724.method_23667(class_1268.field_5808, true);
        client.field_1724.method_7353(class_2561.method_43471("text.solralix_railcannon.msg.sent"), true);
        // Local sound for feedback
        client.field_1724.method_5783(class_3417.field_14891, 0.9f, 1.2f);
        return true;
    }

    private static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
