// Stand-in for Minecraft 1.20.1's Registries: ITEM and ITEM_GROUP.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = registry();
    public static final class_2378<class_1761> field_44687 = registry();

    /**
     * Never frozen, unlike the game's registries after startup.
     */
    private static <T> class_7922<T> registry() {
        Map<class_2960, T> map = new LinkedHashMap<>();
        return () -> map;
    }
}
