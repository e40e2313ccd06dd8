package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.transfer.transaction.SnapshotJournal;

import java.util.Map;

import com.google.common.collect.MapMaker;

import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import team.reborn.energy.api.EnergyStorage;

/**
 * A Reborn {@link EnergyStorage} over an {@link IEnergyStorage}. The handler knows no
 * transactions, so each move is simulated to learn its amount and only made for real when the
 * outermost transaction commits.
 */
final class EnergyStorageAdapter extends SnapshotJournal<Integer> implements EnergyStorage {

    /**
     * One adapter per handler (by identity), so every lookup in a transaction shares the pending energy.
     */
    private static final Map<IEnergyStorage, EnergyStorageAdapter> ADAPTERS = new MapMaker().weakKeys().weakValues().makeMap();

    private final IEnergyStorage handler;
    /**
     * Energy waiting for the outermost commit: positive to receive, negative to extract.
     */
    private int pending;

    private EnergyStorageAdapter(IEnergyStorage handler) {
        this.handler = handler;
    }

    /**
     * Returns the adapter already made for this handler while both are reachable. Weak keys
     * compare by identity, so equal but distinct handlers get separate adapters.
     */
    static EnergyStorage of(IEnergyStorage handler) {
        return ADAPTERS.computeIfAbsent(handler, EnergyStorageAdapter::new);
    }

    @Override
    public boolean supportsInsertion() {
        return this.handler.canReceive();
    }

    @Override
    public boolean supportsExtraction() {
        return this.handler.canExtract();
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // A simulation cannot see past a pending extraction.
        if (this.pending < 0) return 0;
        // Simulated together with the pending energy, which the handler has not seen.
        int wanted = (int) Math.min(Integer.MAX_VALUE - this.pending, maxAmount);
        // Example: with 30 pending and 50 wanted, the handler simulates receiving 80. If it would
        // take 60, then 30 are accepted.
        int accepted = this.handler.receiveEnergy(this.pending + wanted, true) - this.pending;
        // Zero or less means the handler would take no more than is already pending.
        if (accepted <= 0) return 0;
        // The snapshot is taken before pending changes, so an aborted transaction restores the
        // earlier amount.
        this.updateSnapshots(transaction);
        this.pending += accepted;
        return accepted;
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // This mirrors insert: a simulated extraction cannot see past a pending insertion.
        if (this.pending > 0) return 0;
        int wanted = (int) Math.min(Integer.MAX_VALUE + this.pending, maxAmount);
        // Example: with -30 pending and 50 wanted, the handler simulates extracting 80. If it
        // would give 70, then 40 are taken.
        int taken = this.handler.extractEnergy(wanted - this.pending, true) + this.pending;
        if (taken <= 0) return 0;
        this.updateSnapshots(transaction);
        this.pending -= taken;
        return taken;
    }

    @Override
    public long getAmount() {
        // The stored energy as the handler holds it, without what is pending.
        return this.handler.getEnergyStored();
    }

    @Override
    public long getCapacity() {
        return this.handler.getMaxEnergyStored();
    }

    @Override
    protected Integer createSnapshot() {
        return this.pending;
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        this.pending = snapshot;
    }

    @Override
    protected void onRootCommit(Integer originalState) {
        // The handler is changed only here, once, by the net amount of the whole transaction.
        if (this.pending > 0) this.handler.receiveEnergy(this.pending, false);
        else if (this.pending < 0) this.handler.extractEnergy(-this.pending, false);
    }

    @Override
    protected void onRootClose() {
        // Runs after commit or abort, so the next transaction starts with nothing pending.
        this.pending = 0;
    }
}
