/*
 * Rewrites the holder argument of Registry.safeCastToReference on entry, so the rest of that
 * method works on the wrapped holder rather than on the DeferredHolder wrapper.
 */
package dev.shadowsoffire.placebo.mixin;

import dev.shadowsoffire.placebo.fabric.registries.DeferredHolder;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Unwraps a {@link DeferredHolder} to its delegate before {@link Registry} casts the holder
 * in {@code safeCastToReference}.
 */
@Mixin(Registry.class)
public interface RegistryHolderDelegateMixin<T> {

    /**
     * With require = 1, Mixin fails to apply this class if the injection point cannot be found.
     */
    @ModifyVariable(method = "safeCastToReference(Lnet/minecraft/core/Holder;)Lcom/mojang/serialization/DataResult;", at = @At("HEAD"), argsOnly = true, require = 1)
    private Holder<T> placebo_unwrapDeferredHolder(final Holder<T> holder) {
        // Holders that are not a DeferredHolder pass through unchanged.
        return holder instanceof DeferredHolder<?, ?> deferred ? (Holder<T>) deferred.getDelegate() : holder;
    }
}
