/*
 * Carries the context of one incoming message to its handler: the sending server player, the
 * direction, a scheduler for deferred work and a handled flag. SimpleChannel builds one Context
 * per decoded message and hands it over through a supplier.
 */
package dev.shadowsoffire.placebo.fabric.network;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.class_3222;

public final class NetworkEvent {

    private NetworkEvent() {}

    /**
     * The context of an incoming message, as handed to a handler via {@code Supplier<Context>}.
     */
    public static final class Context {

        @Nullable
        private final class_3222 sender;
        /**
         * SimpleChannel passes server::execute or the client's execute here, so enqueueWork runs
         * the task on that thread.
         */
        private final Consumer<Runnable> scheduler;
        private final NetworkDirection direction;
        /**
         * This starts false, and only setPacketHandled changes it.
         */
        private boolean packetHandled;

        public Context(@Nullable class_3222 sender, Consumer<Runnable> scheduler) {
            // A null sender maps to PLAY_TO_CLIENT and any player maps to PLAY_TO_SERVER.
            this(sender, scheduler, sender == null ? NetworkDirection.PLAY_TO_CLIENT : NetworkDirection.PLAY_TO_SERVER);
        }

        public Context(@Nullable class_3222 sender, Consumer<Runnable> scheduler, NetworkDirection direction) {
            this.sender = sender;
            this.scheduler = scheduler;
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return this.direction;
        }

        /**
         * This is null for client-bound messages, since the client receiver dispatches with no
         * sender.
         */
        @Nullable
        public class_3222 getSender() {
            return this.sender;
        }

        /**
         * Schedules {@code runnable} to run on the game thread.
         */
        public void enqueueWork(Runnable runnable) {
            this.scheduler.accept(runnable);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

        public boolean isPacketHandled() {
            return this.packetHandled;
        }

    }

}
