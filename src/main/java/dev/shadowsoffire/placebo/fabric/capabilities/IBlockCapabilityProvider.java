package dev.shadowsoffire.placebo.fabric.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Provides a block capability for a position in a level.
 *
 * @param <T> the capability instance type.
 * @param <C> the context type passed by consumers (typically {@code Direction} or {@code Void}).
 */
@FunctionalInterface
public interface IBlockCapabilityProvider<T, C> {

    /**
     * Returns the capability instance for {@code (level, pos, state)}, or {@code null} if this
     * provider doesn't serve this position.
     *
     * @param level       the level the capability is being queried in.
     * @param pos         the position of the block being queried.
     * @param state       the block's state at {@code pos}.
     * @param blockEntity the block entity (may be {@code null}).
     * @param context     consumer-supplied context (typically {@code Direction} or {@code Void}).
     */
    @Nullable
    T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context);
}
