/*
 * Gives every SimplePreparableReloadListener its own condition context and registry lookup. They
 * are stored together by injectContext and read back through the IContextAwareReloadListener
 * getters.
 */
package dev.shadowsoffire.placebo.mixin;

import dev.shadowsoffire.placebo.fabric.common.conditions.ICondition;
import dev.shadowsoffire.placebo.fabric.resources.IContextAwareReloadListener;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Lets {@link SimplePreparableReloadListener} carry an {@link ICondition} context and a registry lookup.
 */
@Mixin(SimplePreparableReloadListener.class)
public abstract class SimplePreparableReloadListenerMixin implements IContextAwareReloadListener {

    /**
     * Starts as ICondition.IContext.EMPTY, so getContext returns that value until injectContext is
     * called.
     */
    @Unique
    private ICondition.IContext placebo$conditionContext = ICondition.IContext.EMPTY;

    /**
     * Starts as RegistryAccess.EMPTY until a lookup is injected.
     */
    @Unique
    private HolderLookup.Provider placebo$registryLookup = RegistryAccess.EMPTY;

    @Override
    public void injectContext(ICondition.IContext context, HolderLookup.Provider registryLookup) {
        // Both values are replaced together, and a later call overwrites the earlier ones.
        this.placebo$conditionContext = context;
        this.placebo$registryLookup = registryLookup;
    }

    @Override
    public ICondition.IContext getContext() {
        return this.placebo$conditionContext;
    }

    @Override
    public HolderLookup.Provider getRegistryLookup() {
        return this.placebo$registryLookup;
    }
}
