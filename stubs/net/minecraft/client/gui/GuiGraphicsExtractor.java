// Stand-in for Minecraft: the graphics of a frame, reduced to the size of the screen.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {

    private final int guiWidth;
    private final int guiHeight;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return this.guiWidth;
    }

    public int guiHeight() {
        return this.guiHeight;
    }
}
