package dev.shadowsoffire.placebo.fabric.client;

import com.mojang.datafixers.util.Either;

import dev.shadowsoffire.placebo.fabric.MinecraftForge;
import dev.shadowsoffire.placebo.fabric.client.event.RenderTooltipEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Hosts the {@link RenderTooltipEvent} dispatch path on Fabric.
 *
 * <p>{@link RenderTooltipEvent.GatherComponents}, {@link RenderTooltipEvent.Pre} and
 * {@link RenderTooltipEvent.Texture} fire through this class.
 */
public final class TooltipHooks {

    private TooltipHooks() {}

    /** @return {@code true} if there is at least one registered listener for {@link RenderTooltipEvent.GatherComponents}. */
    public static boolean hasGatherListeners() {
        return MinecraftForge.EVENT_BUS.listenerCount(RenderTooltipEvent.GatherComponents.class) > 0;
    }

    /**
     * Builds the list of {@link ClientTooltipComponent}s for an itemstack tooltip, firing
     * {@link RenderTooltipEvent.GatherComponents} en route so mods can extend or cancel before
     * the components are created.
     *
     * @param stack        the hovered stack.
     * @param textLines    the loose text lines.
     * @param image        the optional image component, inserted after the first line.
     * @param screenWidth  cached screen width.
     * @param screenHeight cached screen height.
     * @param font         font used to wrap lines wider than the event's max width.
     * @return the built components, or {@code null} if a handler canceled the render.
     */
    @Nullable
    public static List<ClientTooltipComponent> gather(ItemStack stack, List<? extends FormattedText> textLines, Optional<TooltipComponent> image,
        int screenWidth, int screenHeight, Font font) {
        // Builds a mutable list because the image is inserted into it and listeners may edit it.
        List<Either<FormattedText, TooltipComponent>> elements =
            textLines.stream().map(l -> Either.<FormattedText, TooltipComponent>left(l))
                .collect(Collectors.toCollection(ArrayList::new));
        // The image goes after the first text line, usually the item name, or at index 0 when
        // there are no lines.
        image.ifPresent(c -> elements.add(elements.isEmpty() ? 0 : 1, Either.right(c)));

        // A max width of -1 means no wrapping unless a listener sets a positive width.
        RenderTooltipEvent.GatherComponents event = new RenderTooltipEvent.GatherComponents(stack, screenWidth, screenHeight, elements, -1);
        MinecraftForge.EVENT_BUS.post(event);
        // Null signals cancellation to the caller; gatherText turns it into an empty list.
        if (event.isCanceled()) return null;

        int maxWidth = event.getMaxWidth();
        List<ClientTooltipComponent> out = new ArrayList<>();
        for (var e : event.getTooltipElements()) {
            if (e.right().isPresent()) {
                out.add(ClientTooltipComponent.create(e.right().get()));
                continue;
            }
            FormattedText text = e.left().get();
            // Only lines wider than a positive max width are split, so one text element can
            // produce several components.
            if (maxWidth > 0 && font.width(text) > maxWidth) {
                font.split(text, maxWidth).forEach(seq -> out.add(ClientTooltipComponent.create(seq)));
            }
            else {
                // ClientTooltipComponent.create takes a FormattedCharSequence; convert FormattedText via Language#getVisualOrder.
                out.add(ClientTooltipComponent.create(text instanceof Component c ? c.getVisualOrderText() :
                    Language.getInstance().getVisualOrder(text)));
            }
        }
        // Built from the event's elements, so listener additions, removals and reordering are
        // reflected here.
        return out;
    }

    /**
     * Convenience overload for callers that only have text lines. Fires
     * {@link RenderTooltipEvent.GatherComponents} with {@link Optional#empty()} for the image.
     * Returns an empty list if the render was canceled.
     */
    public static List<ClientTooltipComponent> gatherText(ItemStack stack, List<? extends FormattedText> textLines,
        int screenWidth, int screenHeight, Font font) {
        List<ClientTooltipComponent> out = gather(stack, textLines, Optional.empty(), screenWidth, screenHeight, font);
        // Callers of this overload cannot tell a canceled render from an empty tooltip.
        return out == null ? List.of() : out;
    }

    /**
     * @return {@code true} if there is at least one registered listener for {@link RenderTooltipEvent.Pre}.
     */
    public static boolean hasPreListeners() {
        return MinecraftForge.EVENT_BUS.listenerCount(RenderTooltipEvent.Pre.class) > 0;
    }

    /**
     * Fires {@link RenderTooltipEvent.Pre} and returns the posted event.
     */
    public static RenderTooltipEvent.Pre onPre(ItemStack stack, GuiGraphicsExtractor g, int x, int y, Font font,
        List<ClientTooltipComponent> components, ClientTooltipPositioner positioner) {
        // Screen size comes from the graphics object at render time, not from cached values.
        return MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(stack, g, x, y, g.guiWidth(), g.guiHeight(), font, components, positioner));
    }

    /**
     * Fires {@link RenderTooltipEvent.Texture}. Returns the texture to use; the given one is
     * returned unchanged when there are no listeners.
     */
    @Nullable
    public static Identifier onTexture(ItemStack stack, GuiGraphicsExtractor g, int x, int y,
        Font font, List<ClientTooltipComponent> components,
        @Nullable Identifier texture) {
        // Skips building and posting the event when nobody listens, leaving the texture unchanged,
        // including null.
        if (MinecraftForge.EVENT_BUS.listenerCount(RenderTooltipEvent.Texture.class) == 0) return texture;
        return MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.Texture(stack, g, x, y, font, components, texture)).getTexture();
    }
}
