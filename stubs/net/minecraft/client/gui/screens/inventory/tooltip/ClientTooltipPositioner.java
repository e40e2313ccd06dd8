// Stand-in for Minecraft: places a tooltip on the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {}
