// Stand-in for Fabric API: the display and search lists of a creative tab being built.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput {

    private final CreativeModeTab.ItemDisplayParameters context;
    private final List<ItemStack> displayStacks;
    private final List<ItemStack> searchTabStacks;

    public FabricCreativeModeTabOutput(CreativeModeTab.ItemDisplayParameters context, List<ItemStack> displayStacks, List<ItemStack> searchTabStacks) {
        this.context = context;
        this.displayStacks = displayStacks;
        this.searchTabStacks = searchTabStacks;
    }

    public CreativeModeTab.ItemDisplayParameters getContext() {
        return this.context;
    }

    public FeatureFlagSet getEnabledFeatures() {
        return this.context.enabledFeatures();
    }

    public boolean shouldShowOpRestrictedItems() {
        return this.context.hasPermissions();
    }

    public List<ItemStack> getDisplayStacks() {
        return this.displayStacks;
    }

    public List<ItemStack> getSearchTabStacks() {
        return this.searchTabStacks;
    }

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        this.insert(-1, List.of(stack), visibility);
    }

    public void prepend(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        this.insert(0, List.of(stack), visibility);
    }

    /**
     * Inserts right after the first equal stack, or at the end of a list that has none.
     */
    public void insertAfter(ItemStack after, Collection<ItemStack> stacks, CreativeModeTab.TabVisibility visibility) {
        this.insertNear(after, 1, stacks, visibility);
    }

    /**
     * Inserts right before the first equal stack, or at the end of a list that has none.
     */
    public void insertBefore(ItemStack before, Collection<ItemStack> stacks, CreativeModeTab.TabVisibility visibility) {
        this.insertNear(before, 0, stacks, visibility);
    }

    private void insertNear(ItemStack existing, int offset, Collection<ItemStack> stacks, CreativeModeTab.TabVisibility visibility) {
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) add(this.displayStacks, indexOf(this.displayStacks, existing, offset), stacks);
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) add(this.searchTabStacks, indexOf(this.searchTabStacks, existing, offset), stacks);
    }

    private void insert(int index, Collection<ItemStack> stacks, CreativeModeTab.TabVisibility visibility) {
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) add(this.displayStacks, index, stacks);
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) add(this.searchTabStacks, index, stacks);
    }

    private static int indexOf(List<ItemStack> list, ItemStack existing, int offset) {
        for (int i = 0; i < list.size(); i++) {
            if (ItemStack.isSameItemSameComponents(list.get(i), existing)) return i + offset;
        }
        return -1;
    }

    private static void add(List<ItemStack> list, int index, Collection<ItemStack> stacks) {
        list.addAll(index < 0 ? list.size() : index, stacks);
    }
}
