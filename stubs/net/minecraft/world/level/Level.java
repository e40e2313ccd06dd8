// Stand-in for Minecraft: a level holding placed block entities and their blocks.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    @Nullable
    private final MinecraftServer server;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    /**
     * @param server the server running this level, or null on the client.
     */
    public Level(@Nullable MinecraftServer server) {
        this.server = server;
    }

    @Nullable
    public MinecraftServer getServer() {
        return this.server;
    }

    /**
     * Null where no block entity sits; Minecraft gives air, never null.
     */
    @Nullable
    public BlockState getBlockState(BlockPos pos) {
        BlockEntity blockEntity = this.blockEntities.get(pos);
        return blockEntity == null ? null : blockEntity.getBlockState();
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        this.blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }
}
