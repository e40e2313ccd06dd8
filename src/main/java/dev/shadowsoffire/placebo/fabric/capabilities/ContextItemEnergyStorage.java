/*
 * Exposes the energy of one item held in a Fabric transfer context as a reborn EnergyStorage. Each
 * call builds a fresh one-item copy of the context's variant and asks the factory for a handler on
 * that copy; no handler is cached between calls. Reads and capability checks only inspect that
 * copy. Insert and extract let the handler change the copy, then commit it by exchanging one
 * context item for it inside the caller's transaction.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;

import java.util.function.Function;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.world.item.ItemStack;

import team.reborn.energy.api.EnergyStorage;

/**
 * {@link EnergyStorage} view over a {@link ContainerItemContext}: the context's stack must expose an
 * Energy capability. Each operation resolves the stack's current energy handler and updates the
 * underlying stack via {@link ContainerItemContext#exchange} when (and only when) energy moves.
 */
final class ContextItemEnergyStorage implements EnergyStorage {

    private final ContainerItemContext context;
    private final Function<ItemStack, IEnergyStorage> factory;

    ContextItemEnergyStorage(ContainerItemContext context, Function<ItemStack, IEnergyStorage> factory) {
        this.context = context;
        this.factory = factory;
    }

    /**
     * A new single-item stack each time, so a handler's changes stay on the copy until an exchange
     * commits them.
     */
    private ItemStack copyOfOne() {
        return this.context.getItemVariant().toStack(1);
    }

    /**
     * Handlers take int amounts, so larger requests are capped; 3,000,000,000 becomes
     * 2,147,483,647.
     */
    private static int clamp(long amount) {
        return (int) Math.min(Integer.MAX_VALUE, amount);
    }

    @Override
    public boolean supportsInsertion() {
        IEnergyStorage h = this.factory.apply(this.copyOfOne());
        return h != null && h.canReceive();
    }

    @Override
    public boolean supportsExtraction() {
        IEnergyStorage h = this.factory.apply(this.copyOfOne());
        return h != null && h.canExtract();
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // An empty context or a zero request moves nothing and skips building a handler.
        if (this.context.getAmount() < 1 || maxAmount == 0) return 0;
        ItemStack copy = this.copyOfOne();
        IEnergyStorage handler = this.factory.apply(copy);
        if (handler == null) return 0;

        // Passing false applies the transfer to the copy, which the exchange below then stores.
        int accepted = handler.receiveEnergy(clamp(maxAmount), false);
        if (accepted <= 0) return 0;
        // Energy counts as moved only if exactly one item was swapped for the changed copy;
        // otherwise 0 is reported and the copy is dropped.
        return this.context.exchange(ItemVariant.of(copy), 1, transaction) == 1 ? accepted : 0;
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        if (this.context.getAmount() < 1 || maxAmount == 0) return 0;
        ItemStack copy = this.copyOfOne();
        IEnergyStorage handler = this.factory.apply(copy);
        if (handler == null) return 0;

        int extracted = handler.extractEnergy(clamp(maxAmount), false);
        if (extracted <= 0) return 0;
        return this.context.exchange(ItemVariant.of(copy), 1, transaction) == 1 ? extracted : 0;
    }

    @Override
    public long getAmount() {
        IEnergyStorage h = this.factory.apply(this.copyOfOne());
        return h == null ? 0 : h.getEnergyStored();
    }

    @Override
    public long getCapacity() {
        IEnergyStorage h = this.factory.apply(this.copyOfOne());
        return h == null ? 0 : h.getMaxEnergyStored();
    }
}
