// Stand-in for Minecraft: a read-only map of data components.
package net.minecraft.core.component;

public interface DataComponentMap {

    DataComponentMap EMPTY = new PatchedDataComponentMap();

    <T> T get(DataComponentType<? extends T> type);
}
