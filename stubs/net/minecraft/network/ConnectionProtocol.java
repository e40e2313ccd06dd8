// Stand-in for Minecraft: the phase of a connection.
package net.minecraft.network;

public enum ConnectionProtocol {
    PLAY
}
