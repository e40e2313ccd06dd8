/*
 * Checks that handlers registered through RegisterPayloadHandlersEvent on Buses.MOD receive
 * payloads in each direction, with the right context and thread. A @BeforeAll listener registers
 * three payload types, and its handlers complete the static futures serverGot and clientGot with a
 * Received record. Each sending test first replaces the future it waits on, then sends, then waits
 * up to 5 seconds for that record. connect builds a fresh server, server player and client player
 * before every test and links them through Minecraft.getInstance(). The last two tests cover the
 * serverbound and clientbound type lists, enqueueWork from another thread, and the
 * dedicated-server split set through FabricLoader.ENV_PROPERTY.
 */
package dev.shadowsoffire.placebo.fabric.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.placebo.fabric.eventbus.Buses;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayloadRegistrarTest {

    /**
     * Msg carries its own Type, so one record class serves all three channels. Record equality
     * compares both type and value.
     */
    record Msg(Type<Msg> type, int value) implements CustomPacketPayload {}

    /**
     * Holds what a handler saw: the decoded payload, its context, whether it ran on the server
     * thread, and whether work passed to enqueueWork had already run by the time enqueueWork
     * returned. The client handler always stores false for both flags.
     */
    record Received(Msg payload, IPayloadContext context, boolean onServerThread, boolean workRanAtOnce) {}

    static final Type<Msg> TO_SERVER = type("to_server");
    static final Type<Msg> TO_CLIENT = type("to_client");
    static final Type<Msg> BOTH = type("both");

    /**
     * Guards the listener so that only the first RegisterPayloadHandlersEvent posted to Buses.MOD
     * registers the types. Any later post finds the flag already set and returns.
     */
    static final AtomicBoolean REGISTERED = new AtomicBoolean();
    /**
     * These are volatile because a test thread reassigns them while a handler, possibly on another
     * thread, completes them.
     */
    static volatile CompletableFuture<Received> serverGot = new CompletableFuture<>();
    static volatile CompletableFuture<Received> clientGot = new CompletableFuture<>();

    MinecraftServer server;
    ServerPlayer sp;
    Minecraft mc;

    static Type<Msg> type(String path) {
        return new Type<>(Identifier.fromNamespaceAndPath("test", path));
    }

    static StreamCodec<FriendlyByteBuf, Msg> codec(Type<Msg> type) {
        // Only value goes on the wire, as a VarInt. The decoder rebuilds Msg with the type this
        // codec was made for. So decoding with codec(TO_SERVER) gives a Msg equal to one sent with
        // TO_SERVER and the same value.
        return StreamCodec.of((buf, msg) -> buf.writeVarInt(msg.value()), buf -> new Msg(type, buf.readVarInt()));
    }

    @BeforeAll
    static void registerOnModBus() {
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, event -> {
            // compareAndSet(false, true) succeeds only for the first event, and every later call
            // returns here.
            if (!REGISTERED.compareAndSet(false, true)) return;
            event.registrar("x")
                .playToServer(TO_SERVER, codec(TO_SERVER), (msg, ctx) -> {
                    AtomicBoolean ran = new AtomicBoolean();
                    // isDone is read as soon as enqueueWork returns. So done is true only if the
                    // task ran before that call returned, which clientPayloadReachesServerHandler
                    // requires for a handler already on the server thread.
                    boolean done = ctx.enqueueWork(() -> ran.set(true)).isDone();
                    // The server is reached through the context player's level, so onServerThread
                    // reports the thread the handler actually ran on.
                    serverGot.complete(new Received(msg, ctx, ctx.player().level().getServer().isSameThread(), done && ran.get()));
                })
                .playToClient(TO_CLIENT, codec(TO_CLIENT), (msg, ctx) -> clientGot.complete(new Received(msg, ctx, false, false)))
                .playBidirectional(BOTH, codec(BOTH), (msg, ctx) -> {});
        });
        // What the mod's start posts.
        Buses.MOD.post(new RegisterPayloadHandlersEvent());
    }

    @BeforeEach
    void connect() {
        this.server = new MinecraftServer();
        this.sp = new ServerPlayer(new Level(this.server));
        this.mc = Minecraft.getInstance();
        // Points the client's connection at sp; the serverbound test expects sp to be the context
        // player.
        this.mc.connectedPlayer = this.sp;
        // The client player gets its own Level with no server, apart from sp. The clientbound test
        // expects this object as the context player.
        this.mc.player = new LocalPlayer(new Level(null));
    }

    @Test
    void clientPayloadReachesServerHandler() throws Exception {
        // A fresh future keeps a value completed by an earlier test from satisfying this wait.
        serverGot = new CompletableFuture<>();
        Msg sent = new Msg(TO_SERVER, 7);
        PacketDistributor.sendToServer(sent);
        Received got = serverGot.get(5, TimeUnit.SECONDS);
        assertEquals(sent, got.payload());
        // A different instance that is still equal shows the payload went through the codec, not
        // handed over by reference.
        assertNotSame(sent, got.payload());
        assertTrue(got.onServerThread());
        assertTrue(got.workRanAtOnce());
        ServerPayloadContext ctx = assertInstanceOf(ServerPayloadContext.class, got.context());
        assertSame(this.sp, ctx.player());
        assertEquals(PacketFlow.SERVERBOUND, ctx.flow());
    }

    @Test
    void serverPayloadReachesClientHandler() throws Exception {
        clientGot = new CompletableFuture<>();
        // This goes through Fabric's ServerPlayNetworking directly, not PacketDistributor, to
        // reach the TO_CLIENT handler.
        ServerPlayNetworking.send(this.sp, new Msg(TO_CLIENT, 9));
        Received got = clientGot.get(5, TimeUnit.SECONDS);
        assertEquals(9, got.payload().value());
        ClientPayloadContext ctx = assertInstanceOf(ClientPayloadContext.class, got.context());
        assertSame(this.mc.player, ctx.player());
        assertEquals(PacketFlow.CLIENTBOUND, ctx.flow());
    }

    @Test
    void bidirectionalIsListedBothWays() {
        // playBidirectional puts BOTH on both lists, while each one-way type appears only on its
        // own list.
        assertTrue(PayloadRegistrar.serverboundTypes().contains(BOTH));
        assertTrue(PayloadRegistrar.clientboundTypes().contains(BOTH));
        assertFalse(PayloadRegistrar.clientboundTypes().contains(TO_SERVER));
        assertFalse(PayloadRegistrar.serverboundTypes().contains(TO_CLIENT));
    }

    @Test
    void serverEnqueueWorkFromElsewhereHopsToServerThread() throws Exception {
        AtomicBoolean ranThere = new AtomicBoolean();
        // The context is built and used on the test thread, so enqueueWork must hand the task to
        // the server thread. get waits up to 5 seconds for it.
        new ServerPayloadContext(this.sp).enqueueWork(() -> ranThere.set(this.server.isSameThread())).get(5, TimeUnit.SECONDS);
        assertTrue(ranThere.get());
    }

    @Test
    void dedicatedServerHasNoClientReceiverAndRefusesSendToServer() {
        Type<Msg> type = type("server_env");
        // Makes FabricLoader report a dedicated server until the finally block clears the
        // property, so other tests still see a client.
        System.setProperty(FabricLoader.ENV_PROPERTY, "server");
        try {
            new RegisterPayloadHandlersEvent().registrar("x").playToClient(type, codec(type), (msg, ctx) -> {});
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> PacketDistributor.sendToServer(new Msg(TO_SERVER, 1)));
            assertTrue(e.getMessage().contains("side-split"), e.getMessage());
        }
        finally {
            System.clearProperty(FabricLoader.ENV_PROPERTY);
        }
        // Even on the server side, the clientbound type is listed.
        assertTrue(PayloadRegistrar.clientboundTypes().contains(type));
        // True only when no receiver was there before.
        assertTrue(ClientPlayNetworking.registerGlobalReceiver(type, (msg, ctx) -> {}));
    }
}
