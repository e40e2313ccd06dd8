// Stand-in for Team Reborn Energy: a store of energy that moves it inside transactions.
package team.reborn.energy.api;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.Direction;

public interface EnergyStorage {

    /**
     * Energy storages of blocks, queried with the face they are reached from.
     */
    BlockApiLookup<EnergyStorage, Direction> SIDED = new BlockApiLookup<>();

    default boolean supportsInsertion() {
        return true;
    }

    long insert(long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    long extract(long maxAmount, TransactionContext transaction);

    long getAmount();

    long getCapacity();
}
