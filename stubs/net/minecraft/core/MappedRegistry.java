// Stand-in for Minecraft: a writable registry that keeps its entries in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Never refuses as frozen, unlike Minecraft, whose registries reject registration once frozen;
     * only duplicate ids are checked, not duplicate values.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (this.byId.containsKey(key.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + key.identifier() + "' to registry " + this.key.identifier());
        }
        Holder.Reference<T> reference = new Holder.Reference<>(this, key, value);
        this.byId.put(key.identifier(), reference);
        return reference;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return this.get(key.identifier());
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(this.byId.get(id));
    }

    @Override
    public T getValue(Identifier id) {
        return this.get(id).map(Holder::value).orElse(null);
    }

    @Override
    public boolean containsKey(Identifier id) {
        return this.get(id).isPresent();
    }
}
