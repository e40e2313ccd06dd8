// Stand-in for Minecraft: the server, reduced to its server thread.
package net.minecraft.server;

import net.minecraft.util.thread.BlockableEventLoop;

public class MinecraftServer extends BlockableEventLoop {

    public MinecraftServer() {
        super("Server thread");
    }
}
