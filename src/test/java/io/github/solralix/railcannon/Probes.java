/*
 * Holds suppliers that Session.probe loads by name into one game's own class loader, so that each
 * one reaches that game's static client, server and mod state. Each does one thing a typed command
 * cannot: it holds a key, empties the server's copy of the hand, sends a hand-built shot packet,
 * reads or adds client strikes, or counts blocks around the target. The client comes from
 * class_310.method_1551(), and the world from its integrated server.
 */
package io.github.solralix.railcannon;

import io.github.solralix.railcannon.client.ClientStrikes;
import io.github.solralix.railcannon.network.Ids;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_638;

/** What a test can't type: each runs inside one game's own class loader (Session.probe). */
final class Probes {
    private Probes() {}

    /**
     * This nether dimension id is used both for the added strike and for the fake nether client
     * world.
     */
    static final class_2960 NETHER = new class_2960("minecraft", "the_nether");

    private static class_310 client() { return class_310.method_1551(); }

    private static class_3218 world() { return client().server.method_3847(class_1937.field_25179); }

    public static final class HoldAttack implements Supplier<Object> {
        /**
         * Sets the pressed flag and returns it. RulesTest uses it to keep attack held across
         * ticks.
         */
        @Override public Object get() { return client().field_1690.field_1886.pressed = true; }
    }

    public static final class EmptyServerHand implements Supplier<Object> {
        /**
         * Empties only the server side of the player's hand; the client still shows the
         * railcannon.
         */
        @Override public Object get() { return client().server.player.mainHand = class_1799.field_8037; }
    }

    /** A shot packet from a client that skips the client's clamps. */
    public static final class UnclampedShot implements Supplier<Object> {
        @Override
        public Object get() {
            // Writes the position, radius 100, mode 7 and seed 42 in the order the server reads
            // them. Radius and mode lie outside the client's ranges of 6 to 32 and 0 to 2.
            class_2540 out = PacketByteBufs.create();
            out.method_10807(new class_2338(31, 63, 0));
            out.writeFloat(100f);
            out.method_10804(7);
            out.writeLong(42L);
            ClientPlayNetworking.send(Ids.C2S_SHOOT, out);
            return null;
        }
    }

    public static final class ActiveStrikes implements Supplier<Object> {
        @Override public Object get() { return ClientStrikes.snapshotActive(client()).toString(); }
    }

    public static final class ObsidianBlocks implements Supplier<Object> {
        @Override
        public Object get() {
            int count = 0;
            // The box spans x 31 ± 31, z ± 31 and y 40 to 70 around the target, which is 63 × 63 ×
            // 31 = 123,039 block lookups.
            for (int x = 0; x <= 62; x++) for (int z = -31; z <= 31; z++) for (int y = 40; y <= 70; y++) {
                if (world().method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10540)) count++;
            }
            return count;
        }
    }

    public static final class AddNetherStrike implements Supplier<Object> {
        @Override
        public Object get() {
            // Adds a nether strike at 0 64 0 that starts at the world's current time, with radius
            // 16, mode 0 and seed 1.
            ClientStrikes.addStrike(new class_2338(0, 64, 0), NETHER, world().method_8510(), 16f, 0, 1L);
            return null;
        }
    }

    /** How many strikes the client keeps, in every dimension. */
    public static final class KeptStrikes implements Supplier<Object> {
        @Override
        public Object get() {
            try {
                // Reads the private list by reflection, because snapshotActive leaves out strikes
                // of other dimensions and old strikes, while this counts everything kept.
                Field active = ClientStrikes.class.getDeclaredField("ACTIVE");
                active.setAccessible(true);
                return ((List<?>) active.get(null)).size();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The active strikes as a client in the nether sees them. */
    public static final class NetherStrikes implements Supplier<Object> {
        @Override
        public Object get() {
            class_310 overworld = client();
            // An anonymous client world that reports the nether as its dimension key.
            class_638 nether = new class_638(world()) {
                @Override public class_5321<class_1937> method_27983() { return new class_5321<>(NETHER); }
            };
            Object seen = ClientStrikes.snapshotActive(new class_310(overworld.server, nether, overworld.field_1724)).size();
            // This client is built only for what constructing it does. It reuses the original
            // server, world and player, so the game carries on with its overworld client after the
            // nether view.
            new class_310(overworld.server, overworld.field_1687, overworld.field_1724);
            return seen;
        }
    }
}
