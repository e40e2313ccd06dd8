// Stand-in for Fabric API: builds a modded registry and adds it to the root registry.
package net.fabricmc.fabric.api.event.registry;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class FabricRegistryBuilder<T, R extends MappedRegistry<T>> {

    private final ResourceKey<Registry<T>> key;
    private final R registry;
    private final Set<RegistryAttribute> attributes = EnumSet.of(RegistryAttribute.MODDED);

    private FabricRegistryBuilder(ResourceKey<Registry<T>> key, R registry) {
        this.key = key;
        this.registry = registry;
    }

    public static <T> FabricRegistryBuilder<T, MappedRegistry<T>> create(ResourceKey<Registry<T>> key) {
        return new FabricRegistryBuilder<>(key, new MappedRegistry<>(key));
    }

    public static <T> FabricRegistryBuilder<T, DefaultedMappedRegistry<T>> createDefaulted(ResourceKey<Registry<T>> key, Identifier defaultId) {
        return new FabricRegistryBuilder<>(key, new DefaultedMappedRegistry<>(defaultId, key));
    }

    public FabricRegistryBuilder<T, R> attribute(RegistryAttribute attribute) {
        this.attributes.add(attribute);
        return this;
    }

    /**
     * Fails when a registry with the same id is already registered.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public R buildAndRegister() {
        ((MappedRegistry) BuiltInRegistries.REGISTRY).register(this.key, this.registry);
        RegistryAttributeHolder holder = RegistryAttributeHolder.get(this.registry);
        this.attributes.forEach(holder::addAttribute);
        return this.registry;
    }
}
