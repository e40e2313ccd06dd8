// Stand-in for Minecraft: a chat component, plain text only.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

@FunctionalInterface
public interface Component extends FormattedText {

    static Component literal(String text) {
        return () -> text;
    }

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(this.getString());
    }
}
