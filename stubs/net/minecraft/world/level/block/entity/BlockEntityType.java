// Stand-in for Minecraft: the type of a block entity.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T extends BlockEntity> {}
