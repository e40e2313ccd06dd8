// Stand-in for Minecraft: the built-in registries, themselves held in REGISTRY.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {

    private BuiltInRegistries() {}

    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "root")));
    /**
     * Plain registries here, unlike Minecraft, where the item and block registries answer unknown
     * ids with air instead of null.
     */
    public static final Registry<Item> ITEM = register(Registries.ITEM);
    public static final Registry<Block> BLOCK = register(Registries.BLOCK);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(Registries.DATA_COMPONENT_TYPE);

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static <T> Registry<T> register(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ((MappedRegistry) REGISTRY).register(key, registry);
        return registry;
    }
}
