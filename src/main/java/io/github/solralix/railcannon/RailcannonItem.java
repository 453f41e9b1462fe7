/*
 * Defines the railcannon item: using it starts a held use in that hand rather than acting at once,
 * and its tooltip is a fixed hint of the controls.
 */
package io.github.solralix.railcannon;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public final class RailcannonItem extends class_1792 {
    public RailcannonItem(class_1792.class_1793 settings) { super(settings); }

    @Override public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; }
    @Override public int method_7881(class_1799 stack) { return 72000; }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Starting use in this hand is what ClientTargeting checks for, as the player using the
        // item in the main hand, to treat the player as aiming.
        user.method_6019(hand);
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The text is a literal string, not a translation key like the item group title, so it
        // reads the same in every language.
        tooltip.add(class_2561.method_43470("ПКМ: прицеливание | ЛКМ: выстрел | Скролл: радиус | Shift+скролл: режим"));
    }
}
