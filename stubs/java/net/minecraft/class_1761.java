// Stand-in for Minecraft 1.20.1's ItemGroup with its Builder, EntryCollector, DisplayContext and Entries.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    public final Supplier<class_1799> icon;
    public final class_2561 displayName;
    public final class_7914 entries;

    class_1761(class_7913 b) { icon = b.icon; displayName = b.displayName; entries = b.entries; }

    public static class class_7913 {
        private Supplier<class_1799> icon;
        private class_2561 displayName;
        private class_7914 entries;

        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47321(class_2561 name) { displayName = name; return this; }
        public class_7913 method_47317(class_7914 entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(this); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /**
     * Empty here; Minecraft's context holds enabled features, a permission flag and a registry
     * lookup.
     */
    public static final class class_8128 {}

    @FunctionalInterface
    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}
