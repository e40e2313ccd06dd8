package dev.shadowsoffire.placebo.mixin;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Makes {@link Holder.Reference} equality/hashing use its {@link ResourceKey}, so a reference
 * equals any other reference-kind holder with the same key.
 */
@Mixin(Holder.Reference.class)
public abstract class HolderReferenceMixin<T> {

    @Shadow
    private ResourceKey<T> key;

    @Override
    public int hashCode() {
        ResourceKey<T> k = this.key;
        // Without a key, identity hashing keeps the result consistent with equals, which then
        // matches only itself.
        return k != null ? k.hashCode() : System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        ResourceKey<T> k = this.key;
        // An unkeyed reference equals only itself, and non-reference holders never match, even
        // with the same key.
        if (k == null || !(obj instanceof Holder<?> other) || other.kind() != Holder.Kind.REFERENCE) return false;
        if (obj instanceof Holder.Reference) return k.equals(((HolderReferenceMixin<?>) obj).key);
        // Other reference-kind holders, such as wrappers, match through their unwrapped key.
        return other.unwrapKey().map(k::equals).orElse(false);
    }
}
