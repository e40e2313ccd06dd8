/*
 * Adapts Fabric's creative-tab entry output to Minecraft's CreativeModeTab.Output so code written
 * against the Forge-style event can fill a tab. Flag, parameter, permission and insert calls
 * forward to the wrapped Fabric output, with single stacks wrapped in one-element lists. Removal
 * edits that output's display and search stack lists directly.
 */
package dev.shadowsoffire.placebo.fabric.event;

import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric equivalent of Forge's {@code BuildCreativeModeTabContentsEvent}: a builder for a creative tab's entries. It implements Minecraft's
 * {@link CreativeModeTab.Output} while forwarding everything to Fabric's {@link FabricCreativeModeTabOutput}.
 */
public final class BuildCreativeModeTabContentsEvent implements CreativeModeTab.Output {

    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    /**
     * The only store of entries; this event keeps no list of its own, so every change lands in
     * Fabric's output.
     */
    private final FabricCreativeModeTabOutput entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, FabricCreativeModeTabOutput entries) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.entries = entries;
    }

    /**
     * The tab being filled.
     */
    public CreativeModeTab getTab() {
        return tab;
    }

    /**
     * The tab's resource key.
     */
    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public FeatureFlagSet getFlags() {
        return entries.getEnabledFeatures();
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return entries.getContext();
    }

    public boolean hasPermissions() {
        // Reported as whether operator-restricted items are shown in this build.
        return entries.shouldShowOpRestrictedItems();
    }

    public void accept(ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        entries.accept(newEntry, visibility);
    }

    public void insertAfter(ItemStack existingEntry, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        // List.of rejects a null stack, so newEntry must be non-null here and in insertBefore.
        entries.insertAfter(existingEntry, List.of(newEntry), visibility);
    }

    public void insertBefore(ItemStack existingEntry, ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        entries.insertBefore(existingEntry, List.of(newEntry), visibility);
    }

    public void insertFirst(ItemStack newEntry, CreativeModeTab.TabVisibility visibility) {
        entries.prepend(newEntry, visibility);
    }

    /**
     * Removes matching entries from the built lists by mutating the live display/search lists directly.
     */
    public void remove(ItemStack existingEntry, CreativeModeTab.TabVisibility visibility) {
        // Visibility picks the lists: PARENT_TAB_ONLY clears only display stacks, SEARCH_TAB_ONLY
        // only search stacks, PARENT_AND_SEARCH_TABS both.
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) {
            // Matching ignores stack count and removes every equal stack, not just the first.
            entries.getDisplayStacks().removeIf(s -> ItemStack.isSameItemSameComponents(s, existingEntry));
        }
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) {
            entries.getSearchTabStacks().removeIf(s -> ItemStack.isSameItemSameComponents(s, existingEntry));
        }
    }
}
