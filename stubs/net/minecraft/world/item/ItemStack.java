// Stand-in for Minecraft: a count of an item with its components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final PatchedDataComponentMap components = new PatchedDataComponentMap();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public Item getItem() {
        // An empty stack reports air, here null, whatever item it was made with.
        return this.isEmpty() ? null : this.item;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    /**
     * Holds only components set on this stack; Minecraft's map also shows the item's default
     * components.
     */
    public DataComponentMap getComponents() {
        return this.components;
    }

    public DataComponentPatch getComponentsPatch() {
        return this.components.asPatch();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void applyComponents(DataComponentPatch patch) {
        patch.values().forEach((type, value) -> this.components.set((DataComponentType) type, value));
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        return this.components.set(type, value);
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return this.components.get(type);
    }

    public ItemStack copy() {
        if (this.isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.applyComponents(this.getComponentsPatch());
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getComponentsPatch().equals(b.getComponentsPatch());
    }
}
