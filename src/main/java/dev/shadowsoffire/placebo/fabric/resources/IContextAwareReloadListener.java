package dev.shadowsoffire.placebo.fabric.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import dev.shadowsoffire.placebo.fabric.common.conditions.ConditionalOps;
import dev.shadowsoffire.placebo.fabric.common.conditions.ICondition;

import net.minecraft.core.HolderLookup;

/**
 * Each default method throws until a mixin patches it, so implementers must be reload listeners
 * the mixin targets.
 */
public interface IContextAwareReloadListener {

    /**
     * Patched by the {@code SimplePreparableReloadListenerMixin} to inject the condition context (from {@link dev.shadowsoffire.placebo.fabric.common.conditions.ConditionContext}).
     */
    default void injectContext(ICondition.IContext context, HolderLookup.Provider registryLookup) {
        throw new AssertionError("SimplePreparableReloadListenerMixin not applied");
    }

    /**
     * Patched by the {@code SimplePreparableReloadListenerMixin} to return the injected condition context.
     *
     * @return The context for this reload listener.
     */
    default ICondition.IContext getContext() {
        throw new AssertionError("SimplePreparableReloadListenerMixin not applied");
    }

    /**
     * Convenience method to get the registries LookupProvider for this reload listener.
     */
    default HolderLookup.Provider getRegistryLookup() {
        throw new AssertionError("SimplePreparableReloadListenerMixin not applied");
    }

    /**
     * Convenience method to get the conditional ops for this reload listener.
     */
    default ConditionalOps<JsonElement> makeConditionalOps() {
        // Context and registry lookup must already be injected, otherwise the getters throw.
        return new ConditionalOps<>(this.getRegistryLookup().createSerializationContext(JsonOps.INSTANCE), this.getContext());
    }

}
