package dev.shadowsoffire.placebo.mixin;

import dev.shadowsoffire.placebo.fabric.common.extensions.IBlockEntityExtension;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Applies the {@link IBlockEntityExtension} extension to every BE
 */
@Mixin(BlockEntity.class)
public abstract class BlockEntityExtensionMixin implements IBlockEntityExtension {}
