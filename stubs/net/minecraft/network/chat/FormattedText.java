// Stand-in for Minecraft: text that can be shown.
package net.minecraft.network.chat;

public interface FormattedText {

    String getString();
}
