package dev.shadowsoffire.placebo.fabric.capabilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Per-{@link ItemStack} capability: a named, typed list of providers that are consulted in order
 * until one returns a non-null instance.
 *
 * @param <T> the capability instance type.
 * @param <C> the context type.
 */
public class ItemCapability<T, C> {

    private final Identifier name;
    private final Class<T> typeClass;
    private final List<BiFunction<ItemStack, C, T>> providers = new ArrayList<>();

    public ItemCapability(Identifier name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public Identifier name() { return this.name; }

    public Class<T> typeClass() { return this.typeClass; }

    /**
     * Registers a raw provider that will be consulted for every non-empty {@link ItemStack}
     * queried. Use {@link #registerForItems(ICapabilityProvider, ItemLike[])} for the targeted
     * variant.
     */
    public void registerProvider(BiFunction<ItemStack, C, T> provider) {
        // Appended at the end, so it runs after every targeted provider from registerForItems.
        this.providers.add(provider);
    }

    /**
     * Registers a provider that only fires for the given items. It is placed ahead of all
     * previously registered providers.
     */
    public void registerForItems(ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        // Items are resolved to Item once at registration, and duplicates collapse in the set.
        Set<Item> targets = new HashSet<>();
        for (ItemLike l : items) targets.add(l.asItem());
        // Inserted at index 0, so the most recently registered targeted provider wins over both
        // older targeted and raw providers.
        this.providers.add(0, (stack, ctx) -> {
            if (targets.contains(stack.getItem())) return provider.getCapability(stack, ctx);
            return null;
        });
    }

    /**
     * Returns the first non-null capability for the given stack/context, or {@code null} if the
     * stack is empty or no provider fired.
     */
    @Nullable
    public T getCapability(ItemStack stack, C context) {
        // Empty stacks never reach any provider.
        if (stack.isEmpty()) return null;
        for (BiFunction<ItemStack, C, T> p : this.providers) {
            T result = p.apply(stack, context);
            if (result != null) return result;
        }
        return null;
    }

    /** Number of providers registered. */
    public int providerCount() { return this.providers.size(); }
}
