package dev.shadowsoffire.placebo.fabric.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A model of Forge's {@code IContainerFactory}.
 *
 * @param <T> the container menu type constructed
 */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {

    /**
     * Constructs the menu on the client when the server-authoritative menu is opened.
     *
     * @param windowId the container sync id
     * @param inv the opening player's inventory
     * @param data the extra data written by the server via {@link MenuTools#openMenu}
     * @return the client-side menu instance
     */
    T create(int windowId, Inventory inv, RegistryFriendlyByteBuf data);
}
