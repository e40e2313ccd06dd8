// Stand-in for Minecraft: a thread that runs the tasks handed to it, as the server and client threads do.
package net.minecraft.util.thread;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BlockableEventLoop {

    private volatile Thread thread;
    private final ExecutorService executor;

    protected BlockableEventLoop(String name) {
        // Tasks run on a daemon thread made here; Minecraft's loop runs on the game's own thread.
        this.executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            this.thread = thread;
            return thread;
        });
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.thread;
    }

    public CompletableFuture<Void> submit(Runnable task) {
        return CompletableFuture.runAsync(task, this.executor);
    }
}
