/*
 * A named, typed key for looking up handlers on objects. getCapability routes through the
 * overridable two-argument form, whose base version asks only receivers that implement
 * ICapabilityProvider and otherwise yields an empty LazyOptional.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.common.util.LazyOptional;

import javax.annotation.Nullable;

import net.minecraft.class_2350;

/**
 * Minimal Forge-compatible capability used by Placebo.
 */
public class Capability<T> {
    private final String name;
    private final Class<T> type;

    /**
     * Package-private, so only code in this package, such as CapabilityManager and
     * ForgeCapabilities, can create capabilities.
     */
    Capability(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public Class<T> getType() {
        return this.type;
    }

    public boolean isRegistered() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <R> LazyOptional<R> orEmpty(Capability<T> toCheck, LazyOptional<T> instance) {
        // Matches by reference, not equals; on a match the instance is cast unchecked to the
        // caller's R.
        return this == toCheck ? (LazyOptional<R>) instance.cast() : LazyOptional.empty();
    }

    public LazyOptional<T> getCapability(@Nullable Object receiver, @Nullable class_2350 side) {
        return this.getOwnCapability(receiver, side);
    }

    @SuppressWarnings("unchecked")
    public final LazyOptional<T> getOwnCapability(@Nullable Object receiver, @Nullable class_2350 side) {
        if (receiver instanceof ICapabilityProvider provider) {
            LazyOptional<T> own = provider.getCapability(this, side);
            // A provider that returns a non-present optional ends in the same empty result as a
            // receiver that is not a provider.
            if (own.isPresent()) {
                return own;
            }
        }

        return LazyOptional.empty();
    }

    public LazyOptional<T> getCapability(@Nullable Object receiver) {
        return this.getCapability(receiver, null);
    }

    @Override
    public String toString() {
        return "Capability[" + this.name + "]";
    }
}
