// Stand-in for Fabric API's WorldRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    /**
     * Only LAST exists here, unlike Fabric.
     */
    public static final Event<Last> LAST = new Event<>();

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
