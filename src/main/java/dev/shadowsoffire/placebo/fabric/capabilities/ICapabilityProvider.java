package dev.shadowsoffire.placebo.fabric.capabilities;

import javax.annotation.Nullable;

/**
 * Provides a capability for an object. Interface so registration sites can lambda over three
 * type parameters.
 *
 * @param <O> the object the capability is queried for.
 * @param <C> the context type passed by consumers (typically {@code Direction} or {@code Void}).
 * @param <T> the capability instance type.
 */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {

    /** Returns the capability instance for {@code obj}, or {@code null} if this provider doesn't serve it. */
    @Nullable
    T getCapability(O obj, C context);
}
