/*
 * Adapts between placebo's item and energy handlers and Fabric Transfer API item storages or
 * Reborn Energy storages, in both directions. Each adapter keeps no state of its own and forwards
 * every call to what it wraps, passing the caller's transaction through, so commit and rollback
 * stay with that transaction. Before wrapping, each conversion checks whether its input is already
 * one of these adapters and unwraps it, so repeated round trips do not stack layers. Long amounts
 * going to placebo handlers are clamped to the int range, and long results coming back from Fabric
 * or Reborn are cast to int.
 */
package dev.shadowsoffire.placebo.fabric.transfer;

import dev.shadowsoffire.placebo.fabric.transfer.energy.EnergyHandler;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

import team.reborn.energy.api.EnergyStorage;

/**
 * Bridge helpers between placebo's transfer handlers and Fabric Transfer API storages, plus the
 * Reborn Energy equivalents.
 */
public final class FabricTransfer {
    private FabricTransfer() {}

    /**
     * A Fabric Transfer API {@link SlottedStorage} view over an item {@link ResourceHandler}.
     * If {@code handler} already wraps a Fabric storage, that storage is returned directly.
     */
    public static SlottedStorage<ItemVariant> asStorage(ResourceHandler<ItemResource> handler) {
        // A wrapped storage is returned as is when it is slotted; otherwise storageOrSelf wraps
        // the adapter itself, whose slots come from its view lookup.
        return handler instanceof StorageResourceHandler wrapped ? wrapped.storageOrSelf() : new ResourceHandlerStorage(handler);
    }

    /**
     * A placebo {@link ResourceHandler} view over a Fabric Transfer API item {@link Storage}.
     * If {@code storage} was itself produced by {@link #asStorage}, the original handler is returned.
     */
    public static ResourceHandler<ItemResource> asHandler(Storage<ItemVariant> storage) {
        // Unwrapping gives asHandler(asStorage(h)) == h for any handler h that is not itself a
        // storage adapter.
        return storage instanceof ResourceHandlerStorage wrapped ? wrapped.handler : new StorageResourceHandler(storage);
    }

    /**
     * Presents a placebo {@link ResourceHandler} (assumed {@link ItemResource}-typed) as a Fabric
     * {@link SlottedStorage}.
     */
    @SuppressWarnings("unchecked")
    static final class ResourceHandlerStorage implements SlottedStorage<ItemVariant> {
        /**
         * Package-private so asHandler can reach the original handler when unwrapping.
         */
        final ResourceHandler<ItemResource> handler;

