package dev.shadowsoffire.placebo.fabric.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A {@code net.minecraftforge.network.simple.SimpleChannel} stand-in for placebo's messages.
 *
 * <p>A registered message is framed as {@code varint discriminator} followed by the body, which is all
 * {@link #encode} and {@link #dispatch} do. Every message on a channel shares one receiver on the channel id
 * and is routed by that discriminator.
 */
public class SimpleChannel {

    private static final Logger LOGGER = LogManager.getLogger("placebo-net");

    /**
     * Every channel constructed, in construction order.
     */
    private static final List<SimpleChannel> ALL = new ArrayList<>();

    private final class_2960 channelId;

    private final Map<Integer, Registration<?>> byId = new HashMap<>();
    private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();

    private boolean serverReceiverRegistered;

    SimpleChannel(class_2960 channelId) {
        this.channelId = channelId;
        // Added before the client receiver is registered, so every receiver belongs to a listed
        // channel.
        ALL.add(this);
        // Only a client loads ClientNetworking here, so a dedicated server never touches
        // client-only classes.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) ClientNetworking.registerReceiver(this);
    }

    private record Registration<T>(int discriminator, Class<T> type, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
                                   BiConsumer<T, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    public class_2960 getChannelId() {
        return this.channelId;
    }

    public <T> void registerMessage(int id, Class<T> clazz, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        this.registerMessage(id, clazz, encoder, decoder, handler, Optional.empty());
    }

    public <T> void registerMessage(int id, Class<T> clazz, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
            BiConsumer<T, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Registration<T> registration = new Registration<>(id, clazz, encoder, decoder, handler, direction);

        // Checking the id map first means a clash throws before the class map is touched, though
        // the clashing entry is already replaced in byId.
        Registration<?> clash = this.byId.put(id, registration);
        if (clash != null) {
            throw new IllegalStateException("Two messages share discriminator " + id + " on channel " + this.channelId + ": "
                    + clash.type().getName() + " and " + clazz.getName() + ". One of them would decode the other's bytes.");
        }

        // A class registered twice under different ids keeps the later id for encoding.
        this.byClass.put(clazz, registration);

        // Every registration calls this, but the guard keeps it to one receiver per channel.
        this.ensureServerReceiver();
    }

    public void sendToServer(Object msg) {
        ClientNetworking.sendToServer(this, msg);
    }

    /**
     * Sends the message to every player of the target, each with its own copy of the encoded buffer.
     */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        // Encoded once; each player gets a copy because sending consumes the buffer's reader
        // index.
        class_2540 buf = this.encode(msg);
        for (class_3222 player : target.players())
            ServerPlayNetworking.send(player, this.channelId, new class_2540(buf.copy()));
    }

    /**
     * Sends the message to the player behind {@code connection}; only {@link NetworkDirection#PLAY_TO_CLIENT}
     * is supported.
     */
    public void sendTo(Object packet, class_2535 connection, NetworkDirection direction) {
        // Only the client-bound direction is accepted; server-bound sends must use sendToServer().
        if (direction != NetworkDirection.PLAY_TO_CLIENT) {
            throw new IllegalArgumentException("sendTo with " + direction + " is not supported; use sendToServer()."
                    + " Forge overloaded one method for both directions, this port does not.");
        }

        class_3222 player = playerOf(connection);
        // A connection still in login or configuration has no play listener, so the message is
        // logged and dropped instead of thrown.
        if (player == null) {
            LOGGER.warn("Dropping {} - its connection has no server player attached (listener is {})",
                    packet.getClass().getSimpleName(), connection.method_10744() == null ? "null" : connection.method_10744().getClass().getSimpleName());
            return;
        }

        ServerPlayNetworking.send(player, this.channelId, this.encode(packet));
    }

    /**
     * Sends the message directly to {@code player}.
     */
    public void sendToPlayer(Object packet, class_3222 player) {
        ServerPlayNetworking.send(player, this.channelId, this.encode(packet));
    }

    /**
     * The server player behind {@code connection}, or null if its listener is not a play listener.
     */
    @Nullable
    private static class_3222 playerOf(class_2535 connection) {
        // Null whenever the listener is not a server play listener, including a null listener.
        return connection.method_10744() instanceof class_3244 listener ? listener.field_14140 : null;
    }

    @SuppressWarnings("unchecked")
    <T> class_2540 encode(Object packet) {
        // Looks up the exact runtime class; a subclass of a registered type is not found and
        // throws.
        Registration<T> registration = (Registration<T>) this.byClass.get(packet.getClass());
        if (registration == null) {
            throw new IllegalStateException(packet.getClass().getName() + " was never registered on " + this.channelId
                    + " - registerMessage is what assigns its discriminator, so there is nothing to write.");
        }

        class_2540 buf = new class_2540(Unpooled.buffer());
        // The discriminator goes first as a varint, for example 3 as the single byte 0x03, and
        // dispatch reads it back before the body.
        buf.method_10804(registration.discriminator());
        registration.encoder().accept((T) packet, buf);
        return buf;
    }

    /**
     * Registers the server-bound receiver for this channel, once; the client's is registered from
     * {@link ClientNetworking}.
     */
    private void ensureServerReceiver() {
        // The flag is not synchronized, so registrations are expected on one thread.
        if (this.serverReceiverRegistered) return;
        this.serverReceiverRegistered = true;

        ServerPlayNetworking.registerGlobalReceiver(this.channelId, (server, player, handler, buf, responseSender) ->
                this.dispatch(buf, NetworkDirection.PLAY_TO_SERVER, player, server::execute));
    }

    /**
     * Called from the server receiver and from {@link ClientNetworking}. Decodes one message and hands it to
     * its handler; a message registered for a direction is dropped when it arrives the other way.
     */
    @SuppressWarnings("unchecked")
    <T> void dispatch(class_2540 buf, NetworkDirection arrivedAs, @Nullable class_3222 sender, Consumer<Runnable> scheduler) {
        // Reads the varint written first by encode; the rest of the buffer is the body.
        int discriminator = buf.method_10816();

        Registration<T> registration = (Registration<T>) this.byId.get(discriminator);
        // An unknown id is logged and dropped rather than thrown, so a mismatched peer cannot
        // break the connection.
        if (registration == null) {
            LOGGER.warn("Unknown discriminator {} on channel {} - a client and server on different versions of this mod, or the registrar.play order changed.", discriminator, this.channelId);
            return;
        }

        // A message with no registered direction is accepted either way.
        if (registration.direction().isPresent() && registration.direction().get() != arrivedAs) {
            LOGGER.warn("Dropping {} on {}: registered for {} but arrived as {}.", registration.type().getSimpleName(), this.channelId, registration.direction().get(), arrivedAs);
            return;
        }

        T message;
        try {
            // Only runtime exceptions are caught; anything else propagates to the receiver.
            message = registration.decoder().apply(buf);
        }
        catch (RuntimeException e) {
            // A malformed message is logged and dropped.
            LOGGER.error("Failed to decode {} (discriminator {}) on {}", registration.type().getSimpleName(), discriminator, this.channelId, e);
            return;
        }

        // The handler gets its context through a supplier that always returns this one instance.
        NetworkEvent.Context context = new NetworkEvent.Context(sender, scheduler, arrivedAs);
        registration.handler().accept(message, () -> context);
    }

    /**
     * Resolves a channel id to the channel that registered it.
     */
    @Nullable
    public static SimpleChannel byId(class_2960 id) {
        // A linear scan returning the first match, so with duplicate ids the earliest constructed
        // channel wins.
        for (SimpleChannel channel : ALL)
            if (channel.channelId.equals(id)) return channel;

        return null;
    }

    /** Every channel constructed, in the order they were constructed. */
    static List<SimpleChannel> all() {
        return ALL;
    }

    /**
     * The number of messages registered on this channel.
     */
    public int registeredMessageCount() {
        return this.byId.size();
    }

    /**
     * The number of channels constructed.
     */
    public static int channelCount() {
        return ALL.size();
    }

    /**
     * Channel ids that more than one channel was constructed with.
     */
    public static List<class_2960> duplicateChannelIds() {
        Map<class_2960, Integer> counts = new HashMap<>();
        for (SimpleChannel channel : ALL)
            counts.merge(channel.channelId, 1, Integer::sum);

        List<class_2960> duplicates = new ArrayList<>();
        // Only ids counted more than once are kept; their order follows the hash map, not
        // construction order.
        counts.forEach((id, count) -> {
            if (count > 1) duplicates.add(id);
        });

        return duplicates;
    }

    /** The sum of {@link #registeredMessageCount()} across every channel. */
    public static int totalMessageCount() {
        return ALL.stream().mapToInt(SimpleChannel::registeredMessageCount).sum();
    }
}
