/*
 * Builds a BuildCreativeModeTabContentsEvent over a Fabric tab output whose display and search
 * lists are the test's own. The tests check that accept, the insert methods and remove edit
 * exactly the list or lists a TabVisibility names. JUnit creates a new instance for each test, so
 * both lists start empty.
 */
package dev.shadowsoffire.placebo.fabric.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTab.TabVisibility;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BuildCreativeModeTabContentsEventTest {

    private final Item a = new Item(new Item.Properties());
    private final Item b = new Item(new Item.Properties());
    private final Item c = new Item(new Item.Properties());
    private final Item d = new Item(new Item.Properties());
    private final Item e = new Item(new Item.Properties());
    private final List<ItemStack> display = new ArrayList<>();
    private final List<ItemStack> search = new ArrayList<>();
    private final BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(new CreativeModeTab(), null,
        new FabricCreativeModeTabOutput(new CreativeModeTab.ItemDisplayParameters(new FeatureFlagSet(), false), this.display, this.search));

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }

    @Test
    void entriesGoWhereTheySayInTheListsTheirVisibilityNames() {
        this.event.accept(new ItemStack(this.a), TabVisibility.PARENT_AND_SEARCH_TABS);
        this.event.accept(new ItemStack(this.b), TabVisibility.PARENT_TAB_ONLY);
        this.event.insertAfter(new ItemStack(this.a), new ItemStack(this.c), TabVisibility.PARENT_AND_SEARCH_TABS);
        this.event.insertBefore(new ItemStack(this.a), new ItemStack(this.d), TabVisibility.SEARCH_TAB_ONLY);
        this.event.insertFirst(new ItemStack(this.e), TabVisibility.PARENT_AND_SEARCH_TABS);
        // Display: accept gives a, then a b; insertAfter a gives a c b; insertFirst gives e a c b.
        assertEquals(List.of(this.e, this.a, this.c, this.b), items(this.display));
        // Search: b is parent-only, so a then a c; d goes before a, giving d a c; e goes first,
        // giving e d a c.
        assertEquals(List.of(this.e, this.d, this.a, this.c), items(this.search));
    }

    @Test
    void removeTakesEveryEqualStackFromTheListsItsVisibilityNames() {
        this.event.accept(new ItemStack(this.a), TabVisibility.PARENT_AND_SEARCH_TABS);
        this.event.accept(new ItemStack(this.b), TabVisibility.PARENT_AND_SEARCH_TABS);
        this.event.accept(new ItemStack(this.a, 5), TabVisibility.PARENT_AND_SEARCH_TABS);

        // Both a stacks go, even the one of count 5, so a match ignores the count; only the search
        // list changes.
        this.event.remove(new ItemStack(this.a), TabVisibility.SEARCH_TAB_ONLY);
        assertEquals(List.of(this.a, this.b, this.a), items(this.display));
        assertEquals(List.of(this.b), items(this.search));

        // The parent-only removal now clears both a entries from the display list.
        this.event.remove(new ItemStack(this.a), TabVisibility.PARENT_TAB_ONLY);
        assertEquals(List.of(this.b), items(this.display));

        this.event.remove(new ItemStack(this.b), TabVisibility.PARENT_AND_SEARCH_TABS);
        assertEquals(List.of(), this.display);
        assertEquals(List.of(), this.search);
    }
}
