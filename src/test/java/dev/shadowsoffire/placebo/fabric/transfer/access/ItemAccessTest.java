/*
 * Tests ItemAccess over a live ItemStack and over one index of a ResourceHandler. forStack access
 * changes the stack only when the outer transaction commits, keeps the stack's components, and
 * caps inserts at both the item's max stack size and 99. exchange swaps the resource only when the
 * whole stack is swapped. forHandlerIndex reads through to its handler, so direct changes to the
 * handler show in the access.
 */
package dev.shadowsoffire.placebo.fabric.transfer.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.shadowsoffire.placebo.fabric.transfer.TestHandlers;
import dev.shadowsoffire.placebo.fabric.transfer.item.ItemResource;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemAccessTest {

    /**
     * A test-only component that lets tests check that components survive and that exchange
     * replaces them.
     */
    static final DataComponentType<String> NAME = DataComponentType.<String>builder().build();

    static ItemStack stack(Item item, int count, String name) {
        ItemStack stack = new ItemStack(item, count);
        stack.set(NAME, name);
        return stack;
    }

    static Item item(int maxStack) {
        return new Item(new Item.Properties().stacksTo(maxStack));
    }

    @Test
    void forStackWritesTheLiveStackOnlyOnCommit() {
        ItemStack stack = stack(item(64), 5, "a");
        ItemAccess access = ItemAccess.forStack(stack);
        ItemResource resource = ItemResource.of(stack);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(10, access.insert(resource, 10, tx));
            // Inside the transaction the insert is reported, but the stack is unchanged. With no
            // commit, it stays at 5 afterwards too.
            assertEquals(5, stack.getCount());
        }
        assertEquals(5, stack.getCount());
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(2, access.extract(resource, 2, tx));
            try (Transaction nested = tx.openNested()) {
                // The nested transaction closes without commit, so its extract of 3 is rolled
                // back; 5 - 2 leaves 3.
                assertEquals(3, access.extract(resource, 3, nested));
            }
            assertEquals(3, access.getAmount());
            tx.commit();
        }
        assertEquals(3, stack.getCount());
        assertEquals("a", stack.get(NAME));
        // A slot emptied by one commit is refilled by the next.
        try (Transaction tx = Transaction.openOuter()) {
            // Taking all 3 empties the stack, yet the next commit can still fill it to 4.
            assertEquals(3, access.extract(resource, 3, tx));
            tx.commit();
        }
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(4, access.insert(resource, 4, tx));
            tx.commit();
        }
        assertEquals(4, stack.getCount());
    }

    @Test
    void forStackCapsAtMaxStackSizeAndAt99() {
        ItemStack small = new ItemStack(item(16), 10), big = new ItemStack(item(200), 90);
        try (Transaction tx = Transaction.openOuter()) {
            // Max stack size 16 with 10 held lets 6 of the 20 in. For the 200-stack item, 90 held
            // stops at 99, so only 9 fit.
            assertEquals(6, ItemAccess.forStack(small).insert(ItemResource.of(small), 20, tx));
            assertEquals(9, ItemAccess.forStack(big).insert(ItemResource.of(big), 20, tx));
            tx.commit();
        }
        assertEquals(16, small.getCount());
        assertEquals(99, big.getCount());
        // forStack refuses an empty stack with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ItemAccess.forStack(ItemStack.EMPTY));
    }

    @Test
    void exchangeOnlyWhenTheWholeAmountFits() {
        Item item = item(64);
        ItemStack one = stack(item, 1, "a"), three = stack(item, 3, "a");
        ItemResource renamed = ItemResource.of(stack(item, 1, "b"));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(1, ItemAccess.forStack(one).exchange(renamed, 1, tx));
            // Exchanging 1 of 3 would leave 2 of the old resource, so nothing is exchanged and the
            // stack keeps its count.
            assertEquals(0, ItemAccess.forStack(three).exchange(renamed, 1, tx));
            tx.commit();
        }
        assertEquals("b", one.get(NAME));
        assertEquals(3, three.getCount());
    }

    @Test
    void forHandlerIndexFollowsItsHandler() {
        TestHandlers.Items handler = new TestHandlers.Items();
        ItemAccess access = ItemAccess.forHandlerIndex(handler, 0);
        ItemResource resource = ItemResource.of(new ItemStack(item(64)));
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(4, access.insert(resource, 4, tx));
            // This insert goes straight to the handler, and the access sees 4 + 3 = 7.
            assertEquals(3, handler.insert(resource, 3, tx));
            assertEquals(7, access.getAmount());
            tx.commit();
        }
        assertEquals(7, handler.slot.amount());
    }
}
