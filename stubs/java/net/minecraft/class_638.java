// Stand-in for Minecraft 1.20.1's ClientWorld: reads the server world's blocks and time, as if synced.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_3218 server) { super(server.blocks, server.state); }
}
