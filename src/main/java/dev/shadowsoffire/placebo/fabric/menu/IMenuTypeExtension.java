package dev.shadowsoffire.placebo.fabric.menu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * A model of Forge's {@code IMenuTypeExtension}: creates an {@link ExtendedMenuType} from an {@link IContainerFactory}, so the factory receives the extra data the
 * server sent via {@link MenuTools#openMenu} when the client opens the menu. Server opens must go through {@link MenuTools#openMenu} so the opening packet
 * carries the data.
 */
public final class IMenuTypeExtension {

    private IMenuTypeExtension() {}

    /**
     * Creates a {@link MenuType} whose {@link ExtendedMenuType} factory hands the client-side extra data to {@code factory}.
     */
    public static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // Fabric hands back the MenuExtraData decoded by STREAM_CODEC. The
        // buffer is rebuilt with the opening player's registry access so registry-aware reads work
        // on the client.
        return new ExtendedMenuType<>(
            (windowId, inv, data) -> factory.create(windowId, inv, data.toBuf(inv.player.registryAccess())),
            MenuExtraData.STREAM_CODEC);
    }
}
