// Stand-in for Minecraft: a font in which every character is one unit wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {

    /**
     * Width is the character count, unlike Minecraft, which sums glyph widths in pixels.
     */
    public int width(FormattedText text) {
        return text.getString().length();
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        String s = text.getString();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int i = 0; i < s.length(); i += maxWidth) {
            lines.add(new FormattedCharSequence(s.substring(i, Math.min(s.length(), i + maxWidth))));
        }
        return lines;
    }
}
