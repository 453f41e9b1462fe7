// Stand-in for Minecraft 1.20.1's Mouse: a wheel event goes to the game unless something cancels it.
package net.minecraft;

import standin.game.Game;

public class class_312 {
    /** As GLFW's scroll callback does. */
    public void scroll(double vertical) { method_1598(0L, 0.0, vertical); }

    private void method_1598(long window, double horizontal, double vertical) {
        Game.out.println("mouse wheel " + vertical + " goes to the game");
    }
}
