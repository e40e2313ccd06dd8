/*
 * Carries tooltip data from the tooltip hooks to listeners on the game bus. An abstract base holds
 * what both drawing-stage events share: the stack, the graphics target, the position, the font and
 * the built components. Pre and Texture each add their own fields to it. GatherComponents instead
 * extends Event directly and carries the raw elements, the screen size and a max width. Listeners
 * change the outcome through the mutable pieces: the element list and max width on
 * GatherComponents, and the texture on Texture.
 */
package dev.shadowsoffire.placebo.fabric.client.event;

import com.mojang.datafixers.util.Either;

import dev.shadowsoffire.placebo.fabric.eventbus.Event;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The tooltip events that {@link dev.shadowsoffire.placebo.fabric.client.TooltipHooks} posts on the game bus.
 */
public abstract class RenderTooltipEvent extends Event {

    /**
     * Every base field is final and stored as passed; the components list is not copied, so
     * changes made through getComponents reach whoever built the list.
     */
    private final ItemStack itemStack;
    private final GuiGraphicsExtractor graphics;
    private final int x;
    private final int y;
    private final Font font;
    private final List<ClientTooltipComponent> components;

    /**
     * Protected, so the shared state is built only through subclasses such as Pre and Texture.
     */
    protected RenderTooltipEvent(ItemStack itemStack, GuiGraphicsExtractor graphics, int x, int y, Font font, List<ClientTooltipComponent> components) {
        this.itemStack = itemStack;
        this.graphics = graphics;
        this.x = x;
        this.y = y;
        this.font = font;
        this.components = components;
    }

    public ItemStack getItemStack() { return this.itemStack; }

    public GuiGraphicsExtractor getGraphics() { return this.graphics; }

    public int getX() { return this.x; }

    public int getY() { return this.y; }

    public Font getFont() { return this.font; }

    public List<ClientTooltipComponent> getComponents() { return this.components; }

    /**
     * Fired before the tooltip's components are built, so it has none of them yet. Listeners may
     * edit the elements, set a max width that wraps wider lines, or cancel to show no tooltip.
     */
    public static class GatherComponents extends Event {
        /**
         * Kept in its own fields rather than the base's, since no drawing target, position, font
         * or component list is passed at gather time.
         */
        private final ItemStack itemStack;
        private final int screenWidth;
        private final int screenHeight;
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;
        /**
         * The only non-final field here, so a value set through setMaxWidth is what later calls to
         * getMaxWidth return.
         */
        private int maxWidth;

        public GatherComponents(ItemStack itemStack, int screenWidth, int screenHeight, List<Either<FormattedText, TooltipComponent>> tooltipElements, int maxWidth) {
            this.itemStack = itemStack;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.tooltipElements = tooltipElements;
            this.maxWidth = maxWidth;
        }

        /**
         * Of the three events, only this one overrides isCancelable to return true, so setCanceled
         * takes effect here and not on Pre or Texture.
         */
        @Override
        public boolean isCancelable() {
            return true;
        }

        public ItemStack getItemStack() { return this.itemStack; }

        public int getScreenWidth() { return this.screenWidth; }

        public int getScreenHeight() { return this.screenHeight; }

        /**
         * The live, editable list the components are built from.
         */
        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() { return this.tooltipElements; }

        public int getMaxWidth() { return this.maxWidth; }

        /**
         * A positive width splits every wider text line; -1 wraps nothing.
         */
        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
    }

    /**
     * Fired before the tooltip is drawn.
     */
    public static class Pre extends RenderTooltipEvent {
        /**
         * Screen size and positioner are carried only by Pre; Texture and the base have neither.
         */
        private final int screenWidth;
        private final int screenHeight;
        private final ClientTooltipPositioner positioner;

        public Pre(ItemStack itemStack, GuiGraphicsExtractor graphics, int x, int y, int screenWidth, int screenHeight, Font font,
            List<ClientTooltipComponent> components, ClientTooltipPositioner positioner) {
            super(itemStack, graphics, x, y, font, components);
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.positioner = positioner;
        }

        public int getScreenWidth() { return this.screenWidth; }

        public int getScreenHeight() { return this.screenHeight; }

        public ClientTooltipPositioner getTooltipPositioner() { return this.positioner; }
    }

    /**
     * Fired to choose the tooltip's background texture; a listener may replace it.
     */
    public static class Texture extends RenderTooltipEvent {
        /**
         * Null is accepted both from the constructor and from setTexture, and is stored as given.
         */
        @Nullable
        private Identifier texture;

        public Texture(ItemStack itemStack, GuiGraphicsExtractor graphics, int x, int y, Font font, List<ClientTooltipComponent> components,
            @Nullable Identifier texture) {
            super(itemStack, graphics, x, y, font, components);
            this.texture = texture;
        }

        @Nullable
        public Identifier getTexture() { return this.texture; }

        /**
         * Overwrites the stored texture, so a later call replaces what an earlier listener set.
         */
        public void setTexture(@Nullable Identifier texture) { this.texture = texture; }
    }
}
