package dev.shadowsoffire.placebo.fabric.transfer.energy;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * A handler of energy, whose moves take part in the given transaction.
 */
public interface EnergyHandler {

    long getAmountAsLong();

    long getCapacityAsLong();

    /**
     * Moves take int amounts, while the stored amount and capacity read as longs.
     */
    int insert(int amount, TransactionContext transaction);

    int extract(int amount, TransactionContext transaction);
}
