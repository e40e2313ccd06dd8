package dev.shadowsoffire.placebo.fabric.eventbus;

/**
 * Well-known buses, mirroring Forge's split between the mod event bus (registration / lifecycle) and the game event bus (runtime gameplay events).
 */
public final class Buses {

    /**
     * This class only holds the two shared bus instances and is never instantiated.
     */
    private Buses() {}

    /**
     * Mod lifecycle bus, used for init-style events.
     */
    public static final IEventBus MOD = new EventBus("placebo-mod");

    /**
     * Game bus, used for runtime events fired at their gameplay sites.
     */
    public static final IEventBus GAME = new EventBus("placebo-game");
}
