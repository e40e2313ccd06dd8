/*
 * Tests DeferredRegister: entries added with register(name, factory) stay unbound until
 * register(Buses.MOD) flushes them into the registry under namespace "test", after which their
 * holders resolve. A flush runs each factory once and ignores a repeat flush. It also refuses
 * entries added afterwards and names already present in the registry. Further tests cover block
 * holders and their items, holders made from a bare key, data component types built at the flush,
 * and attachment types sent to Fabric's AttachmentRegistry.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.placebo.fabric.attachment.AttachmentType;
import dev.shadowsoffire.placebo.fabric.eventbus.Buses;

import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class DeferredRegisterTest {

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("test", path);
    }

    private static Item item() {
        return new Item(new Item.Properties());
    }

    @Test
    void itemIsRegisteredWhenTheRegisterIsFlushed() {
        DeferredRegister.Items items = DeferredRegister.createItems("test");
        DeferredItem<Item> ruby = items.register("ruby", DeferredRegisterTest::item);
        assertFalse(ruby.isBound());
        // Before the flush, get throws an IllegalStateException whose message mentions a
        // registration-order bug.
        assertTrue(assertThrows(IllegalStateException.class, ruby::get).getMessage().contains("registration-order bug"));

        // This call is the flush; only after it does test:ruby exist in BuiltInRegistries.ITEM.
        items.register(Buses.MOD);
        Item registered = BuiltInRegistries.ITEM.getValue(id("ruby"));
        assertSame(registered, ruby.get());
        // toStack(3) gives a stack of the registered item with count 3.
        ItemStack stack = ruby.toStack(3);
        assertSame(registered, stack.getItem());
        assertEquals(3, stack.getCount());
    }

    @Test
    void flushRunsOnceAndRefusesLateOrDuplicateEntries() {
        DeferredRegister.Items items = DeferredRegister.createItems("test");
        AtomicInteger made = new AtomicInteger();
        items.register("opal", () -> {
            made.incrementAndGet();
            return item();
        });
        items.register(Buses.MOD);
        // The repeat flush adds nothing, so the factory still ran once.
        items.register(Buses.MOD);
        assertEquals(1, made.get());
        // After the flush, adding an entry throws and nothing is registered under "late".
        assertThrows(IllegalStateException.class, () -> items.register("late", DeferredRegisterTest::item));
        assertFalse(BuiltInRegistries.ITEM.containsKey(id("late")));

        DeferredRegister.Items again = DeferredRegister.createItems("test");
        again.register("opal", DeferredRegisterTest::item);
        // "opal" was already registered by the flush above, so flushing a second register with the
        // same name throws.
        assertThrows(IllegalStateException.class, () -> again.register(Buses.MOD));
    }

    @Test
    void blockHolderResolvesItsItem() {
        DeferredRegister.Blocks blocks = DeferredRegister.createBlocks("test");
        DeferredBlock<Block> slate = blocks.register("slate", Block::new);
        blocks.register(Buses.MOD);
        Block block = BuiltInRegistries.BLOCK.getValue(id("slate"));
        assertSame(block, slate.get());
        // The holder's item is the same Item the registered block gives.
        assertSame(block.asItem(), slate.asItem());
    }

    @Test
    void holderFromKeyBindsToAnEntryRegisteredElsewhere() {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id("agate"));
        // The holder is made from a key alone, with no DeferredRegister. It binds once any code
        // registers that key, here Registry.registerForHolder.
        DeferredHolder<Item, Item> agate = DeferredHolder.create(key);
        assertFalse(agate.isBound());

        Item item = item();
        Holder.Reference<Item> ref = Registry.registerForHolder(BuiltInRegistries.ITEM, id("agate"), item);
        assertSame(item, agate.get());
        // The holder equals the registry's own reference for the same key, and it differs from the
        // reference for another key.
        assertEquals(agate, ref);
        assertNotEquals(agate, Registry.registerForHolder(BuiltInRegistries.ITEM, id("jade"), item()));
    }

    @Test
    void dataComponentTypeIsBuiltAtTheFlush() {
        DeferredRegister.DataComponents components = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "test");
        AtomicInteger built = new AtomicInteger();
        // The builder function runs only at the flush: 0 calls before, 1 after. It returns the
        // builder unchanged.
        DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> charge = components.registerComponentType("charge", b -> {
            built.incrementAndGet();
            return b;
        });
        assertEquals(0, built.get());
        components.register(Buses.MOD);
        assertEquals(1, built.get());
        assertSame(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("charge")), charge.get());
    }

    @Test
    void attachmentTypesGoToFabricsRegistryWithoutHolders() {
        // Attachment types go to Fabric's AttachmentRegistry by id instead of a vanilla registry.
        // So the holder has no Holder behind it and tags throws.
        DeferredRegister<AttachmentType<?>> types = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "test");
        DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> mana = types.register("mana", AttachmentType::new);
        types.register(Buses.MOD);
        assertNotNull(AttachmentRegistry.get(id("mana")));
        assertTrue(assertThrows(UnsupportedOperationException.class, mana::tags).getMessage().contains("has no Holder"));
    }
}
