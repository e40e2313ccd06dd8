package dev.shadowsoffire.placebo.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * {@link IPayloadContext} for client-bound payloads. Client-only, since it uses {@link Minecraft}.
 */
@Environment(EnvType.CLIENT)
public record ClientPayloadContext(LocalPlayer localPlayer) implements IPayloadContext {

    @Override
    public Player player() {
        // Always the local player this context was built with.
        return this.localPlayer;
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.CLIENTBOUND;
    }

    /**
     * Runs the work inline when already on the client thread, so the returned future is already
     * complete; otherwise it completes once the client thread has run it.
     */
    @Override
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Run directly on the client thread, otherwise hop to it.
        if (Minecraft.getInstance().isSameThread()) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
        return Minecraft.getInstance().submit(work);
    }
}
