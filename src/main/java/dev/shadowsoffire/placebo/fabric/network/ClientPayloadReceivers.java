/*
 * Bridges Fabric's client receivers to placebo's handler shape. Each registered payload type gets
 * one global receiver, which wraps the receiving player in a ClientPayloadContext before calling
 * the handler.
 */
package dev.shadowsoffire.placebo.fabric.network;

import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Registers client-bound receivers. Client-only, so {@link PayloadRegistrar} calls it only on the client.
 */
@Environment(EnvType.CLIENT)
final class ClientPayloadReceivers {

    /**
     * Never instantiated; only the static register is used.
     */
    private ClientPayloadReceivers() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, BiConsumer<T, IPayloadContext> handler) {
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> handler.accept(payload, new ClientPayloadContext(context.player())));
    }
}
