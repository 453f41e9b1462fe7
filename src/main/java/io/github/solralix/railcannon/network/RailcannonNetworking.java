package io.github.solralix.railcannon.network;

import io.github.solralix.railcannon.ModItems;
import io.github.solralix.railcannon.strike.StrikeManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;

public final class RailcannonNetworking {
    private RailcannonNetworking() {}

    // The client aims with a 512-block ray from the eye; the eye height and the half block to the
    // target's centre come on top.
    private static final double MAX_RANGE = 515.0;

    public static void registerCommon() {
        ServerPlayNetworking.registerGlobalReceiver(Ids.C2S_SHOOT, (server, player, handler, buf, responseSender) -> {
            class_2338 target = buf.method_10811();
            float radius = buf.readFloat();
            int mode = buf.method_10816();
            long clientSeed = buf.readLong();

            server.execute(() -> {
                class_1799 inHand = player.method_6047();
                if (!inHand.method_31574(ModItems.RAILCANNON)) return;
                if (player.method_19538().method_1022(class_243.method_24953(target)) > MAX_RANGE) return;

                StrikeManager.requestStrike(player, target, radius, mode, clientSeed);
            });
        });
    }
}
