// Stand-in for Minecraft: a reference to a registry entry.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    T value();

    boolean isBound();

    Kind kind();

    Optional<ResourceKey<T>> unwrapKey();

    enum Kind {
        REFERENCE,
        DIRECT
    }

    /**
     * The registry's own holder of an entry. No tags are loaded in this stand-in.
     */
    class Reference<T> implements Holder<T> {

        private final HolderOwner<T> owner;
        private ResourceKey<T> key;
        private final T value;

        public Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return this.value;
        }

        @Override
        public boolean isBound() {
            return this.value != null;
        }

        @Override
        public Kind kind() {
            return Kind.REFERENCE;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(this.key);
        }

        /**
         * Always false here, unlike Minecraft, where it checks the tags bound to the holder.
         */
        public boolean is(TagKey<T> tag) {
            return false;
        }

        public boolean is(Holder<T> holder) {
            return holder.unwrapKey().map(this.key::equals).orElse(false);
        }

        public Stream<TagKey<T>> tags() {
            return Stream.empty();
        }

        /**
         * Always empty, unlike Minecraft, which returns the components bound to the entry.
         */
        public DataComponentMap components() {
            return DataComponentMap.EMPTY;
        }

        /**
         * Always true, unlike Minecraft, which reports whether components have been bound yet.
         */
        public boolean areComponentsBound() {
            return true;
        }

        public boolean canSerializeIn(HolderOwner<T> owner) {
            return this.owner == owner;
        }
    }
}
