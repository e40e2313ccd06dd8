// Stand-in for Minecraft: text laid out for drawing, kept as its characters.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
