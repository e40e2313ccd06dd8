/*
 * Provides minimal handlers for the transfer tests. Items keeps one slot as an immutable Slot
 * record and extends SnapshotJournal so that changes inside a transaction can be rolled back. Each
 * change calls updateSnapshots before it replaces the record, and a revert puts the saved record
 * back. Energy is a plain counter with no transaction support.
 */
package dev.shadowsoffire.placebo.fabric.transfer;

import dev.shadowsoffire.placebo.fabric.transfer.energy.EnergyHandler;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;
import dev.shadowsoffire.placebo.fabric.transfer.transaction.SnapshotJournal;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public final class TestHandlers {

    private TestHandlers() {}

    /**
     * Being immutable, a Slot can serve as its own snapshot without copying.
     */
    public record Slot(ItemResource resource, int amount) {}

    /** One transactional slot of one resource, holding up to Integer.MAX_VALUE. */
    public static class Items extends SnapshotJournal<Slot> implements ResourceHandler<ItemResource> {
        /**
         * The field is public so tests can read the amount directly. The index arguments below are
         * ignored, since size is 1.
         */
        public Slot slot = new Slot(ItemResource.EMPTY, 0);

        @Override
        public int size() { return 1; }

        @Override
        public ItemResource getResource(int index) { return this.slot.resource(); }

        @Override
        public long getAmountAsLong(int index) { return this.slot.amount(); }

        @Override
        public long getCapacityAsLong(int index, ItemResource resource) { return Integer.MAX_VALUE; }

        @Override
        public boolean isValid(int index, ItemResource resource) { return true; }

        @Override
        public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
            // n is 0 when the slot is non-empty and holds another resource. Otherwise it is
            // min(amount, MAX_VALUE - current), so the total never passes Integer.MAX_VALUE. For
            // example, with MAX_VALUE - 3 stored, a request of 10 gives 3.
            int n = this.slot.amount() > 0 && !this.slot.resource().equals(resource) ? 0 : Math.min(amount, Integer.MAX_VALUE - this.slot.amount());
            // Zero or negative results return before any snapshot is taken, so a failed insert
            // leaves the journal untouched.
            if (n <= 0) return 0;
            // The snapshot must come before the change so that revertToSnapshot restores the
            // previous Slot.
            this.updateSnapshots(transaction);
            this.slot = new Slot(resource, this.slot.amount() + n);
            return n;
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
            // Extracting a resource the slot does not hold, including from an empty slot, gives 0.
            int n = this.slot.resource().equals(resource) ? Math.min(amount, this.slot.amount()) : 0;
            if (n <= 0) return 0;
            this.updateSnapshots(transaction);
            // When the whole amount leaves, the resource resets to EMPTY so that any resource can
            // be inserted next.
            this.slot = new Slot(n == this.slot.amount() ? ItemResource.EMPTY : resource, this.slot.amount() - n);
            return n;
        }

        @Override
        protected Slot createSnapshot() { return this.slot; }

        @Override
        protected void revertToSnapshot(Slot snapshot) { this.slot = snapshot; }
    }

    /** Energy that ignores transactions: only for moves that commit. */
    public static class Energy implements EnergyHandler {
        public int amount;

        @Override
        public long getAmountAsLong() { return this.amount; }

        @Override
        public long getCapacityAsLong() { return Integer.MAX_VALUE; }

        @Override
        public int insert(int amount, TransactionContext transaction) {
            // This adds with no capacity or sign check and reports the full amount as moved.
            // extract below works the same way.
            this.amount += amount;
            return amount;
        }

        @Override
        public int extract(int amount, TransactionContext transaction) {
            this.amount -= amount;
            return amount;
        }
    }
}
