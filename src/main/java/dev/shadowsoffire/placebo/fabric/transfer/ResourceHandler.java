package dev.shadowsoffire.placebo.fabric.transfer;

import dev.shadowsoffire.placebo.fabric.transfer.resource.Resource;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * A handler of resources in indexed slots, whose moves take part in the given transaction.
 */
public interface ResourceHandler<T extends Resource> {

    int size();

    T getResource(int index);

    long getAmountAsLong(int index);

    /**
     * Amounts past the int range read as {@link Integer#MAX_VALUE}.
     */
    default int getAmountAsInt(int index) {
        // Example: 3,000,000,000 stored reads as 2,147,483,647.
        return (int) Math.min(Integer.MAX_VALUE, this.getAmountAsLong(index));
    }

    long getCapacityAsLong(int index, T resource);

    boolean isValid(int index, T resource);

    int insert(int index, T resource, int amount, TransactionContext transaction);

    int extract(int index, T resource, int amount, TransactionContext transaction);

    /**
     * Inserts into the slots in order until the amount is placed.
     */
    default int insert(T resource, int amount, TransactionContext transaction) {
        // An empty resource or a negative amount throws before any slot is touched.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int inserted = 0;
        for (int i = 0; i < this.size() && inserted < amount; i++) {
            // Each slot is asked only for the part still unplaced.
            inserted += this.insert(i, resource, amount - inserted, transaction);
        }
        return inserted;
    }

    /**
     * Extracts from the slots in order until the amount is taken.
     */
    default int extract(T resource, int amount, TransactionContext transaction) {
        // The same checks as insert, again before any slot is touched.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int extracted = 0;
        for (int i = 0; i < this.size() && extracted < amount; i++) {
            // Each slot is asked only for the part still missing.
            extracted += this.extract(i, resource, amount - extracted, transaction);
        }
        return extracted;
    }
}
