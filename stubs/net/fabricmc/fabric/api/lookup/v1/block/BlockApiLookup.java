// Stand-in for Fabric API: finds an API of a block entity by the block entity's type.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockApiLookup<A, C> {

    private final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, A>> providers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, A> provider, BlockEntityType<T> type) {
        // The first registration for a type wins.
        this.providers.putIfAbsent(type, (be, context) -> provider.apply((T) be, context));
    }

    @Nullable
    public A find(Level level, BlockPos pos, C context) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // This stub holds block-entity providers only, so a position without a block entity gives
        // null; Fabric API's lookup can also answer there from providers registered for blocks.
        if (blockEntity == null) return null;
        BiFunction<BlockEntity, C, A> provider = this.providers.get(blockEntity.getType());
        return provider == null ? null : provider.apply(blockEntity, context);
    }
}
