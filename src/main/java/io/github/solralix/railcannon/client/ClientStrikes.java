/*
 * Client-side list of strikes received from the server, kept in arrival order. The network
 * receiver adds entries, and snapshotActive returns those in the loaded world's dimension,
 * dropping the ones that have aged out first.
 */
package io.github.solralix.railcannon.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ClientStrikes {

    /**
     * startTime is measured against the loaded world's current time value in snapshotActive; the
     * other fields are only carried along.
     */
    public record ClientStrike(class_2338 pos, class_2960 dimension, long startTime, float radius, int mode, long seed) {}

    private static final List<ClientStrike> ACTIVE = new ArrayList<>();

    private ClientStrikes() {}

    public static void addStrike(class_2338 pos, class_2960 dim, long startTime, float radius, int mode, long seed) {
        ACTIVE.add(new ClientStrike(pos.method_10062(), dim, startTime, radius, mode, seed));
    }

    /** Returns current active strikes for renderer and prunes finished ones. */
    public static List<ClientStrike> snapshotActive(class_310 client) {
        // With no world loaded, nothing is pruned and an empty list is returned.
        if (client.field_1687 == null) return List.of();
        class_2960 dim = client.field_1687.method_27983().method_29177();
        long now = client.field_1687.method_8510();

        Iterator<ClientStrike> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ClientStrike s = it.next();
            // Strikes from other dimensions are skipped, so they are only pruned once the player
            // is back in their dimension.
            if (!s.dimension.equals(dim)) continue; // not in this dim
            // prune after 420 ticks
            if (now - s.startTime > 420L) it.remove();
        }

        // Each call builds a new list holding only this dimension's remaining entries.
        List<ClientStrike> out = new ArrayList<>();
        for (ClientStrike s : ACTIVE) if (s.dimension.equals(dim)) out.add(s);
        return out;
    }
}
