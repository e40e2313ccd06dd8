// Stand-in for Minecraft: one drawn part of a tooltip, a line of text or an image.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record ClientTooltipComponent(FormattedCharSequence text, TooltipComponent image) {

    public static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent(text, null);
    }

    public static ClientTooltipComponent create(TooltipComponent image) {
        return new ClientTooltipComponent(null, image);
    }
}
