package dev.shadowsoffire.placebo.fabric.registries;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.fabricmc.fabric.api.event.registry.RegistryAttribute;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Shim for NeoForge's {@code RegistryBuilder}. Accumulated options are applied via
 * {@link #create()}: {@code sync} maps to {@link RegistryAttribute#SYNCED}, {@code defaultKey} maps
 * to {@link FabricRegistryBuilder#createDefaulted}. {@code maxId} is a no-op on Fabric.
 */
public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private boolean sync;
    @Nullable
    private Identifier defaultKey;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Only takes effect when create() is called; true marks the registry as synced.
     */
    public RegistryBuilder<T> sync(boolean sync) {
        this.sync = sync;
        return this;
    }

    /**
     * A non-null default key makes create() build a defaulted registry instead of a plain one.
     */
    public RegistryBuilder<T> defaultKey(Identifier key) {
        this.defaultKey = key;
        return this;
    }

    public RegistryBuilder<T> defaultKey(ResourceKey<T> key) {
        return this.defaultKey(key.identifier());
    }

    /** No-op on Fabric. */
    public RegistryBuilder<T> maxId(int maxId) {
        return this;
    }

    /**
     * Registers the registry as a side effect, so call it once per key.
     */
    public Registry<T> create() {
        // Double cast through a wildcard narrows the bounded key type to what the Fabric builder
        // expects.
        @SuppressWarnings("unchecked")
        ResourceKey<Registry<T>> k = (ResourceKey<Registry<T>>) (ResourceKey<?>) this.key;

        FabricRegistryBuilder<T, ?> builder = this.defaultKey == null
            ? FabricRegistryBuilder.create(k)
            : FabricRegistryBuilder.createDefaulted(k, this.defaultKey);

        if (this.sync) {
            builder.attribute(RegistryAttribute.SYNCED);
        }

        return builder.buildAndRegister();
    }
}
