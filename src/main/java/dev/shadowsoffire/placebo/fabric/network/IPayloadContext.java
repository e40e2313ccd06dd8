package dev.shadowsoffire.placebo.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * Context for handling a received payload, mirroring {@code net.neoforged.neoforge.network.handling.IPayloadContext}.
 */
public interface IPayloadContext {

    /**
     * On the server this is the sending player; on the client it is the local player.
     */
    Player player();

    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    PacketFlow flow();

    /**
     * Always PLAY, since the registrar only registers play-phase payloads.
     */
    default ConnectionProtocol protocol() {
        return ConnectionProtocol.PLAY;
    }
}
