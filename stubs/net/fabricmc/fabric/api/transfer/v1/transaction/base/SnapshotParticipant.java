// Stand-in for Fabric API: takes part in transactions by saving its state once per nesting level.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public abstract class SnapshotParticipant<T> implements TransactionContext.CloseCallback {

    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    /**
     * Call before each change: saves the state unless this level already holds a snapshot.
     */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.nestingDepth();
        while (this.snapshots.size() <= depth) this.snapshots.add(null);
        if (this.snapshots.get(depth) == null) {
            this.snapshots.set(depth, this.createSnapshot());
            transaction.addCloseCallback(this);
        }
    }

    @Override
    public void onClose(TransactionContext transaction, TransactionContext.Result result) {
        int depth = transaction.nestingDepth();
        T snapshot = this.snapshots.set(depth, null);
        // A commit at depth 0 only drops the snapshot; Fabric then also calls onFinalCommit.
        if (result.wasAborted()) {
            this.readSnapshot(snapshot);
        }
        else if (depth > 0 && this.snapshots.get(depth - 1) == null) {
            // The parent had no snapshot of its own, so the state before this level is its state too.
            this.snapshots.set(depth - 1, snapshot);
            transaction.getOpenTransaction(depth - 1).addCloseCallback(this);
        }
    }
}
