package dev.shadowsoffire.placebo.fabric.network;

/**
 * The direction a message is travelling.
 */
public enum NetworkDirection {
    /**
     * Server to client; a Context built without a direction and with a null sender gets this.
     */
    PLAY_TO_CLIENT,
    PLAY_TO_SERVER;
}
