/*
 * Registers block-entity, block and item providers once through the mod bus's
 * RegisterCapabilitiesEvent, then checks what Fabric's ItemStorage.SIDED and EnergyStorage.SIDED
 * lookups and the capabilities' own getCapability queries return for them. Handlers built on
 * boolean-simulate interfaces are expected to change only when the outer Transaction commits. A
 * later move in the same transaction is expected to count the pending earlier ones. Handler
 * fixtures are static, so each test depends on the state the others leave. place() builds a fresh
 * Level holding one block entity at POS.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.eventbus.Buses;
import dev.shadowsoffire.placebo.fabric.items.IItemHandler;
import dev.shadowsoffire.placebo.fabric.items.IItemHandlerModifiable;
import dev.shadowsoffire.placebo.fabric.transfer.TestHandlers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import team.reborn.energy.api.EnergyStorage;

class CapabilitiesTest {

    static final AtomicBoolean REGISTERED = new AtomicBoolean();
    /**
     * One BlockEntityType per scenario, so each placed block entity reaches only the provider
     * registered for its type.
     */
    static final BlockEntityType<BlockEntity> ITEMS = new BlockEntityType<>(), ENERGY = new BlockEntityType<>(), HANDLER = new BlockEntityType<>(),
        FORGE_ENERGY = new BlockEntityType<>(), OTHER = new BlockEntityType<>(), SHARED = new BlockEntityType<>();
    static final Block BLOCK = new Block(), TARGET = new Block();
    static final BlockPos POS = new BlockPos(1, 2, 3);
    static final BlockCapability<String, Direction> CAP = new BlockCapability<>(Identifier.fromNamespaceAndPath("test", "cap"), String.class);
    static final ItemVariant STONE = ItemVariant.of(new ItemStack(new Item(new Item.Properties())));
    static final TestHandlers.Items items = new TestHandlers.Items();
    static final TestHandlers.Energy energy = new TestHandlers.Energy();
    static final SlotHandler slotHandler = new SlotHandler();
    static final Battery battery = new Battery();
    static final ItemCapability<String, Void> ITEM_CAP = new ItemCapability<>(Identifier.fromNamespaceAndPath("test", "item"), String.class);
    static final Item A = new Item(new Item.Properties()), B = new Item(new Item.Properties());
    /**
     * A dynamic proxy implementing both IEnergyStorage and Reborn's EnergyStorage, used to check
     * that the lookup hands such an object back as the same instance.
     */
    static final IEnergyStorage rebornToo = (IEnergyStorage) proxy(IEnergyStorage.class, EnergyStorage.class);
    /**
     * Number of registrations added by the single ItemHandler registration, measured inside the
     * listener; the test expects 1.
     */
    static int itemHandlerCount;
    /**
     * The SHARED provider reads this field at lookup time, not at registration, so a test can swap
     * in a fresh handler before finding storages.
     */
    static SlotsHandler slots;

    @BeforeAll
    static void register() {
        // Registered directly on the capability, outside the event, as the fallback that
        // item-specific providers are expected to beat.
        ITEM_CAP.registerProvider((stack, ctx) -> "raw");
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, e -> {
            // getAndSet lets only the first posted event register; any later post returns at once,
            // so no provider is added twice.
            if (REGISTERED.getAndSet(true)) return;
            // DOWN yields null, so a lookup from below is expected to find no storage at all.
            e.registerBlockEntity(Capabilities.Item.BLOCK, ITEMS, (be, dir) -> dir == Direction.DOWN ? null : items);
            e.registerBlockEntity(Capabilities.Energy.BLOCK, ENERGY, (be, dir) -> energy);
            // Counting before and after isolates what this one call adds to the item-handler
            // registrations.
            int before = CapabilityRegistration.itemHandlerRegistrations();
            e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, HANDLER, (be, dir) -> slotHandler);
            itemHandlerCount = CapabilityRegistration.itemHandlerRegistrations() - before;
            e.registerBlockEntity(Capabilities.ItemHandler.BLOCK, SHARED, (be, dir) -> slots);
            // UP gives an object that is already a Reborn storage; every other side gives the
            // plain Battery, which the lookup must adapt.
            e.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, FORGE_ENERGY, (be, dir) -> dir == Direction.UP ? rebornToo : battery);
            // This provider answers only UP, leaving DOWN to the block provider registered for
            // TARGET.
            e.registerBlockEntity(CAP, OTHER, (be, dir) -> dir == Direction.UP ? "entity" : null);
            e.registerBlock(CAP, (level, pos, state, be, dir) -> "block", TARGET);
            // Two providers for item A; the test expects the later one, "new", to answer.
            e.registerItem(ITEM_CAP, (stack, ctx) -> "old", A);
            e.registerItem(ITEM_CAP, (stack, ctx) -> "new", A);
        });
        // The providers above exist only once this event has been posted.
        Buses.MOD.post(new RegisterCapabilitiesEvent());
    }

    static Level place(BlockEntityType<?> type, Block block) {
        Level level = new Level(null);
        level.setBlockEntity(new BlockEntity(type, POS, block.defaultBlockState()));
        return level;
    }

    static Object proxy(Class<?>... types) {
        // Every call on the proxy returns null; the tests only compare it by identity.
        return Proxy.newProxyInstance(IEnergyStorage.class.getClassLoader(), types, (p, m, a) -> null);
    }

    @Test
    void itemResourceHandlerTakesCommittedInsertsOnly() {
        Level level = place(ITEMS, BLOCK);
        var storage = ItemStorage.SIDED.find(level, POS, Direction.UP);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(10, storage.insert(STONE, 10, tx));
            tx.commit();
        }
        // Closed without commit, so this insert is rolled back; 10 is only what would have moved.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(10, storage.insert(STONE, 10, tx));
        }
        // Only the committed 10 reached the handler.
        assertEquals(10, items.slot.amount());
        assertNull(ItemStorage.SIDED.find(level, POS, Direction.DOWN));
    }

    @Test
    void energyHandlerMovesEnergy() {
        // NORTH is not excluded by the provider, so any side other than the null cases returns the
        // same energy handler.
        var storage = EnergyStorage.SIDED.find(place(ENERGY, BLOCK), POS, Direction.NORTH);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(30, storage.insert(30, tx));
            assertEquals(12, storage.extract(12, tx));
            tx.commit();
        }
        // 30 inserted minus 12 extracted in one committed transaction leaves 18.
        assertEquals(18, energy.amount);
    }

    @Test
    void itemHandlerChangesOnlyOnCommit() {
        assertEquals(1, itemHandlerCount);
        var storage = ItemStorage.SIDED.find(place(HANDLER, BLOCK), POS, Direction.UP);
        try (Transaction tx = Transaction.openOuter()) {
            // The handler holds at most 16, so only 16 of the 20 fit; the transaction is not
            // committed, so nothing stays.
            assertEquals(16, storage.insert(STONE, 20, tx));
        }
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(10, storage.insert(STONE, 10, tx));
            // The nested transaction closes without commit, so its 4 are rolled back while the
            // outer 10 survive.
            try (Transaction nested = tx.openNested()) {
                assertEquals(4, storage.insert(STONE, 4, nested));
            }
            // Nothing reaches the handler before the outer commit.
            assertEquals(0, slotHandler.count);
            tx.commit();
        }
        assertEquals(10, slotHandler.count);
        // A second move in the same transaction counts the first, which the handler has not seen yet.
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(5, storage.insert(STONE, 5, tx));
            // 10 committed plus 5 pending leaves room for only 1 under the limit of 16.
            assertEquals(1, storage.insert(STONE, 5, tx));
            tx.commit();
        }
        assertEquals(16, slotHandler.count);
    }

    @Test
    void storagesOverOneHandlerSeeEachOthersMovesInOneTransaction() {
        ItemVariant iron = ItemVariant.of(new ItemStack(A)), gold = ItemVariant.of(new ItemStack(B));
        Level level = place(SHARED, BLOCK);
        // Set after place() but before the lookups, which is enough because the provider reads the
        // field when called.
        slots = new SlotsHandler();
        slots.setStackInSlot(0, iron.toStack(14));
        slots.setStackInSlot(1, iron.toStack(5));
        slots.setStackInSlot(2, gold.toStack(3));
        try (Transaction tx = Transaction.openOuter()) {
            var up = ItemStorage.SIDED.find(level, POS, Direction.UP);
            var north = ItemStorage.SIDED.find(level, POS, Direction.NORTH);
            assertEquals(10, up.extract(iron, 10, tx));
            // Slot 0 had 14 and up took 10, leaving 4; with the 5 in slot 1 north finds 9.
            assertEquals(9, north.extract(iron, 10, tx));
            tx.commit();
        }
        // Both iron slots emptied on commit; the gold in slot 2 is untouched.
        assertEquals(List.of(0, 0, 3), slots.counts());
        slots = new SlotsHandler();
        try (Transaction tx = Transaction.openOuter()) {
            var up = ItemStorage.SIDED.find(level, POS, Direction.UP);
            var north = ItemStorage.SIDED.find(level, POS, Direction.NORTH);
            assertEquals(40, up.insert(gold, 40, tx));
            // Up filled slots 0 and 1 to their limit of 20, so north can place only 20 of its 40,
            // into slot 2.
            assertEquals(20, north.insert(gold, 40, tx));
            tx.commit();
        }
        assertEquals(List.of(20, 20, 20), slots.counts());
    }

    @Test
    void energyStorageGivesRebornStoragesAsTheyAreAndAdaptsPlainOnes() {
        Level level = place(FORGE_ENERGY, BLOCK);
        // The Reborn-capable provider result comes back as the same object, not wrapped.
        assertSame(rebornToo, EnergyStorage.SIDED.find(level, POS, Direction.UP));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(60, EnergyStorage.SIDED.find(level, POS, Direction.DOWN).insert(60, tx));
            // Both sides adapt the same Battery of 100; the 60 pending from DOWN leave room for
            // 40.
            assertEquals(40, EnergyStorage.SIDED.find(level, POS, Direction.NORTH).insert(60, tx));
            // The battery itself is unchanged until commit.
            assertEquals(0, battery.stored);
            tx.commit();
        }
        try (Transaction tx = Transaction.openOuter()) {
            // Not committed, so the extract is rolled back and the battery stays full at 100.
            assertEquals(30, EnergyStorage.SIDED.find(level, POS, Direction.DOWN).extract(30, tx));
        }
        assertEquals(100, battery.stored);
    }

    @Test
    void otherCapabilitiesAnswerThroughTheirOwnQuery() {
        Level level = place(OTHER, BLOCK);
        assertEquals("entity", CAP.getCapability(level, POS, null, null, Direction.UP));
        // With the plain BLOCK there is no block provider, and the block-entity provider gives
        // null for DOWN.
        assertNull(CAP.getCapability(level, POS, null, null, Direction.DOWN));
        // With TARGET the block provider answers DOWN, where the block-entity provider gives null.
        assertEquals("block", CAP.getCapability(place(OTHER, TARGET), POS, null, null, Direction.DOWN));
    }

    @Test
    void itemProvidersAnswerForTheirItemsNewestFirstBeforeRawOnes() {
        assertEquals("new", ITEM_CAP.getCapability(new ItemStack(A), null));
        // B has no item-specific provider, so the raw one answers.
        assertEquals("raw", ITEM_CAP.getCapability(new ItemStack(B), null));
        // An empty stack of A gets null, not even the raw answer.
        assertNull(ITEM_CAP.getCapability(new ItemStack(A, 0), null));
    }

    @Test
    void entityCapabilityGivesFirstNonNullAnswer() {
        EntityCapability<String, Void> cap = new EntityCapability<>(Identifier.fromNamespaceAndPath("test", "entity"), String.class);
        // A provider returning null is skipped; the first non-null in registration order wins over
        // "second".
        cap.registerProvider((e, ctx) -> null);
        cap.registerProvider((e, ctx) -> "first");
        cap.registerProvider((e, ctx) -> "second");
        assertEquals("first", cap.getCapability(new Entity(null), null));
    }

    /** Three slots of up to 20 items each. */
    static class SlotsHandler implements IItemHandlerModifiable {
        final ItemStack[] stacks = { ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY };

        List<Integer> counts() { return Arrays.stream(this.stacks).map(ItemStack::getCount).toList(); }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { this.stacks[slot] = stack; }

        @Override
        public int getSlots() { return 3; }

        @Override
        public ItemStack getStackInSlot(int slot) { return this.stacks[slot]; }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ItemStack held = this.stacks[slot];
            // Only an empty slot or one with the same item and components accepts; e.g. 14 held
            // and 10 offered gives n = min(10, 6) = 6, returning 4.
            int n = held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack) ? Math.min(stack.getCount(), 20 - held.getCount()) : 0;
            // A simulated insert computes n but leaves the slot unchanged.
            if (!simulate && n > 0) this.stacks[slot] = ItemVariant.of(stack).toStack(held.getCount() + n);
            return ItemVariant.of(stack).toStack(stack.getCount() - n);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack held = this.stacks[slot];
            // The extract does not check the item asked for; e.g. 5 held and 10 asked gives n = 5,
            // emptying the slot.
            int n = Math.min(amount, held.getCount());
            if (!simulate) this.stacks[slot] = ItemVariant.of(held).toStack(held.getCount() - n);
            return ItemVariant.of(held).toStack(n);
        }

        @Override
        public int getSlotLimit(int slot) { return 20; }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) { return true; }
    }

    static class Battery implements IEnergyStorage {
        int stored;

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Capacity is 100; e.g. 60 stored and 60 offered moves min(60, 40) = 40.
            int moved = Math.min(maxReceive, 100 - this.stored);
            if (!simulate) this.stored += moved;
            return moved;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int moved = Math.min(maxExtract, this.stored);
            if (!simulate) this.stored -= moved;
            return moved;
        }

        @Override
        public int getEnergyStored() { return this.stored; }

        @Override
        public int getMaxEnergyStored() { return 100; }

        @Override
        public boolean canExtract() { return true; }

        @Override
        public boolean canReceive() { return true; }
    }

    /**
     * One counter-backed slot of STONE holding up to 16 that accepts any item but never gives
     * items back.
     */
    static class SlotHandler implements IItemHandler {
        int count;

        @Override
        public int getSlots() { return 1; }

        @Override
        public ItemStack getStackInSlot(int slot) { return STONE.toStack(this.count); }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // With 10 held and 5 offered, n = min(5, 6) = 5; the remainder is always returned as
            // STONE.
            int n = Math.min(stack.getCount(), 16 - this.count);
            if (!simulate) this.count += n;
            return STONE.toStack(stack.getCount() - n);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }

        @Override
        public int getSlotLimit(int slot) { return 16; }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) { return true; }
    }
}
