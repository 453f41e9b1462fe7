// Stand-in for Minecraft 1.20.1's LivingEntity: 20 health, a main hand, item use; dies at 0 health.
package net.minecraft;

import standin.game.Game;

public class class_1309 extends class_1297 {
    public float health = 20f;
    public class_1799 mainHand = class_1799.field_8037;
    public boolean using;

    public class_1309(class_1937 world, class_243 pos) { super(world, pos); }

    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : class_1799.field_8037; }
    public void method_6019(class_1268 hand) { using = true; }
    public boolean method_6115() { return using; }
    public class_1268 method_6058() { return class_1268.field_5808; }
    public void method_23667(class_1268 hand, boolean fromServerPlayer) { Game.out.println("the player swings the main hand"); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (health <= 0) return false;
        health -= amount;
        Game.out.printf("entity %d takes %.1f %s damage%n", id, amount, source.name());
        if (health <= 0) {
            world.entities.remove(this);
            Game.out.printf("entity %d dies and leaves the world%n", id);
        }
        return true;
    }
}
