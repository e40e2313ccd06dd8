/*
 * Defines two capabilities that fall back to Fabric's sided block lookups. ITEM_HANDLER queries
 * ItemStorage.SIDED and wraps the result in StorageItemHandler, while ENERGY queries
 * EnergyStorage.SIDED and wraps it in RebornEnergyHandler. A lookup first asks the receiver itself
 * through getOwnCapability. Only a block entity with a non-null level then reaches the Fabric
 * query, using a LookupContext built from that block entity and the requested side.
 */
package dev.shadowsoffire.placebo.fabric.capabilities;

import dev.shadowsoffire.placebo.fabric.common.util.LazyOptional;
import dev.shadowsoffire.placebo.fabric.energy.IEnergyStorage;
import dev.shadowsoffire.placebo.fabric.energy.RebornEnergyHandler;
import dev.shadowsoffire.placebo.fabric.items.IItemHandler;
import dev.shadowsoffire.placebo.fabric.items.StorageItemHandler;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import team.reborn.energy.api.EnergyStorage;

/**
 * Fabric-backed capability registry used by Placebo's Forge compatibility layer.
 */
public final class ForgeCapabilities {
    private ForgeCapabilities() {}

    public static final Capability<IItemHandler> ITEM_HANDLER = new FabricBackedCapability<>("forge:item_handler", IItemHandler.class,
            (level, ctx) -> {
                // The level argument is ignored in favour of ctx.level; both come from the same
                // block entity call.
                Storage<ItemVariant> storage = ItemStorage.SIDED.find(ctx.level, ctx.pos, ctx.state, ctx.blockEntity, ctx.side);
                // A null storage means nothing is exposed on that side, which getCapability turns
                // into an empty LazyOptional.
                return storage == null ? null : new StorageItemHandler(storage);
            });

    public static final Capability<IEnergyStorage> ENERGY = new FabricBackedCapability<>("forge:energy", IEnergyStorage.class,
            (level, ctx) -> {
                EnergyStorage storage = EnergyStorage.SIDED.find(ctx.level, ctx.pos, ctx.state, ctx.blockEntity, ctx.side);
                return storage == null ? null : new RebornEnergyHandler(storage);
            });

    static final class LookupContext {
        final class_1937 level;
        final class_2338 pos;
        final class_2680 state;
        final class_2586 blockEntity;
        @Nullable
        final class_2350 side;

        /**
         * Level, position and state are read from the block entity at construction, so the context
         * reflects it at lookup time.
         */
        LookupContext(class_2586 blockEntity, @Nullable class_2350 side) {
            this.blockEntity = blockEntity;
            this.level = blockEntity.method_10997();
            this.pos = blockEntity.method_11016();
            this.state = blockEntity.method_11010();
            this.side = side;
        }
    }

    private static final class FabricBackedCapability<T> extends Capability<T> {
        private final BiFunction<class_1937, LookupContext, T> lookup;

        FabricBackedCapability(String name, Class<T> type, BiFunction<class_1937, LookupContext, T> lookup) {
            super(name, type);
            this.lookup = lookup;
        }

        @Override
        public LazyOptional<T> getCapability(@Nullable Object receiver, @Nullable class_2350 side) {
            LazyOptional<T> own = this.getOwnCapability(receiver, side);
            if (own.isPresent()) {
                return own;
            }

            if (receiver instanceof class_2586 blockEntity) {
                class_1937 level = blockEntity.method_10997();
                // Checked before building the context so the Fabric lookup on this path never
                // receives a null level.
                if (level == null) {
                    return LazyOptional.empty();
                }

                var ctx = new LookupContext(blockEntity, side);
                T handler = this.lookup.apply(level, ctx);
                // The supplier returns the one handler created by this lookup; a later
                // getCapability call runs the lookup again and builds a new adapter.
                return handler == null ? LazyOptional.empty() : LazyOptional.of(() -> handler);
            }

            return LazyOptional.empty();
        }
    }
}
