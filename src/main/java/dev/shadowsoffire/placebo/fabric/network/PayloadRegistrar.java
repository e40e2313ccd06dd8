package dev.shadowsoffire.placebo.fabric.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Registers custom payloads on Fabric, mirroring NeoForge's {@code RegisterPayloadHandlersEvent}.
 *
 * <p>
 * One registrar is handed out per call to {@link RegisterPayloadHandlersEvent#registrar}.
 * Client-bound receivers are only registered on the client.
 * </p>
 */
public class PayloadRegistrar {

    private final String modid;
    /**
     * Stored and returned by version() but not otherwise used by this class.
     */
    private String version = "1.0";
    private boolean optional = false;

    // Every payload type registered so far, per direction.
    private static final List<CustomPacketPayload.Type<?>> SERVERBOUND = new ArrayList<>();
    private static final List<CustomPacketPayload.Type<?>> CLIENTBOUND = new ArrayList<>();

    public PayloadRegistrar(String modid) {
        this.modid = modid;
    }

    public PayloadRegistrar versioned(String version) {
        this.version = version;
        return this;
    }

    public PayloadRegistrar optional() {
        this.optional = true;
        return this;
    }

    public String version() {
        return this.version;
    }

    public boolean isOptional() {
        return this.optional;
    }

    /**
     * Registers a payload the <b>client</b> sends to the server, handling it on the server.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler) {
        // Register the codec before the receiver, since a receiver for an unregistered type has
        // nothing to decode with.
        PayloadTypeRegistry.serverboundPlay().register(type, codec);
        SERVERBOUND.add(type);

        // The Fabric context is wrapped per payload so handlers see the same IPayloadContext on
        // either platform.
        ServerPlayNetworking.registerGlobalReceiver(type,
            (payload, context) -> handler.accept(payload, new ServerPayloadContext(context.player())));
        return this;
    }

    /**
     * Registers a payload the <b>server</b> sends to clients, handling it on the client.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler) {
        // The codec is registered on both sides, since the server needs it to encode what it
        // sends.
        PayloadTypeRegistry.clientboundPlay().register(type, codec);
        CLIENTBOUND.add(type);

        // Receivers are client-only; registering them on a dedicated server would load client
        // classes.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            ClientPayloadReceivers.register(type, handler);
        }
        return this;
    }

    /**
     * Registers a payload both sides may send, handling it on whichever side receives it.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler) {
        // Registers the type in both directions, so it ends up in both SERVERBOUND and
        // CLIENTBOUND.
        playToServer(type, codec, handler);
        playToClient(type, codec, handler);
        return this;
    }

    /**
     * Returns a snapshot, so later registrations do not show up in a list already handed out.
     */
    public static List<CustomPacketPayload.Type<?>> serverboundTypes() {
        return List.copyOf(SERVERBOUND);
    }

    public static List<CustomPacketPayload.Type<?>> clientboundTypes() {
        return List.copyOf(CLIENTBOUND);
    }
}
