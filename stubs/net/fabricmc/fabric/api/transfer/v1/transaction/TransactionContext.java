// Stand-in for Fabric API: an open transaction, as the operations that take part in it see it.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {

    Transaction openNested();

    int nestingDepth();

    Transaction getOpenTransaction(int nestingDepth);

    void addCloseCallback(CloseCallback callback);

    /**
     * Runs after the outermost transaction has closed, so the callback may open a new one.
     */
    void addOuterCloseCallback(OuterCloseCallback callback);

    enum Result {
        ABORTED,
        COMMITTED;

        public boolean wasAborted() {
            return this == ABORTED;
        }

        public boolean wasCommitted() {
            return this == COMMITTED;
        }
    }

    @FunctionalInterface
    interface CloseCallback {

        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {

        void afterOuterClose(Result result);
    }
}
