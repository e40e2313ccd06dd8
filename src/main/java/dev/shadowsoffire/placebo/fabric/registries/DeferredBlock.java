/*
 * Deferred holder for blocks that can also be passed wherever an ItemLike is accepted. Both
 * factories key the holder into the block registry, and asItem reads through get(), so it throws
 * before the block is registered, like any other value read.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {

    public static <T extends Block> DeferredBlock<T> createBlock(Identifier id) {
        return new DeferredBlock<>(Registries.BLOCK, id);
    }

    public static <T extends Block> DeferredBlock<T> createBlock(ResourceKey<Block> key) {
        return createBlock(key.identifier());
    }

    DeferredBlock(ResourceKey<? extends Registry<Block>> registryKey, Identifier id) {
        super(registryKey, id);
    }

    @Override
    public Item asItem() {
        // Resolves the block first, then uses the block's own item mapping.
        return this.get().asItem();
    }
}
