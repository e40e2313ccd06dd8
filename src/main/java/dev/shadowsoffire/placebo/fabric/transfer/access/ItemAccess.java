package dev.shadowsoffire.placebo.fabric.transfer.access;

import dev.shadowsoffire.placebo.fabric.transfer.ResourceHandler;
import dev.shadowsoffire.placebo.fabric.transfer.TransferPreconditions;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;
import dev.shadowsoffire.placebo.fabric.transfer.transaction.SnapshotJournal;
import dev.shadowsoffire.placebo.fabric.transfer.transaction.Transactions;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A read/write view over a single item slot.
 *
 * <p>The {@linkplain #forStack(ItemStack) stack-backed} access participates in the
 * transaction itself: the live stack is only mutated at the outermost commit.
 */
public interface ItemAccess {

    /**
     * {@return an access over a stack slot that is mutated in-place only at the outermost commit}
     *
     * @param stack The non-empty stack.
     */
    static ItemAccess forStack(ItemStack stack) {
        // An empty stack carries no item to bind the slot to, and the item is fixed at
        // construction.
        if (stack.isEmpty()) throw new IllegalArgumentException("Expected stack to be non-empty.");
        return new StackItemAccess(stack);
    }

    /**
     * {@return an access delegating to a single index of a resource handler}
     *
     * @param handler The resource handler.
     * @param index   The slot index in the handler.
     */
    static ItemAccess forHandlerIndex(ResourceHandler<ItemResource> handler, int index) {
        // Each call reads the handler again, so this view follows whatever the handler holds at
        // that index.
        return new ItemAccess() {

            @Override
            public ItemResource getResource() {
                return handler.getResource(index);
            }

            @Override
            public int getAmount() {
                return handler.getAmountAsInt(index);
            }

            @Override
            public int insert(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.insert(index, resource, amount, transaction);
            }

            @Override
            public int extract(ItemResource resource, int amount, TransactionContext transaction) {
                return handler.extract(index, resource, amount, transaction);
            }
        };
    }

    ItemResource getResource();

    int getAmount();

    int insert(ItemResource resource, int amount, TransactionContext transaction);

    int extract(ItemResource resource, int amount, TransactionContext transaction);

    /**
     * Extracts up to {@code amount} of the current resource and replaces it with the same amount of
     * {@code newResource}; nothing changes unless the whole extracted amount can be inserted.
     *
     * @param newResource The resource to exchange.
     * @param amount      The amount to exchange.
     * @param transaction The transaction.
     * @return The amount exchanged, or 0.
     */
    default int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(newResource, amount);

        ItemResource currentResource = this.getResource();
        TransferPreconditions.checkNonEmpty(currentResource);

        // The nested transaction lets a partial insert roll back the extraction along with it.
        try (Transaction subTransaction = Transactions.open(transaction)) {
            int extracted = this.extract(currentResource, amount, subTransaction);
            // An insert of less than the full extracted amount aborts the subtransaction on close,
            // so a short exchange never leaves items removed.
            if (extracted > 0 && this.insert(newResource, extracted, subTransaction) == extracted) {
                subTransaction.commit();
                return extracted;
            }
            return 0;
        }
    }

    /**
     * Access over a stack slot. Changes are kept in a working copy; the live stack
     * is mutated only when an outermost transaction commits. Aborting never reverts it because it
     * was never touched.
     */
    final class StackItemAccess extends SnapshotJournal<ItemStack> implements ItemAccess {
        /**
         * The live stack; only onRootCommit writes to it.
         */
        private final ItemStack original;
        /**
         * Inserts are limited to this item, so the slot can be emptied and refilled but never
         * change item.
         */
        private final Item item;
        /**
         * Null means no change yet in the current outermost transaction; reads fall through to the
         * original.
         */
        private @Nullable ItemStack working;

        StackItemAccess(ItemStack stack) {
            this.original = stack;
            this.item = stack.getItem();
        }

        private ItemStack current() {
            return this.working != null ? this.working : this.original;
        }

        @Override
        public ItemResource getResource() {
            return ItemResource.of(this.current());
        }

        @Override
        public int getAmount() {
            return this.current().getCount();
        }

        private int capacity(ItemResource resource) {
            // The cap is 99 even if the resource reports a larger max stack size.
            return Math.min(99, resource.getMaxStackSize());
        }

        @Override
        public int insert(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            if (!resource.is(this.item)) return 0;
            ItemStack cur = this.current();
            if (!cur.isEmpty() && !resource.matches(cur)) return 0;
            // Space left under the cap. Example: cap 64 with 60 held gives min(amount, 4).
            int inserted = Math.min(amount, this.capacity(resource) - (cur.isEmpty() ? 0 : cur.getCount()));
            if (inserted <= 0) return 0;
            // The snapshot must be taken before working changes, or a rollback would restore the
            // new state.
            this.updateSnapshots(transaction);
            // A fresh stack built from the resource, so the live stack is never aliased here.
            this.working = resource.toStack((cur.isEmpty() ? 0 : cur.getCount()) + inserted);
            return inserted;
        }

        @Override
        public int extract(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            ItemStack cur = this.current();
            if (cur.isEmpty() || !resource.matches(cur)) return 0;
            int extracted = Math.min(amount, cur.getCount());
            if (extracted <= 0) return 0;
            this.updateSnapshots(transaction);
            // Copy first so that shrinking never touches the original or an earlier snapshot.
            ItemStack next = cur.copy();
            next.shrink(extracted);
            this.working = next;
            return extracted;
        }

        @Override
        protected ItemStack createSnapshot() {
            // A copy, so later edits to working cannot alter the saved state.
            return this.current().copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            this.working = snapshot;
        }

        @Override
        protected void onRootClose() {
            // Runs after onRootCommit, so the next transaction starts reading from the live stack
            // again.
            this.working = null;
        }

        @Override
        protected void onRootCommit(ItemStack originalState) {
            ItemStack result = this.working != null ? this.working : this.original;
            // No change was made, so the live stack is left as it is.
            if (result == this.original) return;
            if (result.isEmpty() || result.getItem() != this.item) {
                // Emptied or a different item: the live stack is cleared instead of being
                // rewritten.
                this.original.setCount(0);
            }
            else {
                // Clear-then-apply so that added, removed, and changed components all
                // end up matching 'result' rather than accumulating the stale ones.
                ((PatchedDataComponentMap) this.original.getComponents()).restorePatch(result.getComponentsPatch());
                // The count is set after the components so the stack ends up matching result.
                this.original.setCount(result.getCount());
            }
        }
    }
}
