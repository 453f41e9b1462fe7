// Stand-in for Minecraft 1.20.1's Chunk: every chunk is loaded.
package net.minecraft;

public class class_2791 {}
