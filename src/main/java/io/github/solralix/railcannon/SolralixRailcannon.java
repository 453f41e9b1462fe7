/*
 * Common entry point. It provides the id helper and builds an item group whose icon and only entry
 * are the railcannon. On initialization it registers the item, then the group, then the shared
 * network channels. It then hooks StrikeManager into the end of every server tick.
 */
package io.github.solralix.railcannon;

import io.github.solralix.railcannon.network.RailcannonNetworking;
import io.github.solralix.railcannon.strike.StrikeManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class SolralixRailcannon implements ModInitializer {
    public static final String MODID = "solralix_railcannon";

    /**
     * Every id the mod makes is namespaced under MODID; for example, id("railcannon") gives
     * solralix_railcannon:railcannon.
     */
    public static class_2960 id(String path) { return new class_2960(MODID, path); }

    public static final class_2960 ID_RAILCANNON = id("railcannon");

    public static final class_1761 GROUP = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(ModItems.RAILCANNON))
            .method_47321(class_2561.method_43471("itemGroup." + MODID))
            .method_47317((ctx, entries) -> entries.method_45421(ModItems.RAILCANNON))
            .method_47324();

    @Override
    public void onInitialize() {
        // Items
        ModItems.register();
        // The group goes in under solralix_railcannon:group, next to the item registered just
        // before.
        class_2378.method_10230(class_7923.field_44687, id("group"), GROUP);

        // Networking
        RailcannonNetworking.registerCommon();

        // Server tick
        ServerTickEvents.END_SERVER_TICK.register(StrikeManager::tick);
    }
}
