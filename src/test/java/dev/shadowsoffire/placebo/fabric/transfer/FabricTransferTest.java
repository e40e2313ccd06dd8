/*
 * Tests the FabricTransfer adapters between this mod's ResourceHandler and EnergyHandler and
 * Fabric's SlottedStorage and Team Reborn's EnergyStorage, using TestHandlers. Wrapping an adapter
 * back the other way returns the original object. Long amounts from the Fabric side are capped at
 * Integer.MAX_VALUE, and blank or negative requests move nothing. Each test commits one outer
 * transaction and then checks the handler's state.
 */
package dev.shadowsoffire.placebo.fabric.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.shadowsoffire.placebo.fabric.transfer.energy.EnergyHandler;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

class FabricTransferTest {

    static final ItemVariant STONE = ItemVariant.of(new ItemStack(new Item(new Item.Properties())));

    @Test
    void handlerAsStorage() {
        TestHandlers.Items handler = new TestHandlers.Items();
        SlottedStorage<ItemVariant> storage = FabricTransfer.asStorage(handler);
        // asHandler unwraps the adapter to the exact handler it wraps.
        assertSame(handler, FabricTransfer.asHandler(storage));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(0, storage.insert(ItemVariant.blank(), 5, tx));
            assertEquals(0, storage.insert(STONE, -1, tx));
            // 5,000,000,000 is capped to Integer.MAX_VALUE, which is also the slot's capacity, so
            // the slot ends full.
            assertEquals(Integer.MAX_VALUE, storage.insert(STONE, 5_000_000_000L, tx));
            // Taking MAX_VALUE - 7 from slot 0 leaves 7, which is checked after the commit.
            assertEquals(Integer.MAX_VALUE - 7L, storage.getSlot(0).extract(STONE, Integer.MAX_VALUE - 7L, tx));
            assertEquals(0, storage.extract(STONE, -1, tx));
            tx.commit();
        }
        assertEquals(7, handler.slot.amount());
    }

    @Test
    void storageAsHandler() {
        TestHandlers.Items items = new TestHandlers.Items();
        SlottedStorage<ItemVariant> inner = FabricTransfer.asStorage(items);
        // A storage that asStorage did not make but that delegates to one. So asHandler cannot
        // unwrap it and must build a real adapter.
        SlottedStorage<ItemVariant> storage = new SlottedStorage<>() {
            @Override
            public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) { return inner.insert(resource, maxAmount, transaction); }

            @Override
            public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) { return inner.extract(resource, maxAmount, transaction); }

            @Override
            public Iterator<StorageView<ItemVariant>> iterator() { return inner.iterator(); }

            @Override
            public int getSlotCount() { return 1; }

            @Override
            public SingleSlotStorage<ItemVariant> getSlot(int slot) { return inner.getSlot(slot); }
        };
        ResourceHandler<ItemResource> handler = FabricTransfer.asHandler(storage);
        // The adapter unwraps back to the anonymous storage, not to the inner one.
        assertSame(storage, FabricTransfer.asStorage(handler));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(7, handler.insert(ItemResource.of(STONE), 7, tx));
            // 7 in, 2 out of slot 0 leaves 5, both in the handler and as read through the adapter.
            assertEquals(2, handler.extract(0, ItemResource.of(STONE), 2, tx));
            tx.commit();
        }
        assertEquals(5, items.slot.amount());
        assertEquals(5, handler.getAmountAsLong(0));
    }

    @Test
    void energyBothWays() {
        TestHandlers.Energy handler = new TestHandlers.Energy();
        EnergyStorage storage = FabricTransfer.asRebornEnergy(handler);
        EnergyHandler back = FabricTransfer.asHandler(storage);
        assertSame(storage, FabricTransfer.asRebornEnergy(back));
        try (Transaction tx = Transaction.openOuter()) {
            // A negative insert gives 0.
            assertEquals(0, storage.insert(-5, tx));
            // 5,000,000,000 is capped to Integer.MAX_VALUE before it reaches the int-based
            // handler.
            assertEquals(Integer.MAX_VALUE, storage.insert(5_000_000_000L, tx));
            // Extracting 40 through the re-wrapped handler leaves MAX_VALUE - 40.
            assertEquals(40, back.extract(40, tx));
            tx.commit();
        }
        assertEquals(Integer.MAX_VALUE - 40, handler.amount);
        assertEquals(Integer.MAX_VALUE - 40L, back.getAmountAsLong());
    }
}
