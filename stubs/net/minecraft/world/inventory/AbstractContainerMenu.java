// Stand-in for Minecraft: an open menu of a given type.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {

    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return this.menuType;
    }
}
