package dev.shadowsoffire.placebo.fabric.transfer.transaction;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link SnapshotParticipant} that is also notified when the outermost enclosing transaction closes.
 */
public abstract class SnapshotJournal<T> extends SnapshotParticipant<T> {
    /**
     * The state when tracking began in the current outermost transaction, passed to onRootCommit.
     */
    private @Nullable T rootOriginal;
    /**
     * Makes sure only one outer-close callback is registered per outermost transaction, however
     * many updates happen.
     */
    private boolean tracking;

    @Override
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** Called after the outermost enclosing transaction commits. */
    protected void onRootCommit(T originalState) {}

    /** Called when the outermost enclosing transaction closes, committed or not. */
    protected void onRootClose() {}

    /** Restores a snapshot by delegating to {@link #revertToSnapshot}. */
    protected final void readSnapshot(T snapshot) {
        this.revertToSnapshot(snapshot);
    }

    @Override
    public void updateSnapshots(TransactionContext transaction) {
        if (!this.tracking) {
            this.tracking = true;
            this.rootOriginal = this.createSnapshot();
            transaction.addOuterCloseCallback(result -> {
                T original = this.rootOriginal;
                // Reset before the hooks run, so a hook that starts a new transaction registers a
                // fresh callback.
                this.tracking = false;
                this.rootOriginal = null;
                try {
                    if (result.wasCommitted()) {
                        this.onRootCommit(original);
                    }
                }
                finally {
                    // In finally so cleanup still happens if onRootCommit throws.
                    this.onRootClose();
                }
            });
        }
        // The base participant still records per-level snapshots for nested aborts.
        super.updateSnapshots(transaction);
    }
}
