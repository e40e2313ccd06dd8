package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.items.IItemHandler;

import java.util.function.BiFunction;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import team.reborn.energy.api.EnergyStorage;

/**
 * Registers SIDED Item/Energy providers for block entity types on Fabric.
 *
 * <p>{@link #registerItemHandler} and {@link #registerEnergy} accept a plain
 * {@link IItemHandler}/{@link IEnergyStorage} factory and wire it into Fabric Transfer so the
 * block entity can be queried on every face.</p>
 *
 * <p>The convenience surface for mods is {@link RegisterCapabilitiesEvent}, which routes here.</p>
 */
public final class CapabilityRegistration {

    private CapabilityRegistration() {}

    /**
     * Counters only track how many registrations were made; they are plain static ints with no
     * synchronization, so concurrent registration could lose counts.
     */
    private static int itemRegistrations = 0;
    private static int energyRegistrations = 0;

    /**
     * Registers the supplied item-handler factory as the SIDED {@link ItemStorage} provider for
     * {@code type}. The factory receives the block entity and the requested face.
     */
    @SuppressWarnings("deprecation")
    public static <T extends BlockEntity> void registerItemHandler(BlockEntityType<T> type, BiFunction<T, Direction, IItemHandler> factory) {
        // Registered on the SIDED lookup, so the factory is called once per query with the
        // requested face, which may be null when a caller asks without a side.
        ItemStorage.SIDED.registerForBlockEntity((blockEntity, direction) -> {
            IItemHandler handler = factory.apply(blockEntity, direction);
            // A null handler means this face exposes nothing; it is passed through as null rather
            // than wrapped.
            return handler == null ? null : ItemHandlerStorage.of(handler);
        }, type);
        itemRegistrations++;
    }

    /**
     * Registers the supplied energy factory as the SIDED {@link EnergyStorage} provider for
     * {@code type}. The factory receives the block entity and the requested face. If the factory
     * returns an {@link IEnergyStorage} that is not also an {@link EnergyStorage}, the lookup
     * yields an adapter over it.
     */
    @SuppressWarnings("deprecation")
    public static <T extends BlockEntity> void registerEnergy(BlockEntityType<T> type, BiFunction<T, Direction, IEnergyStorage> factory) {
        // Only handlers that do not already implement the reborn EnergyStorage are adapted.
        EnergyStorage.SIDED.registerForBlockEntity((blockEntity, direction) -> {
            IEnergyStorage storage = factory.apply(blockEntity, direction);
            if (storage instanceof EnergyStorage reborn) return reborn;
            // A null handler means this face exposes nothing.
            return storage == null ? null : EnergyStorageAdapter.of(storage);
        }, type);
        energyRegistrations++;
    }

    /** Returns the number of item-handler registrations performed so far. */
    public static int itemHandlerRegistrations() {
        return itemRegistrations;
    }

    /** Returns the number of energy registrations performed so far. */
    public static int energyRegistrations() {
        return energyRegistrations;
    }
}
