package dev.shadowsoffire.placebo.fabric.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-block capability: a named, typed list of providers that are consulted in registration
 * order until one returns a non-null instance.
 *
 * @param <T> the capability instance type.
 * @param <C> the context type.
 */
public class BlockCapability<T, C> {

    private final Identifier name;
    private final Class<T> typeClass;
    /**
     * Consulted in registration order and the first non-null result wins, so earlier providers
     * shadow later ones.
     */
    private final List<IBlockCapabilityProvider<T, C>> providers = new ArrayList<>();

    public BlockCapability(Identifier name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public Identifier name() { return this.name; }

    public Class<T> typeClass() { return this.typeClass; }

    /**
     * Registers a provider that only fires for the given blocks.
     */
    public void registerProvider(IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        // The targets are copied once at registration, so later changes to the array do nothing.
        // Duplicates collapse, an empty array matches no block, and a null block throws.
        Set<Block> targets = Set.copyOf(List.of(blocks));
        this.providers.add((level, pos, state, be, ctx) -> targets.contains(state.getBlock()) ? provider.getCapability(level, pos, state, be, ctx) : null);
    }

    /**
     * Registers a provider that only fires for block entities of the given type.
     */
    @SuppressWarnings("unchecked")
    public <BE extends BlockEntity> void registerForBlockEntity(ICapabilityProvider<? super BE, C, T> provider, BlockEntityType<BE> type) {
        // The type is compared by identity, which is what makes the unchecked cast to BE hold. A
        // missing block entity never matches.
        this.providers.add((level, pos, state, be, ctx) -> be != null && be.getType() == type ? provider.getCapability((BE) be, ctx) : null);
    }

    /**
     * Returns the first non-null capability at the position; the state and block entity are read
     * from the level when not given.
     */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        // Only the missing values are read from the level. A given state or block entity is used
        // as it is, even if it differs from the level.
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        if (state == null) return null;
        for (IBlockCapabilityProvider<T, C> p : this.providers) {
            T result = p.getCapability(level, pos, state, blockEntity, context);
            if (result != null) return result;
        }
        return null;
    }
}
