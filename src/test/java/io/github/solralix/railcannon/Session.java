package io.github.solralix.railcannon;

import java.util.function.Function;
import java.util.function.Supplier;

import standin.launch.Launcher;

/** A fresh game started by the launcher, as a player drives it: typed commands in, what it printed out. */
final class Session {
    static final String GIVE = "give solralix_railcannon:railcannon";
    /** The look ray from the spawn toward 40 63 0 meets the ground at this block. */
    static final String TARGET = "31, 63, 0";
    static final String SERVER_SHOT = "sound minecraft:block.beacon.power_select at " + TARGET;

    private final Function<String, String> game;

    Session(String... commands) throws Exception {
        game = Launcher.newGame();
        run(commands);
    }

    String run(String... commands) {
        StringBuilder printed = new StringBuilder();
        for (String command : commands) printed.append(game.apply(command));
        return printed.toString();
    }

    /** Aims at the target and fires in the given mode (0 lance, 1 crater, 2 annihilation). */
    String fire(int mode) {
        run(GIVE, "use", "tick", "look 40 63 0", "sneak on");
        for (int i = 0; i < mode; i++) run("scroll 1");
        return run("sneak off", "tick", "attack");
    }

    /** Runs a probe (a Supplier in the test sources) inside this game's own class loader. */
    Object probe(Class<? extends Supplier<?>> probe) throws Exception {
        return ((Supplier<?>) game.getClass().getClassLoader().loadClass(probe.getName()).getConstructor().newInstance()).get();
    }
}
