package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.items.IItemHandler;
import dev.shadowsoffire.placebo.fabric.transfer.transaction.SnapshotJournal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.common.collect.MapMaker;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.world.item.ItemStack;

/**
 * A Fabric item {@link Storage} over an {@link IItemHandler}. The handler knows no transactions,
 * so each move is simulated to learn its amount and only made for real when the outermost
 * transaction commits.
 */
final class ItemHandlerStorage extends SnapshotJournal<Integer> implements Storage<ItemVariant> {

    /**
     * One storage per handler (by identity), so every lookup in a transaction shares its pending moves; an open
     * transaction holds a storage with moves, and otherwise a new one is the same.
     */
    private static final Map<IItemHandler, ItemHandlerStorage> STORAGES = new MapMaker().weakKeys().weakValues().makeMap();

    private final IItemHandler handler;
    /**
     * The real moves waiting for the outermost commit; a snapshot is how many there were.
     */
    private final List<Move> pending = new ArrayList<>();

    /**
     * One real move into or out of a slot. The amount is always positive, because only amounts
     * above zero are recorded.
     */
    private record Move(int slot, ItemVariant resource, int amount, boolean insert) {}

    private ItemHandlerStorage(IItemHandler handler) {
        this.handler = handler;
    }

    static Storage<ItemVariant> of(IItemHandler handler) {
        return STORAGES.computeIfAbsent(handler, ItemHandlerStorage::new);
    }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long inserted = 0;
        // Slots are tried in index order, stopping once the whole amount is placed.
        for (int slot = 0; slot < this.handler.getSlots() && inserted < maxAmount; slot++) {
            int before = this.pending(slot, resource, true);
            // A slot whose pending moves cannot be simulated past is skipped, not failed.
            if (before < 0) continue;
            // Simulated together with the moves still pending on the slot, which the handler has not seen.
            int wanted = (int) Math.min(Integer.MAX_VALUE - before, maxAmount - inserted);
            // Example: with 10 pending on the slot and 20 wanted, a stack of 30 is simulated. A
            // remainder of 5 means 15 more are accepted.
            int accepted = wanted - this.handler.insertItem(slot, resource.toStack(before + wanted), true).getCount();
            // Nothing is recorded for zero, so no snapshot is taken.
            if (accepted > 0) {
                this.record(transaction, new Move(slot, resource, accepted, true));
                inserted += accepted;
            }
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        long extracted = 0;
        for (int slot = 0; slot < this.handler.getSlots() && extracted < maxAmount; slot++) {
            extracted += this.extract(slot, resource, maxAmount - extracted, transaction);
        }
        return extracted;
    }

    private int extract(int slot, ItemVariant resource, long maxAmount, TransactionContext transaction) {
        int before = this.pending(slot, resource, false);
        // The slot must hold the resource now, because extractItem takes by slot and amount alone.
        if (before < 0 || !resource.matches(this.handler.getStackInSlot(slot))) return 0;
        int wanted = (int) Math.min(Integer.MAX_VALUE - before, maxAmount);
        // Example: with 4 pending out of the slot and 10 wanted, 14 is simulated. If 12 would come
        // out, 8 more are taken.
        int taken = this.handler.extractItem(slot, before + wanted, true).getCount() - before;
        if (taken > 0) this.record(transaction, new Move(slot, resource, taken, false));
        // The result is negative when the slot now yields less than is already pending. That is
        // reported as nothing taken.
        return Math.max(0, taken);
    }

    /**
     * The amount the pending moves put into (or take from) the slot, or -1 when one of them moves
     * another resource or the other way, which a simulation cannot see past.
     */
    private int pending(int slot, ItemVariant resource, boolean insert) {
        int amount = 0;
        for (Move move : this.pending) {
            if (move.slot() != slot) continue;
            // Summing mixed moves on one slot would give a wrong simulation, so they are refused.
            if (move.insert() != insert || !move.resource().equals(resource)) return -1;
            amount += move.amount();
        }
        return amount;
    }

    private void record(TransactionContext transaction, Move move) {
        // The snapshot comes first, so a revert drops this move.
        this.updateSnapshots(transaction);
        this.pending.add(move);
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        // The slot count is read once per call. Later changes to it are not seen by this iterator.
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        for (int i = 0; i < this.handler.getSlots(); i++) {
            views.add(new SlotView(i));
        }
        return views.iterator();
    }

    @Override
    protected Integer createSnapshot() {
        return this.pending.size();
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        // Drops only the moves added after the snapshot and keeps the earlier ones in order.
        this.pending.subList(snapshot, this.pending.size()).clear();
    }

    @Override
    protected void onRootCommit(Integer originalState) {
        // Moves are replayed in recorded order, the order their simulations assumed.
        for (Move move : this.pending) {
            if (move.insert()) this.handler.insertItem(move.slot(), move.resource().toStack(move.amount()), false);
            else this.handler.extractItem(move.slot(), move.amount(), false);
        }
    }

    @Override
    protected void onRootClose() {
        // Runs after commit or abort, so the next transaction starts with no moves.
        this.pending.clear();
    }

    /**
     * A view of one slot as the handler holds it now, before any pending move.
     */
    private final class SlotView implements StorageView<ItemVariant> {
        private final int slot;

        SlotView(int slot) {
            this.slot = slot;
        }

        private ItemStack stack() {
            return ItemHandlerStorage.this.handler.getStackInSlot(this.slot);
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notBlankNotNegative(resource, maxAmount);
            // Goes through the shared pending moves of the enclosing storage, so its transaction
            // sees the other moves on this slot.
            return ItemHandlerStorage.this.extract(this.slot, resource, maxAmount, transaction);
        }

        @Override
        public boolean isResourceBlank() {
            return this.stack().isEmpty();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(this.stack());
        }

        @Override
        public long getAmount() {
            return this.stack().getCount();
        }

        @Override
        public long getCapacity() {
            // The handler's limit for the slot, not the item's own stack size.
            return ItemHandlerStorage.this.handler.getSlotLimit(this.slot);
        }
    }
}
