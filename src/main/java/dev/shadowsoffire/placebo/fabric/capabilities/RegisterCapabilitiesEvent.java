package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.eventbus.Event;
import dev.shadowsoffire.placebo.fabric.items.IItemHandler;
import dev.shadowsoffire.placebo.fabric.transfer.FabricTransfer;
import dev.shadowsoffire.placebo.fabric.transfer.ResourceHandler;
import dev.shadowsoffire.placebo.fabric.transfer.energy.EnergyHandler;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;

import java.util.function.BiFunction;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import team.reborn.energy.api.EnergyStorage;

/**
 * Collects registrations for {@link BlockCapability} and {@link ItemCapability}.
 *
 * <p>Block entity registrations for the known item and energy capabilities are routed to the
 * matching Fabric Transfer surface:
 * <ul>
 *   <li>{@code Capabilities.Item.BLOCK} → {@link ItemStorage#SIDED} via
 *       {@link FabricTransfer#asStorage}.</li>
 *   <li>{@code Capabilities.Energy.BLOCK} → {@link EnergyStorage#SIDED} via
 *       {@link FabricTransfer#asRebornEnergy(EnergyHandler)}.</li>
 *   <li>{@code Capabilities.ItemHandler.BLOCK} → ItemStorage via {@link ItemHandlerStorage}.</li>
 *   <li>{@code Capabilities.EnergyStorage.BLOCK} / {@code Capabilities.ENERGY} → EnergyStorage.</li>
 * </ul>
 */
public class RegisterCapabilitiesEvent extends Event {

    /**
     * Registers a block capability provider for the given blocks.
     */
    @SafeVarargs
    public final <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        capability.registerProvider(provider, blocks);
    }

    /**
     * Registers an item capability provider that only fires for the given items.
     */
    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        capability.registerForItems(provider, items);
    }

    /**
     * Registers a provider for the given {@link BlockEntityType} using the supplied capability
     * shape. The capability's identity routes to the matching Fabric Transfer surface:
     * <ul>
     *   <li>{@code Capabilities.Item.BLOCK} → {@code ItemStorage.SIDED}.</li>
     *   <li>{@code Capabilities.Energy.BLOCK} → {@code EnergyStorage.SIDED}.</li>
     *   <li>{@code Capabilities.ItemHandler.BLOCK} → {@link ItemHandlerStorage} SIDED.</li>
     *   <li>{@code Capabilities.EnergyStorage.BLOCK} / {@code Capabilities.ENERGY} →
     *       {@link CapabilityRegistration#registerEnergy}.</li>
     *   <li>Anything else → registered on the capability itself.</li>
     * </ul>
     */
    @SuppressWarnings("unchecked")
    public <T, C, BETile extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BETile> type,
        ICapabilityProvider<? super BETile, C, T> provider) {
        // Dispatch compares capability identity, so only these exact instances are rerouted to
        // Fabric Transfer; an equal but distinct capability falls to the generic branch.
        if (capability == Capabilities.Item.BLOCK) {
            ItemStorage.SIDED.registerForBlockEntity((be, dir) -> {
                // Unchecked casts: the provider must actually return a ResourceHandler of
                // ItemResource for this capability, or a ClassCastException surfaces at lookup
                // time.
                ResourceHandler<ItemResource> handler = (ResourceHandler<ItemResource>) provider.getCapability(be, (C) dir);
                // A null handler means the face exposes nothing.
                return handler == null ? null : FabricTransfer.asStorage(handler);
            }, type);
        } else if (capability == Capabilities.Energy.BLOCK) {
            EnergyStorage.SIDED.registerForBlockEntity((be, dir) -> {
                // The provider must return an EnergyHandler here; the direction is passed through
                // as the context.
                EnergyHandler handler = (EnergyHandler) provider.getCapability(be, (C) dir);
                return handler == null ? null : FabricTransfer.asRebornEnergy(handler);
            }, type);
        } else if (capability == Capabilities.ItemHandler.BLOCK) {
            // Routed through CapabilityRegistration, so this registration is counted there.
            CapabilityRegistration.registerItemHandler(type, (be, dir) -> (IItemHandler) provider.getCapability(be, (C) dir));
        } else if (capability == Capabilities.EnergyStorage.BLOCK || capability == Capabilities.ENERGY) {
            // Both capabilities share one path; results that are not reborn EnergyStorage
            // instances are adapted in CapabilityRegistration.
            CapabilityRegistration.registerEnergy(type, (be, dir) -> (IEnergyStorage) provider.getCapability(be, (C) dir));
        } else {
            // Any other capability keeps its own registry and receives the caller's context
            // unchanged.
            capability.registerForBlockEntity((be, ctx) -> provider.getCapability(be, ctx), type);
        }
    }

    /**
     * Pair a block entity type to an item-handler factory directly, without going through
     * the capability dispatcher.
     */
    public <T extends BlockEntity> void registerBlockEntity(BlockEntityType<T> type, BiFunction<T, Direction, IItemHandler> factory) {
        // Bypasses capability dispatch entirely and always registers on ItemStorage.SIDED.
        CapabilityRegistration.registerItemHandler(type, factory);
    }

    /**
     * Same as {@link #registerBlockEntity(BlockEntityType, BiFunction)} but for energy stores.
     */
    public <T extends BlockEntity> void registerBlockEntityEnergy(BlockEntityType<T> type, BiFunction<T, Direction, IEnergyStorage> factory) {
        CapabilityRegistration.registerEnergy(type, factory);
    }
}
