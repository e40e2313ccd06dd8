// Stand-in for Fabric API: client-side play payloads, delivered in one process to the single-player server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {

    private ClientPlayNetworking() {}

    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /**
     * @return false if the type already has a receiver, which is kept.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * Sends to the server this client is connected to; the server receives it on its own thread.
     */
    public static void send(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().connectedPlayer;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transmit(payload, player.registryAccess());
        MinecraftServer server = player.level().getServer();
        server.submit(() -> ServerPlayNetworking.receive(player, received));
    }

    /**
     * Hands a payload that arrived from the server to its receiver; runs on the client thread.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) handler.receive(payload, new Context(Minecraft.getInstance().player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {

        void receive(T payload, Context context);
    }

    public record Context(LocalPlayer player) {}
}
