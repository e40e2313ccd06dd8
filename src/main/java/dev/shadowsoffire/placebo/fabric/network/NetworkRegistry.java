/*
 * Provides a builder that collects a channel name, a protocol version supplier and two version
 * predicates. It builds a SimpleChannel from the name alone. The version settings default to "1.0"
 * and accept-all predicates, and are reachable only through protocolVersion, acceptsClient and
 * acceptsServer.
 */
package dev.shadowsoffire.placebo.fabric.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class NetworkRegistry {

    private NetworkRegistry() {}

    /**
     * The protocol version and acceptance predicates are carried on the builder but not enforced by the
     * channel it builds.
     */
    public static final class ChannelBuilder {

        /**
         * This stays null until named sets it.
         */
        private class_2960 name;
        private Supplier<String> networkProtocolVersion = () -> "1.0";
        private Predicate<String> clientAcceptedVersions = v -> true;
        private Predicate<String> serverAcceptedVersions = v -> true;

        /**
         * The constructor is private, so named is the only entry point; named(null) still ends in
         * simpleChannel's exception.
         */
        private ChannelBuilder() {}

        public static ChannelBuilder named(class_2960 name) {
            ChannelBuilder builder = new ChannelBuilder();
            builder.name = name;
            return builder;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.networkProtocolVersion = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> predicate) {
            this.clientAcceptedVersions = predicate;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> predicate) {
            this.serverAcceptedVersions = predicate;
            return this;
        }

        /**
         * Each call constructs a new SimpleChannel, which adds itself to the global list and, on a
         * client, registers a receiver. Calling twice with one name gives two channels on the same
         * id, which duplicateChannelIds reports.
         */
        public SimpleChannel simpleChannel() {
            if (this.name == null) throw new IllegalStateException("ChannelBuilder.simpleChannel() without named(...)");
            return new SimpleChannel(this.name);
        }

        public String protocolVersion() {
            // The supplier is called on every call, so a changing value is seen each time.
            return this.networkProtocolVersion.get();
        }

        public boolean acceptsClient(String version) {
            return this.clientAcceptedVersions.test(version);
        }

        public boolean acceptsServer(String version) {
            return this.serverAcceptedVersions.test(version);
        }
    }
}
