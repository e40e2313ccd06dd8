package dev.shadowsoffire.placebo.fabric.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sends payloads, mirroring NeoForge's {@code PacketDistributor}.
 */
public final class PacketDistributor {

    private PacketDistributor() {}

    /**
     * Sends from the client to the server; refused on a dedicated server.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        // Delegates to ClientPacketSender, which holds the actual client-side sending.
        ClientPacketSender.sendToServer(payload);
    }
}
