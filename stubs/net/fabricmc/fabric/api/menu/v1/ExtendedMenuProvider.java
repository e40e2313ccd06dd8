// Stand-in for Fabric API: a menu provider whose opening packet carries extra data.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public interface ExtendedMenuProvider<D> extends MenuProvider {

    D getScreenOpeningData(ServerPlayer player);
}
