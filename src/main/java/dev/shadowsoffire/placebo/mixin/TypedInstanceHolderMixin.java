/*
 * Intercepts TypedInstance.is(Holder) on entry. For a bound holder, the answer comes from
 * comparing against the holder's resolved value through is(T), and the original method body is
 * skipped.
 */
package dev.shadowsoffire.placebo.mixin;

import net.minecraft.core.Holder;
import net.minecraft.core.TypedInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link TypedInstance#is(Holder)} match bound holders by their resolved value.
 */
@Mixin(TypedInstance.class)
public interface TypedInstanceHolderMixin<T> {

    @Shadow
    boolean is(T id);

    @Inject(method = "is(Lnet/minecraft/core/Holder;)Z", at = @At("HEAD"), cancellable = true, require = 1)
    private void placebo_isHolderByValue(final Holder<T> type, final CallbackInfoReturnable<Boolean> cir) {
        // Unbound holders leave the return value unset, so the original comparison still runs for
        // them.
        if (type.isBound()) cir.setReturnValue(this.is(type.value()));
    }
}
