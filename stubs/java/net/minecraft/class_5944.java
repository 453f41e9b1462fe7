// Stand-in for Minecraft 1.20.1's ShaderProgram.
package net.minecraft;

public record class_5944(String name) {}
