// Stand-in for Minecraft 1.20.1's Explosion.
package net.minecraft;

public class class_1927 {}
