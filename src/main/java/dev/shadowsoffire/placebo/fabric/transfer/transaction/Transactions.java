package dev.shadowsoffire.placebo.fabric.transfer.transaction;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/** Helpers for opening transactions for a slot operation, nesting when already inside one. */
public final class Transactions {
    private Transactions() {}

    /**
     * {@return a new transaction, nested within {@code parent} if non-null}
     *
     * @param parent The enclosing transaction, or {@code null} to open a top-level one.
     */
    public static Transaction open(@Nullable TransactionContext parent) {
        // With no parent this opens an outer transaction, which fails if one is already open on
        // this thread.
        return parent == null ? Transaction.openOuter() : parent.openNested();
    }
}
