// Stand-in for Minecraft 1.20.1's PlayerEntity: item cooldowns and messages (printed).
package net.minecraft;

import standin.game.Game;

public class class_1657 extends class_1309 {
    public class_1796 cooldowns = new class_1796();

    public class_1657(class_1937 world, class_243 pos) { super(world, pos); }

    public class_1796 method_7357() { return cooldowns; }

    public void method_7353(class_2561 message, boolean overlay) {
        Game.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
