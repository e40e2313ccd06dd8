package dev.shadowsoffire.placebo.fabric.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * The one class in this package that touches client-only classes.
 *
 * <p>{@link SimpleChannel} calls into it behind an environment check, which is safe on a dedicated server
 * because nothing is loaded when that branch is never taken.
 */
@Environment(EnvType.CLIENT)
public final class ClientNetworking {

    private ClientNetworking() {}

    /**
     * A concurrent set, so two channels registering at once cannot both slip past the once-only
     * check.
     */
    private static final Set<SimpleChannel> REGISTERED = ConcurrentHashMap.newKeySet();

    /**
     * Registers a client-bound receiver for the channel, once.
     */
    static void registerReceiver(SimpleChannel channel) {
        // A channel already in the set returns early, so a second call never adds a duplicate
        // global receiver.
        if (!REGISTERED.add(channel)) return;

        // The sender is null because client-bound messages have no server player; work is
        // scheduled on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(channel.getChannelId(), (client, handler, buf, responseSender) ->
                channel.dispatch(buf, NetworkDirection.PLAY_TO_CLIENT, null, client::execute));
    }

    /** The number of channels constructed. See {@link SimpleChannel#channelCount()}. */
    public static int channelCount() {
        // Reads the shared list in SimpleChannel, so it matches SimpleChannel.channelCount().
        return SimpleChannel.all().size();
    }

    /**
     * Encodes the message and sends it to the server on the channel.
     */
    static void sendToServer(SimpleChannel channel, Object msg) {
        ClientPlayNetworking.send(channel.getChannelId(), channel.encode(msg));
    }

    /**
     * Runs the task on the client thread.
     */
    static void onMainThread(Runnable runnable) {
        class_310.method_1551().execute(runnable);
    }
}
