/*
 * Server-side payload context for the player whose connection delivered the payload. It reports
 * the flow as serverbound and runs enqueued work on that player's server thread: inline with an
 * already-completed future when the caller is already on it, otherwise by submitting it and
 * returning the server's future.
 */
package dev.shadowsoffire.placebo.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record ServerPayloadContext(ServerPlayer serverPlayer) implements IPayloadContext {

    @Override
    public Player player() {
        return this.serverPlayer;
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.SERVERBOUND;
    }

    @Override
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Server state must be touched on the server thread.
        if (this.serverPlayer.level().getServer().isSameThread()) {
            // Running inline keeps the work in order with the caller's own code on that thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
        return this.serverPlayer.level().getServer().submit(work);
    }
}
