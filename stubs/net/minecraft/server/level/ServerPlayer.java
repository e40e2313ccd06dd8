// Stand-in for Minecraft: a player on the server, which opens menus for its client.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    private int containerCounter;
    /**
     * The body of the last open-menu packet sent to this player's client: the menu's opening data.
     */
    public RegistryFriendlyByteBuf lastOpeningData;

    public ServerPlayer(Level level) {
        super(level);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // The previous menu is not closed here; Minecraft closes it before opening the new one.
        this.containerMenu = menu;
        if (provider instanceof ExtendedMenuProvider<?> extended && menu.getType() instanceof ExtendedMenuType<?, ?> type) {
            this.lastOpeningData = type.encode(extended.getScreenOpeningData(this), this.registryAccess());
        }
        return OptionalInt.of(menu.containerId);
    }
}
