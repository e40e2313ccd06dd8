package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.items.IItemHandler;
import dev.shadowsoffire.placebo.fabric.transfer.ResourceHandler;
import dev.shadowsoffire.placebo.fabric.transfer.energy.EnergyHandler;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/**
 * The well-known block capabilities, queried with the face they are reached from.
 * {@link RegisterCapabilitiesEvent} routes these to Fabric Transfer.
 */
public final class Capabilities {

    private Capabilities() {}

    /**
     * The older name of {@link EnergyStorage#BLOCK}.
     */
    public static final BlockCapability<IEnergyStorage, Direction> ENERGY = EnergyStorage.BLOCK;

    public static final class Item {
        private Item() {}

        /**
         * The raw cast is needed because a class literal cannot carry the
         * ResourceHandler<ItemResource> type argument.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK = new BlockCapability<>(id("item"), (Class) ResourceHandler.class);
    }

    public static final class Energy {
        private Energy() {}

        public static final BlockCapability<EnergyHandler, Direction> BLOCK = new BlockCapability<>(id("energy"), EnergyHandler.class);
    }

    public static final class ItemHandler {
        private ItemHandler() {}

        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>(id("item_handler"), IItemHandler.class);
    }

    /**
     * Its BLOCK is the same object as ENERGY, so providers registered under either name land in
     * one list.
     */
    public static final class EnergyStorage {
        private EnergyStorage() {}

        // Not through id(): that would start Capabilities, whose ENERGY reads this field, before it is set.
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>(Identifier.fromNamespaceAndPath("placebo", "energy_storage"), IEnergyStorage.class);
    }

    /**
     * All capability names share the placebo namespace. Calling this initializes Capabilities
     * itself.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("placebo", path);
    }
}
