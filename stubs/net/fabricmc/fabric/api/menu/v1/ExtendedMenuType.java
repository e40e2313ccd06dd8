// Stand-in for Fabric API: a menu type whose client-side factory receives the opening data.
package net.fabricmc.fabric.api.menu.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {

    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        this.factory = factory;
        this.codec = codec;
    }

    /**
     * The server's half: writes the opening data into the open-menu packet.
     */
    @SuppressWarnings("unchecked")
    public RegistryFriendlyByteBuf encode(Object data, RegistryAccess registryAccess) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        this.codec.encode(buf, (D) data);
        return buf;
    }

    /**
     * The client's half: reads the opening data from the arrived packet and makes the menu.
     */
    public T create(int syncId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        return this.factory.create(syncId, inventory, this.codec.decode(buf));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {

        T create(int syncId, Inventory inventory, D data);
    }
}
