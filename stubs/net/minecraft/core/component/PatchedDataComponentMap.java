// Stand-in for Minecraft: a stack's changeable component map.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public final class PatchedDataComponentMap implements DataComponentMap {

    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only values set here are seen; Minecraft also falls back to the item's default
        // components.
        return (T) this.values.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? this.values.remove(type) : this.values.put(type, value));
    }

    public void restorePatch(DataComponentPatch patch) {
        this.values.clear();
        this.values.putAll(patch.values());
    }

    public DataComponentPatch asPatch() {
        return new DataComponentPatch(Map.copyOf(this.values));
    }
}
