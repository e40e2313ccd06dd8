package dev.shadowsoffire.placebo.fabric.common.conditions;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A condition that decides whether a data entry loads.
 */
public interface ICondition {

    Identifier getID();

    /**
     * True when the entry should load in this context.
     */
    boolean test(IContext context);

    /**
     * What a condition may ask of the reload it is tested in.
     */
    interface IContext {

        /**
         * A context with no tags at all, so every getTag on it returns an empty collection.
         */
        IContext EMPTY = new IContext() {
            @Override
            public <T> Map<Identifier, Collection<Holder<T>>> getAllTags(ResourceKey<? extends Registry<T>> registryKey) {
                return Collections.emptyMap();
            }
        };

        /**
         * The tags of one registry loaded by this reload, by tag id.
         */
        <T> Map<Identifier, Collection<Holder<T>>> getAllTags(ResourceKey<? extends Registry<T>> registryKey);

        /**
         * The entries of the tag, or none when the tag is unknown.
         */
        default <T> Collection<Holder<T>> getTag(TagKey<T> key) {
            // An unknown tag gives an immutable empty set rather than null, so callers need no
            // null check.
            return this.getAllTags(key.registry()).getOrDefault(key.location(), Set.of());
        }
    }
}
