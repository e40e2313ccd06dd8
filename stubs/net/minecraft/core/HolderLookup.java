// Stand-in for Minecraft: lookups of registry entries.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {

    interface Provider {

        <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops);
    }
}
