// Stand-in for Minecraft 1.20.1's MutableText: an unknown key shows the key, as the game does.
package net.minecraft;

import java.util.Arrays;

public class class_5250 implements class_2561 {
    private final String literal, key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String format = LANG.get(key);
        if (format == null) return key;
        return String.format(format, Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray());
    }
}
