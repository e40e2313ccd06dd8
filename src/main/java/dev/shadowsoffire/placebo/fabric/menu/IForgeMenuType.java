package dev.shadowsoffire.placebo.fabric.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class IForgeMenuType {

    private IForgeMenuType() {}

    /**
     * Creates a menu type whose screen-opening packet carries extra data for the client-side factory.
     */
    public static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // The same job as IMenuTypeExtension.create, under the Forge name.
        return IMenuTypeExtension.create(factory);
    }
}
