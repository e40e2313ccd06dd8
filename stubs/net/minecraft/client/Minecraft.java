// Stand-in for Minecraft: the client, reduced to its thread, its player and the player it is connected as.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

public class Minecraft extends BlockableEventLoop {

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer player;
    /**
     * The server side of this client's connection, in one process: the single-player server's player.
     */
    @Nullable
    public ServerPlayer connectedPlayer;

    private Minecraft() {
        super("Render thread");
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
