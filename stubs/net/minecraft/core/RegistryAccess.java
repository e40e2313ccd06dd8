// Stand-in for Minecraft: access to the registries of a world.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface RegistryAccess extends HolderLookup.Provider {

    RegistryAccess EMPTY = new RegistryAccess() {
        @Override
        public <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            // Gives ops back unwrapped, where Minecraft wraps them in RegistryOps over this
            // lookup.
            return ops;
        }
    };
}
