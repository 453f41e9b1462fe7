// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    public static Collection<class_3222> around(class_3218 world, class_243 pos, double radius) {
        return world.entities.stream().filter(e -> e instanceof class_3222 && e.pos.method_1022(pos) <= radius).map(e -> (class_3222) e).toList();
    }
}
