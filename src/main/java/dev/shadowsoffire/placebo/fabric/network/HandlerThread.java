/*
 * Enum of two constants, MAIN and NETWORK, naming a handler thread.
 */
package dev.shadowsoffire.placebo.fabric.network;

public enum HandlerThread {
    MAIN,
    NETWORK,
}
