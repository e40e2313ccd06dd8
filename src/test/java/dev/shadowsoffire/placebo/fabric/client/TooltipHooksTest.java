/*
 * Checks TooltipHooks, which posts tooltip events on the game bus and builds client tooltip
 * components from the listeners' results. listen() adds forwarding listeners at most once, and
 * each forwards to a thread-local hook. with() sets that hook around one call and then removes it,
 * so outside with() the listeners do nothing. gather() runs the hook over a two-line tooltip with
 * one image on a 320 by 240 screen. The tests expect the image after the first line,
 * listener-added lines wrapped at the set maximum width, cancelling to yield null or an empty
 * list, and the Pre and Texture events to carry the GUI size and the chosen texture.
 */
package dev.shadowsoffire.placebo.fabric.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Either;

import dev.shadowsoffire.placebo.fabric.MinecraftForge;
import dev.shadowsoffire.placebo.fabric.client.event.RenderTooltipEvent;
import dev.shadowsoffire.placebo.fabric.client.event.RenderTooltipEvent.GatherComponents;
import dev.shadowsoffire.placebo.fabric.eventbus.Event;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TooltipHooksTest {

    private static final TooltipComponent IMAGE = new TooltipComponent() {};
    private static final List<Component> LINES = List.of(Component.literal("Name"), Component.literal("Lore"));
    private static final Font FONT = new Font();
    // The bus has no removal, so the listeners added here act only while a test sets its hook.
    private static final ThreadLocal<Consumer<Event>> HOOK = ThreadLocal.withInitial(() -> e -> {});
    private static boolean listening;

    /**
     * Synchronized together with the flag so concurrent tests cannot add the listeners twice,
     * which would run each hook twice per event.
     */
    private static synchronized void listen() {
        if (listening) return;
        listening = true;
        MinecraftForge.EVENT_BUS.addListener(GatherComponents.class, e -> HOOK.get().accept(e));
        MinecraftForge.EVENT_BUS.addListener(RenderTooltipEvent.Pre.class, e -> HOOK.get().accept(e));
        MinecraftForge.EVENT_BUS.addListener(RenderTooltipEvent.Texture.class, e -> HOOK.get().accept(e));
    }

    private static <T> T with(Consumer<Event> hook, Supplier<T> call) {
        listen();
        HOOK.set(hook);
        try {
            return call.get();
        }
        finally {
            // Removed in finally so a failing call cannot leave its hook active for later calls on
            // this thread.
            HOOK.remove();
        }
    }

    private static List<ClientTooltipComponent> gather(Consumer<GatherComponents> hook) {
        // The cast holds only while gather posts GatherComponents events alone.
        return with(e -> hook.accept((GatherComponents) e), () -> TooltipHooks.gather(ItemStack.EMPTY, LINES, Optional.of(IMAGE), 320, 240, FONT));
    }

    private static ClientTooltipComponent text(String text) {
        return ClientTooltipComponent.create(new FormattedCharSequence(text));
    }

    @Test
    void imageGoesAfterTheFirstLine() {
        assertEquals(List.of(text("Name"), ClientTooltipComponent.create(IMAGE), text("Lore")), gather(e -> {}));
    }

    @Test
    void gatherListenersChangeTheComponents() {
        List<ClientTooltipComponent> out = gather(e -> {
            e.getTooltipElements().add(Either.left(Component.literal("Enchanted")));
            // A width of 4 splits "Enchanted" into "Ench", "ante" and "d", placed after Name, the
            // image and Lore.
            e.setMaxWidth(4);
        });
        assertEquals(List.of(text("Name"), ClientTooltipComponent.create(IMAGE), text("Lore"), text("Ench"), text("ante"), text("d")), out);
        assertEquals(text("Enchanted"), gather(e -> {
            e.getTooltipElements().add(Either.left(Component.literal("Enchanted")));
            // A maximum width of 0 leaves the added line whole, at index 3.
            e.setMaxWidth(0);
        }).get(3));

        // Cancelling gather gives null, while gatherText gives an empty list instead.
        assertNull(gather(e -> e.setCanceled(true)));
        assertEquals(List.of(), with(e -> e.setCanceled(true), () -> TooltipHooks.gatherText(ItemStack.EMPTY, LINES, 320, 240, FONT)));
    }

    @Test
    void listenerChecksFollowTheBus() {
        // Before listen() the checks need only agree with the bus counts, since earlier tests may
        // already have added the listeners.
        assertEquals(MinecraftForge.EVENT_BUS.listenerCount(GatherComponents.class) > 0, TooltipHooks.hasGatherListeners());
        assertEquals(MinecraftForge.EVENT_BUS.listenerCount(RenderTooltipEvent.Pre.class) > 0, TooltipHooks.hasPreListeners());
        listen();
        assertTrue(TooltipHooks.hasGatherListeners());
        assertTrue(TooltipHooks.hasPreListeners());
    }

    @Test
    void preCarriesTheGuiSizeAndTextureListenersPickTheTexture() {
        Identifier given = Identifier.fromNamespaceAndPath("test", "given");
        Identifier chosen = Identifier.fromNamespaceAndPath("test", "chosen");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        // No hook changes the texture here, so the given one comes back as the same instance.
        assertSame(given, TooltipHooks.onTexture(ItemStack.EMPTY, graphics, 5, 6, FONT, List.of(), given));

        Event[] seen = new Event[1];
        // onPre returns the very event it posted, with the screen size read from the graphics, 427
        // by 240.
        RenderTooltipEvent.Pre pre = with(e -> seen[0] = e, () -> TooltipHooks.onPre(ItemStack.EMPTY, graphics, 5, 6, FONT, List.of(), null));
        assertSame(pre, seen[0]);
        assertEquals(427, pre.getScreenWidth());
        assertEquals(240, pre.getScreenHeight());
        assertSame(chosen, with(e -> ((RenderTooltipEvent.Texture) e).setTexture(chosen),
            () -> TooltipHooks.onTexture(ItemStack.EMPTY, graphics, 5, 6, FONT, List.of(), given)));
    }
}
