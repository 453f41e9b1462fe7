/*
 * Holds the mod's one item, built once from chained settings when the class loads, and puts that
 * same instance into the registry under the railcannon id when register runs.
 */
package io.github.solralix.railcannon;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public final class ModItems {

    public static final class_1792 RAILCANNON = new RailcannonItem(new class_1792.class_1793()
            .method_7889(1)
            .method_24359()
            .method_7894(class_1814.field_8904));

    private ModItems() {}

    public static void register() {
        // Called once from onInitialize. The item is registered under
        // SolralixRailcannon.ID_RAILCANNON.
        class_2378.method_10230(class_7923.field_41178, SolralixRailcannon.ID_RAILCANNON, RAILCANNON);
    }
}
