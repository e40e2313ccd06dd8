package dev.shadowsoffire.placebo.fabric.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sends payloads to the server from client-side code.
 *
 * <p>This is the single place in the networking shim that touches {@link ClientPlayNetworking},
 * which is client-only. Calling it on a dedicated server throws here, naming the side-split
 * problem.</p>
 */
final class ClientPacketSender {

    private ClientPacketSender() {}

    static void sendToServer(CustomPacketPayload payload) {
        // Check the side first, so the client-only Holder class is never loaded on a dedicated
        // server and the failure names the real cause.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            throw new IllegalStateException("sendToServer called on a dedicated server. This is a side-split bug, not a networking one: the "
                + "calling code must be client-only.");
        }
        // Only reached on the client, so linking ClientPlayNetworking through Holder is valid
        // here.
        Holder.send(payload);
    }

    /**
     * Holder class, so {@link ClientPlayNetworking} is only linked once we have confirmed we are on
     * the client.
     */
    private static final class Holder {

        /**
         * Kept in its own nested class so the JVM resolves ClientPlayNetworking only when this
         * method first runs.
         */
        static void send(CustomPacketPayload payload) {
            ClientPlayNetworking.send(payload);
        }
    }
}
