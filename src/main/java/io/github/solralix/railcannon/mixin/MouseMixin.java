/*
 * Takes over vertical mouse scrolling while ClientTargeting reports aiming. With the key read into
 * shift held, each scroll step cycles the mode by one; otherwise it changes the radius by one
 * unit. The game's own scroll handling is then cancelled.
 */
package io.github.solralix.railcannon.mixin;

import io.github.solralix.railcannon.client.ClientTargeting;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {

    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void solralix$railcannonScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        var client = class_310.method_1551();
        // Without a client or player there is nothing to aim, so the scroll passes through
        // unchanged.
        if (client == null || client.field_1724 == null) return;

        if (!ClientTargeting.isAiming()) return;
        // A horizontal scroll (no vertical amount) goes to the game.
        if (vertical == 0.0) return;

        // Sneak + scroll cycles the mode, plain scroll changes the radius
        boolean shift = client.field_1690.field_1832.method_1434();
        if (shift) {
            ClientTargeting.cycleMode(vertical > 0.0 ? +1 : -1);
        } else {
            ClientTargeting.adjustRadius(vertical > 0.0 ? +1.0f : -1.0f);
        }

        // Cancelling only here means every early return above still lets the game handle the
        // scroll.
        ci.cancel();
    }
}
