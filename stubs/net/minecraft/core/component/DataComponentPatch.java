// Stand-in for Minecraft: the components a stack sets over its item's defaults (which are none here).
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {

    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
}
