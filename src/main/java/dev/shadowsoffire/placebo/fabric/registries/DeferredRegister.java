/*
 * Collects named entry factories for one registry and one mod id, then registers them together in
 * a single flush. Declaring an entry records it and returns an unbound DeferredHolder; flushing,
 * directly or through the event-bus overload, runs each factory in declaration order, registers
 * the value via doRegister and binds the holder to the value and the returned reference. Flushing
 * happens at most once: later flushes do nothing and later declarations throw. Subclasses choose
 * the holder type handed out, as for blocks and items, or replace registration entirely, as
 * attachment types do.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import dev.shadowsoffire.placebo.fabric.eventbus.IEventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class DeferredRegister<R> {

    /**
     * Pairs the holder handed out at declaration with its id and the factory run at flush.
     */
    private record Entry<R, T extends R>(DeferredHolder<R, T> holder, Identifier id, Supplier<T> factory) {}

    private final ResourceKey<? extends Registry<R>> registryKey;
    private final String modid;
    private final List<Entry<R, ? extends R>> entries = new ArrayList<>();
    private boolean flushed = false;

    protected DeferredRegister(ResourceKey<? extends Registry<R>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        // The attachment-type key gets the subclass that registers without a Minecraft registry.
        if (NeoForgeRegistries.ATTACHMENT_TYPES.equals(key)) {
            return (DeferredRegister<T>) new AttachmentTypes(modid);
        }
        return new DeferredRegister<>(key, modid);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modid) {
        return create(registry.key(), modid);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public static DataComponents createDataComponents(ResourceKey<? extends Registry<DataComponentType<?>>> key, String modid) {
        return new DataComponents(key, modid);
    }

    /**
     * Declares an entry and returns its holder. The factory only runs on {@link #flush()};
     * declaring an entry after the flush throws.
     */
    public <T extends R> DeferredHolder<R, T> register(String name, Supplier<T> factory) {
        if (this.flushed) {
            throw new IllegalStateException("register(\"" + name + "\") called on " + this.registryKey.identifier() + " AFTER it was flushed. The entry "
                + "would never exist. Move the declaration above the register(bus) call.");
        }
        // The namespace is the mod id, so mod id "foo" with name "ruby" gives foo:ruby.
        Identifier id = Identifier.fromNamespaceAndPath(this.modid, name);
        // Subclasses override this to hand out typed holders such as DeferredBlock or
        // DeferredItem.
        DeferredHolder<R, T> holder = this.createHolder(id);
        this.entries.add(new Entry<>(holder, id, factory));
        return holder;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected <T extends R> DeferredHolder<R, T> createHolder(Identifier id) {
        return new DeferredHolder(this.registryKey, id);
    }

    /**
     * NeoForge-compatible entry point: flushes. The bus is not used.
     */
    public void register(IEventBus bus) {
        // The bus argument is ignored; this only flushes.
        this.flush();
    }

    /**
     * Registers every declared entry, or does nothing if they were already registered.
     */
    public void flush() {
        if (this.flushed) return;
        // Set before any factory runs, so a register call made from inside a factory also throws.
        this.flushed = true;
        for (Entry<R, ? extends R> entry : this.entries) {
            this.registerOne(entry);
        }
    }

    private <T extends R> void registerOne(Entry<R, T> entry) {
        // The factory runs here rather than at declaration, so entries declared earlier in this
        // register are already bound when it runs.
        T value = entry.factory().get();
        // AttachmentTypes returns null here, leaving the holder with a value but no Holder.
        Holder.Reference<R> reference = this.doRegister(entry.id(), value);
        entry.holder().bind(value, reference);
    }

    /**
     * Registers into Minecraft's registry and hands back its {@link Holder}. Overridden by
     * {@link AttachmentTypes}, which has no Holder.
     */
    protected <T extends R> Holder.Reference<R> doRegister(Identifier id, T value) {
        // registry() throws when no built-in registry matches this register's key.
        return Registry.registerForHolder(this.registry(), id, value);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected Registry<R> registry() {
        // Looks the registry up by location in the root registry; absence is turned into an
        // exception below instead of a null.
        Registry<R> registry = (Registry) BuiltInRegistries.REGISTRY.get(this.registryKey.identifier()).map(Holder::value).orElse(null);
        if (registry == null) {
            throw new IllegalStateException("No built-in registry for " + this.registryKey.identifier() + ". If this is a NeoForge-only registry it needs its own "
                + "DeferredRegister subclass, as AttachmentTypes does.");
        }
        return registry;
    }

    public ResourceKey<? extends Registry<R>> getRegistryKey() {
        return this.registryKey;
    }

    /**
     * The mod id this register registers under, used by {@link #register} to build entry ids.
     */
    public String getNamespace() {
        return this.modid;
    }

    /**
     * Every declared entry's holder, in declaration order, bound or not.
     */
    public Collection<DeferredHolder<R, ? extends R>> getEntries() {
        // Copies into a new unmodifiable list, so declarations made after this call do not appear
        // in it.
        List<DeferredHolder<R, ? extends R>> out = new ArrayList<>(this.entries.size());
        for (Entry<R, ? extends R> entry : this.entries) {
            out.add(entry.holder());
        }
        return Collections.unmodifiableList(out);
    }

    /**
     * Counts declared entries whether or not they have been flushed.
     */
    public int size() {
        return this.entries.size();
    }

    public boolean isFlushed() {
        return this.flushed;
    }

    /**
     * Block register whose holders are DeferredBlocks, so callers get the block-specific type from
     * register.
     */
    public static class Blocks extends DeferredRegister<Block> {

        private Blocks(String modid) {
            super(BuiltInRegistries.BLOCK.key(), modid);
        }

        @Override
        protected <T extends Block> DeferredHolder<Block, T> createHolder(Identifier id) {
            return new DeferredBlock<>(BuiltInRegistries.BLOCK.key(), id);
        }

        @Override
        public <T extends Block> DeferredBlock<T> register(String name, Supplier<T> factory) {
            // The cast holds because createHolder above always builds a DeferredBlock.
            return (DeferredBlock<T>) super.register(name, factory);
        }
    }

    /**
     * Item register whose holders are DeferredItems, for the same narrowing as Blocks.
     */
    public static class Items extends DeferredRegister<Item> {

        private Items(String modid) {
            super(BuiltInRegistries.ITEM.key(), modid);
        }

        @Override
        protected <T extends Item> DeferredHolder<Item, T> createHolder(Identifier id) {
            return new DeferredItem<>(BuiltInRegistries.ITEM.key(), id);
        }

        @Override
        public <T extends Item> DeferredItem<T> register(String name, Supplier<T> factory) {
            // The cast holds because createHolder above always builds a DeferredItem.
            return (DeferredItem<T>) super.register(name, factory);
        }
    }

    /**
     * Register for data component types, using whatever registry key the caller passes.
     */
    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {

        private DataComponents(ResourceKey<? extends Registry<DataComponentType<?>>> key, String modid) {
            super(key, modid);
        }

        public <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> registerComponentType(String name,
            UnaryOperator<DataComponentType.Builder<T>> builder) {

            // The builder operator is applied only inside the factory, so the component type is
            // built at flush, not at declaration.
            return this.register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
