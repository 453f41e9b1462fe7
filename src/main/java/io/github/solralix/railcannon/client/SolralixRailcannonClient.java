/*
 * Client entry point. It resets targeting state, then hooks the scope HUD, the strike renderer at
 * the last world-render stage, and targeting into the end of each client tick. It also listens for
 * strike sync packets, decoding each one and queueing it into ClientStrikes.
 */
package io.github.solralix.railcannon.client;

import io.github.solralix.railcannon.client.render.StrikeRenderer;
import io.github.solralix.railcannon.client.ui.ScopeHud;
import io.github.solralix.railcannon.network.Ids;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

public final class SolralixRailcannonClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientTargeting.init();

        // HUD
        HudRenderCallback.EVENT.register(ScopeHud::render);

        // 3D strikes
        WorldRenderEvents.LAST.register(StrikeRenderer::render);

        // Targeting tick (keeps computing parallax + hitResult)
        ClientTickEvents.END_CLIENT_TICK.register(ClientTargeting::tick);

        // Networking receivers
        ClientPlayNetworking.registerGlobalReceiver(Ids.S2C_STRIKE_SYNC, (client, handler, buf, responseSender) -> {
            // Reads block position, dimension id, start time, radius, mode and seed, which must
            // match the sender's write order or every later field is misread.
            class_2338 pos = buf.method_10811();
            class_2960 dim = buf.method_10810();
            long start = buf.readLong();
            float radius = buf.readFloat();
            int mode = buf.method_10816();
            long seed = buf.readLong();
            // The fields are read on the networking thread, but the add runs on the client thread,
            // since ClientStrikes keeps a plain list that snapshotActive also walks and prunes.
            client.execute(() -> ClientStrikes.addStrike(pos, dim, start, radius, mode, seed));
        });
    }
}
