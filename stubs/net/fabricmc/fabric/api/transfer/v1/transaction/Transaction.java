// Stand-in for Fabric API: a transaction, one stack of them per thread.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {

    private static final ThreadLocal<List<Transaction>> OPEN = ThreadLocal.withInitial(ArrayList::new);

    private final List<Transaction> stack;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks = new ArrayList<>();
    private boolean open = true;

    private Transaction(List<Transaction> stack) {
        this.stack = stack;
        this.depth = stack.size();
        stack.add(this);
    }

    /**
     * Opens the outermost transaction of this thread; fails while another is open on it.
     */
    public static Transaction openOuter() {
        List<Transaction> stack = OPEN.get();
        if (!stack.isEmpty()) throw new IllegalStateException("An outer transaction is already open on this thread.");
        return new Transaction(stack);
    }

    @Override
    public Transaction openNested() {
        this.checkInnermost();
        return new Transaction(this.stack);
    }

    @Override
    public int nestingDepth() {
        return this.depth;
    }

    @Override
    public Transaction getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth >= this.stack.size()) throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
        return this.stack.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        this.checkOpen();
        this.closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback callback) {
        this.checkOpen();
        this.stack.get(0).outerCloseCallbacks.add(callback);
    }

    public void commit() {
        this.close(Result.COMMITTED);
    }

    public void abort() {
        this.close(Result.ABORTED);
    }

    /**
     * Aborts the transaction unless it was already committed or aborted.
     */
    @Override
    public void close() {
        if (this.open) this.abort();
    }

    private void close(Result result) {
        this.checkInnermost();
        // Callbacks run in reverse order, so later changes are undone before earlier ones.
        for (int i = this.closeCallbacks.size() - 1; i >= 0; i--) {
            this.closeCallbacks.get(i).onClose(this, result);
        }
        // A close callback that throws ends this method before the transaction is marked closed
        // and removed from the stack; Fabric API instead runs the remaining callbacks, closes the
        // transaction and then rethrows.
        this.open = false;
        this.stack.remove(this.depth);
        if (this.depth == 0) {
            for (OuterCloseCallback callback : this.outerCloseCallbacks) {
                callback.afterOuterClose(result);
            }
        }
    }

    private void checkOpen() {
        if (!this.open) throw new IllegalStateException("Transaction is closed.");
    }

    private void checkInnermost() {
        this.checkOpen();
        if (this.stack.size() != this.depth + 1) throw new IllegalStateException("A nested transaction is still open.");
    }
}