        ResourceHandlerStorage(ResourceHandler<ItemResource> handler) {
            this.handler = handler;
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            // Blank variants and non-positive amounts return 0 without reaching the handler.
            if (resource.isBlank() || maxAmount <= 0) return 0;
            // Clamping keeps the int positive: maxAmount 3,000,000,000 becomes 2,147,483,647,
            // whereas a bare cast would give -1,294,967,296.
            return this.handler.insert(ItemResource.of(resource), (int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || maxAmount <= 0) return 0;
            return this.handler.extract(ItemResource.of(resource), (int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
        }

        @Override
        public int getSlotCount() {
            return this.handler.size();
        }

        @Override
        public SingleSlotStorage<ItemVariant> getSlot(int slot) {
            // A fresh Slot per call holds only the index, so every read goes to the handler and
            // shows its current contents.
            return new Slot(slot);
        }

        @Override
        public java.util.Iterator<StorageView<ItemVariant>> iterator() {
            // The number of views is fixed by the handler's size at the moment iterator() is
            // called.
            List<StorageView<ItemVariant>> views = new ArrayList<>(this.handler.size());
            for (int i = 0; i < this.handler.size(); i++) {
                views.add(new Slot(i));
            }
            return views.iterator();
        }

        private final class Slot implements SingleSlotStorage<ItemVariant> {
            private final int index;

            Slot(int index) {
                this.index = index;
            }

            @Override
            public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                if (resource.isBlank() || maxAmount <= 0) return 0;
                return ResourceHandlerStorage.this.handler.insert(this.index, ItemResource.of(resource), (int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
            }

            @Override
            public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                if (resource.isBlank() || maxAmount <= 0) return 0;
                return ResourceHandlerStorage.this.handler.extract(this.index, ItemResource.of(resource), (int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
            }

            @Override
            public boolean isResourceBlank() {
                // A slot counts as blank exactly when the handler reports an empty resource at
                // that index.
                return ResourceHandlerStorage.this.handler.getResource(this.index).isEmpty();
            }

            @Override
            public ItemVariant getResource() {
                return ResourceHandlerStorage.this.handler.getResource(this.index).toVariant();
            }

            @Override
            public long getAmount() {
                return ResourceHandlerStorage.this.handler.getAmountAsLong(this.index);
            }

            @Override
            public long getCapacity() {
                // Capacity is asked for the resource currently in the slot, so an empty slot
                // reports the capacity the handler gives for an empty resource.
                return ResourceHandlerStorage.this.handler.getCapacityAsLong(this.index, ResourceHandlerStorage.this.handler.getResource(this.index));
            }
        }
    }

    /**
     * Presents a Fabric Transfer API item {@link Storage} as a placebo {@link ResourceHandler}.
     */
    @SuppressWarnings("unchecked")
    static final class StorageResourceHandler implements ResourceHandler<ItemResource> {
        private final Storage<ItemVariant> storage;

        StorageResourceHandler(Storage<ItemVariant> storage) {
            this.storage = storage;
        }

        SlottedStorage<ItemVariant> storageOrSelf() {
            // A storage that is not slotted gets slots through this adapter, whose index lookup
            // walks the storage's iterator.
            return this.storage instanceof SlottedStorage ? (SlottedStorage<ItemVariant>) this.storage : new ResourceHandlerStorage(this);
        }

        /** The {@code index}-th view, or {@code null} past the end. Resolves via the slot API when available, else iterates. */
        @Nullable
        private StorageView<ItemVariant> view(int index) {
            // Slotted storages are indexed directly, and an index at or past the slot count gives
            // null instead of calling getSlot.
            if (this.storage instanceof SlottedStorage<ItemVariant> slotted) {
                return index < slotted.getSlotCount() ? slotted.getSlot(index) : null;
            }
            // Without slots, the index-th view is found by iterating; i++ compares before
            // incrementing, so index 0 returns the first view, and each lookup costs time in
            // proportion to the index.
            int i = 0;
            for (StorageView<ItemVariant> v : this.storage) {
                if (i++ == index) return v;
            }
            return null;
        }

        @Override
        public int size() {
            if (this.storage instanceof SlottedStorage<ItemVariant> slotted) {
                return slotted.getSlotCount();
            }
            // Without slots, the size comes from a full iteration on every call.
            int n = 0;
            for (StorageView<ItemVariant> v : this.storage) {
                n++;
            }
            return n;
        }

        @Override
        public ItemResource getResource(int index) {
            StorageView<ItemVariant> v = this.view(index);
            // A missing view and a blank view both map to ItemResource.EMPTY.
            return v == null || v.isResourceBlank() ? ItemResource.EMPTY : ItemResource.of(v.getResource());
        }

        @Override
        public long getAmountAsLong(int index) {
            StorageView<ItemVariant> v = this.view(index);
            return v == null ? 0 : v.getAmount();
        }

        @Override
        public long getCapacityAsLong(int index, ItemResource resource) {
            StorageView<ItemVariant> v = this.view(index);
            return v == null ? 0 : v.getCapacity();
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            // Ignores the index and resource and reports only whether the storage accepts
            // insertion at all.
            return this.storage.supportsInsertion();
        }

        @Override
        public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
            // Indexed insertion works only on slotted storages with the index in range; in every
            // other case it inserts nothing and returns 0.
            if (this.storage instanceof SlottedStorage<ItemVariant> slotted && index < slotted.getSlotCount()) {
                // Fabric's insert returns no more than maxAmount, so casting the result back to
                // int cannot exceed amount.
                return (int) slotted.getSlot(index).insert(resource.toVariant(), amount, transaction);
            }
            return 0;
        }

        @Override
        public int insert(ItemResource resource, int amount, TransactionContext transaction) {
            // Only the non-indexed insert and extract run TransferPreconditions before delegating.
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            return (int) this.storage.insert(resource.toVariant(), amount, transaction);
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
            // Unlike indexed insert, indexed extract also works on storages without slots, because
            // view falls back to iteration.
            StorageView<ItemVariant> v = this.view(index);
            return v == null ? 0 : (int) v.extract(resource.toVariant(), amount, transaction);
        }

        @Override
        public int extract(ItemResource resource, int amount, TransactionContext transaction) {
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            return (int) this.storage.extract(resource.toVariant(), amount, transaction);
        }
    }

    /**
     * A Reborn Energy {@link EnergyStorage} view over a placebo {@link EnergyHandler}.
     * If {@code handler} already wraps a Reborn storage, that storage is returned directly.
     */
    public static EnergyStorage asRebornEnergy(EnergyHandler handler) {
        // Returning the stored Reborn storage means asRebornEnergy(asHandler(s)) gives back s
        // itself.
        if (handler instanceof RebornEnergyHandler wrapped) return wrapped.storage;
        // The anonymous storage captures handler, so amount and capacity are read live on each
        // call.
        return new EnergyStorage() {
            @Override
            public long insert(long maxAmount, TransactionContext transaction) {
                // Same clamping as the item path: a request above Integer.MAX_VALUE becomes
                // Integer.MAX_VALUE, and non-positive requests return 0 without calling the
                // handler.
                return maxAmount <= 0 ? 0 : handler.insert((int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
            }

            @Override
            public long extract(long maxAmount, TransactionContext transaction) {
                return maxAmount <= 0 ? 0 : handler.extract((int) Math.min(Integer.MAX_VALUE, maxAmount), transaction);
            }

            @Override
            public long getAmount() {
                return handler.getAmountAsLong();
            }

            @Override
            public long getCapacity() {
                return handler.getCapacityAsLong();
            }
        };
    }

    /**
     * A placebo {@link EnergyHandler} view over a Reborn Energy {@link EnergyStorage}.
     */
    public static EnergyHandler asHandler(EnergyStorage storage) {
        return new RebornEnergyHandler(storage);
    }

    /**
     * The record's storage component is what asRebornEnergy reads when unwrapping.
     */
    record RebornEnergyHandler(EnergyStorage storage) implements EnergyHandler {
        @Override
        public long getAmountAsLong() {
            return this.storage.getAmount();
        }

        @Override
        public long getCapacityAsLong() {
            return this.storage.getCapacity();
        }

        @Override
        public int insert(int amount, TransactionContext transaction) {
            // Non-positive amounts return 0 without calling the storage.
            return amount <= 0 ? 0 : (int) this.storage.insert(amount, transaction);
        }

        @Override
        public int extract(int amount, TransactionContext transaction) {
            return amount <= 0 ? 0 : (int) this.storage.extract(amount, transaction);
        }
    }
}
