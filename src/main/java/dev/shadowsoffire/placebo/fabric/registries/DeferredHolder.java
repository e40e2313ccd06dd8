/*
 * Lazily ties a registry key to its registered value and Holder, answering both Holder and
 * Supplier calls. The owning register binds it directly on flush; otherwise each read calls
 * tryBind, which looks the key up in the built-in registries and binds once the entry is bound
 * there. Key-only methods such as getKey, the id and key forms of is, unwrap, unwrapKey, equals
 * and hashCode work without binding. Value reads throw IllegalStateException before registration,
 * and methods needing a real Holder throw UnsupportedOperationException when the entry was
 * registered without one.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A holder backed by a {@link DeferredRegister}.
 *
 * <p>
 * Every method that needs a real {@link Holder} {@linkplain #resolved() resolves} it and
 * fails loudly if that is impossible, rather than returning null.
 * </p>
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {

    /**
     * Full key built from the registry key and id; equality and hashing rest on it alone.
     */
    private final ResourceKey<R> key;
    private final Identifier id;

    /**
     * Both stay null until bound, and a non-null value is the bound test; holder can stay null
     * after binding when registration hands back no reference.
     */
    private T value;
    private Holder.Reference<R> holder;

    DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.id = id;
        this.key = ResourceKey.create(registryKey, id);
    }

    /**
     * Called by the owning register after running the factory; a second call overwrites both
     * fields.
     */
    void bind(T value, Holder.Reference<R> holder) {
        this.value = value;
        this.holder = holder;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void tryBind() {
        // Once bound, no further registry lookups are made.
        if (this.value != null) return;

        // Finds the owning registry by the key's registry location in the root registry.
        Registry<R> registry = (Registry) BuiltInRegistries.REGISTRY.getValue(this.key.registry());
        // The owning registry may not exist yet.
        if (registry == null) return;

        // A reserved but still unbound entry is skipped, so a later call retries the lookup.
        registry.get(this.key).ifPresent(ref -> {
            if (ref.isBound()) bind((T) ref.value(), ref);
        });
    }

    /** The real registered value, or a loud failure. Never null. */
    private T resolvedValue() {
        this.tryBind();
        if (this.value == null) {
            throw new IllegalStateException("DeferredHolder " + this.id + " was read before it was registered. This is a registration-order bug: the "
                + "DeferredRegister that owns it has not been flushed yet. See catalog E2/E14.");
        }
        return this.value;
    }

    /**
     * The {@link Holder}. Refuses rather than returning null when the registry cannot give one.
     */
    private Holder.Reference<R> resolved() {
        this.tryBind();
        if (this.holder == null) {
            // Called first so an unregistered entry reports the registration-order error instead
            // of the missing-Holder one; if it returns, a value exists without a Holder.
            this.resolvedValue();
            throw new UnsupportedOperationException("DeferredHolder " + this.id + " is registered but has no Holder, because its registry is not a Minecraft "
                + "registry (attachment types). Holder methods are not available on it.");
        }
        return this.holder;
    }

    public ResourceKey<R> getKey() {
        return this.key;
    }

    public Identifier getId() {
        return this.id;
    }

    @Override
    public T get() {
        return this.resolvedValue();
    }

    @Override
    public T value() {
        return this.resolvedValue();
    }

    @Override
    public boolean isBound() {
        this.tryBind();
        return this.value != null;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, id);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(ResourceKey.createRegistryKey(key.registry()), key.identifier());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compare by key only; the Holder does not need to be resolved for this.
        if (obj instanceof Holder<?> holder && holder.kind() == Kind.REFERENCE) {
            return holder.unwrapKey().map(this.key::equals).orElse(false);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    public boolean is(Identifier id) {
        return this.id.equals(id);
    }

    public boolean is(ResourceKey<R> key) {
        return this.key.equals(key);
    }

    public boolean is(Predicate<ResourceKey<R>> predicate) {
        return predicate.test(this.key);
    }

    /**
     * Tag and holder checks need the real Holder, so they resolve and can throw either failure.
     */
    public boolean is(TagKey<R> tagKey) {
        return this.resolved().is(tagKey);
    }

    public boolean is(Holder<R> holder) {
        return this.resolved().is(holder);
    }

    public Stream<TagKey<R>> tags() {
        return this.resolved().tags();
    }

    /**
     * Reports the key side even once bound.
     */
    public Either<ResourceKey<R>, R> unwrap() {
        return Either.left(this.key);
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(this.key);
    }

    /**
     * Without a Holder this reports an empty map rather than throwing.
     */
    public DataComponentMap components() {
        this.tryBind();
        return this.holder != null ? this.holder.components() : DataComponentMap.EMPTY;
    }

    public boolean areComponentsBound() {
        this.tryBind();
        // A missing Holder is treated as having its components bound.
        return this.holder == null || this.holder.areComponentsBound();
    }

    @Override
    public Kind kind() {
        return Kind.REFERENCE;
    }

    public Holder<R> getDelegate() {
        this.tryBind();
        // Falls back to this object itself when no registry Holder exists.
        return this.holder != null ? this.holder : this;
    }

    public boolean canSerializeIn(HolderOwner<R> owner) {
        return this.resolved().canSerializeIn(owner);
    }

    @Override
    public String toString() {
        // Reads the field without tryBind, so an entry already in the registry but not yet looked
        // up still prints as unbound.
        return "DeferredHolder{" + this.id + (this.value == null ? " (unbound)" : "") + "}";
    }
}
