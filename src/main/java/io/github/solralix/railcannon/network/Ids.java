/*
 * Channel identifiers shared by both sides: one for shot requests sent up, one for strike syncs
 * sent down.
 */
package io.github.solralix.railcannon.network;

import io.github.solralix.railcannon.SolralixRailcannon;

import net.minecraft.class_2960;

public final class Ids {
    private Ids() {}

    public static final class_2960 C2S_SHOOT = SolralixRailcannon.id("shoot");
    public static final class_2960 S2C_STRIKE_SYNC = SolralixRailcannon.id("strike_sync");
}
