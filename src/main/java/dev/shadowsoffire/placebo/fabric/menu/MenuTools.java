package dev.shadowsoffire.placebo.fabric.menu;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Helper for opening a menu with extra data, in the manner of Forge's {@code openMenu(player, provider, Consumer)}.
 *
 * <p>
 * The {@link Consumer} is captured into a {@link MenuExtraData} once on the server and that fixed blob is sent as the menu's opening data.
 */
public final class MenuTools {

    private MenuTools() {}

    /**
     * Opens {@code provider} for {@code player} (server side), seeding the buffer with bytes written by {@code extraData}. The client-side menu factory
     * ({@link IMenuTypeExtension#create}) reads those bytes back. No-op on the client.
     */
    public static OptionalInt openMenu(Player player, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Any player that is not a ServerPlayer, such as a client-side player, gets an empty
        // result. The writer is never called for them.
        if (player instanceof ServerPlayer sp) {
            // The writer runs exactly once, here. The same bytes are then sent with the opening
            // packet no matter how many times Fabric asks for the opening data.
            MenuExtraData data = MenuExtraData.capture(sp.registryAccess(), extraData);
            // The id comes from ServerPlayer.openMenu, which is empty if the provider opened no
            // menu.
            return sp.openMenu(new ExtraDataProvider(provider, data));
        }
        return OptionalInt.empty();
    }

    /**
     * Wraps a {@link MenuProvider} as an {@link ExtendedMenuProvider} whose open-data is the fixed captured blob.
     */
    private static final class ExtraDataProvider implements ExtendedMenuProvider<MenuExtraData> {

        private final MenuProvider delegate;
        private final MenuExtraData data;

        private ExtraDataProvider(MenuProvider delegate, MenuExtraData data) {
            this.delegate = delegate;
            this.data = data;
        }

        @Override
        public MenuExtraData getScreenOpeningData(ServerPlayer player) {
            // This returns the same captured instance every time, so the data does not depend on
            // the player argument.
            return this.data;
        }

        @Override
        public Component getDisplayName() {
            return this.delegate.getDisplayName();
        }

        @Nullable
        @Override
        public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
            // The delegate supplies the title and the server-side menu. Only the opening data is
            // added by this wrapper.
            return this.delegate.createMenu(windowId, inventory, player);
        }
    }
}
