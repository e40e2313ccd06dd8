/*
 * Checks MenuTools.openMenu and the menu-type factories that carry extra data to the client.
 * opensWithExtraData builds a type whose factory reads one VarInt, opens the menu for a
 * ServerPlayer with a writer that writes 42, and rebuilds it on a LocalPlayer from the player's
 * lastOpeningData. On the server the menu comes from the provider, with value -1. On the client it
 * comes from the factory, with value 42, and both share the container id. The other tests check
 * that a non-server player gets an empty result and that MenuExtraData keeps its bytes exactly.
 */
package dev.shadowsoffire.placebo.fabric.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MenuToolsTest {

    static class TestMenu extends AbstractContainerMenu {

        final int value;

        TestMenu(MenuType<?> type, int containerId, int value) {
            super(type, containerId);
            this.value = value;
        }
    }

    static MenuProvider provider(AtomicReference<MenuType<TestMenu>> type) {
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("x");
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                // -1 marks a menu built by the provider on the server, not by the factory.
                return new TestMenu(type.get(), containerId, -1);
            }
        };
    }

    static void opensWithExtraData(Function<IContainerFactory<TestMenu>, MenuType<TestMenu>> create) {
        AtomicReference<MenuType<TestMenu>> type = new AtomicReference<>();
        // The factory reaches the type through the reference, because the type exists only once
        // create returns.
        type.set(create.apply((id, inv, data) -> new TestMenu(type.get(), id, data.readVarInt())));
        ServerPlayer sp = new ServerPlayer(new Level(new MinecraftServer()));

        OptionalInt id = MenuTools.openMenu(sp, provider(type), buf -> buf.writeVarInt(42));
        assertTrue(id.isPresent());
        TestMenu open = (TestMenu) sp.containerMenu;
        assertEquals(id.getAsInt(), open.containerId);
        assertEquals(-1, open.value);
        // The opened menu must carry the very type object the factory produced.
        assertSame(type.get(), open.getType());

        // What the host does when the open packet arrives on the client.
        LocalPlayer client = new LocalPlayer(new Level(null));
        // The cast holds because both factories are expected to return an ExtendedMenuType.
        TestMenu made = ((ExtendedMenuType<TestMenu, ?>) type.get()).create(id.getAsInt(), client.getInventory(), sp.lastOpeningData);
        assertEquals(42, made.value);
        assertEquals(id.getAsInt(), made.containerId);
    }

    @Test
    void menuTypeExtensionOpensWithExtraData() {
        opensWithExtraData(IMenuTypeExtension::create);
    }

    @Test
    void forgeMenuTypeOpensWithExtraData() {
        opensWithExtraData(IForgeMenuType::create);
    }

    @Test
    void nonServerPlayerGetsEmptyAndWriterNeverRuns() {
        AtomicReference<MenuType<TestMenu>> type = new AtomicReference<>(IMenuTypeExtension.create((id, inv, data) -> null));
        // The writer fails the test if it runs, so a non-server player must be refused before any
        // data is written.
        OptionalInt id = MenuTools.openMenu(new LocalPlayer(new Level(null)), provider(type), buf -> fail("writer ran"));
        assertTrue(id.isEmpty());
    }

    @Test
    void extraDataKeepsExactBytesAndEmptyRoundTrips() {
        MenuExtraData data = MenuExtraData.capture(RegistryAccess.EMPTY, buf -> buf.writeVarInt(300));
        // VarInt 300: the low seven bits give 44, or 0xAC with the continuation bit set, and 300
        // >> 7 gives 2.
        assertArrayEquals(new byte[] { (byte) 0xAC, 2 }, data.bytes());

        MenuExtraData empty = MenuExtraData.capture(RegistryAccess.EMPTY, buf -> {});
        assertEquals(0, empty.bytes().length);
        RegistryFriendlyByteBuf wire = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        MenuExtraData.STREAM_CODEC.encode(wire, empty);
        // An empty payload still takes one byte on the wire.
        assertEquals(1, wire.readableBytes());
        MenuExtraData back = MenuExtraData.STREAM_CODEC.decode(wire);
        assertEquals(0, back.bytes().length);
        assertEquals(0, back.toBuf(RegistryAccess.EMPTY).readableBytes());
        // Decoding consumes that byte, and the empty payload comes back as an empty buffer.
        assertEquals(0, wire.readableBytes());
    }
}
