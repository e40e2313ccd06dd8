package dev.shadowsoffire.placebo.fabric.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

/**
 * Per-entity capability: a named, typed list of providers that are consulted in registration
 * order until one returns a non-null instance.
 */
public class EntityCapability<T, C> {

    private final Identifier name;
    private final Class<T> typeClass;
    /**
     * Consulted in the order added; an earlier provider that returns non-null hides all later
     * ones.
     */
    private final List<BiFunction<Entity, C, T>> providers = new ArrayList<>();

    public EntityCapability(Identifier name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public Identifier name() { return this.name; }

    public Class<T> typeClass() { return this.typeClass; }

    /**
     * Appends, so providers registered later have lower priority; duplicates are not filtered.
     */
    public void registerProvider(BiFunction<Entity, C, T> provider) { this.providers.add(provider); }

    /** Returns the first non-null capability instance for the given entity/context. */
    @Nullable
    public T getCapability(Entity entity, C context) {
        // Returns null when no provider is registered or every provider returns null.
        for (BiFunction<Entity, C, T> p : this.providers) {
            T result = p.apply(entity, context);
            if (result != null) return result;
        }
        return null;
    }
}
