package dev.shadowsoffire.placebo.fabric.eventbus;

/**
 * Controls the order in which listeners on the same event fire. Higher priority runs first.
 */
public enum EventPriority {
    /**
     * Fires first. Use to be the earliest to react.
     */
    HIGHEST,
    /**
     * EventBus runs listeners in the order these constants are declared, so reordering them
     * changes dispatch order.
     */
    HIGH,
    /**
     * Default priority.
     */
    NORMAL,
    LOW,
    /**
     * Fires last. Use to react to whatever result earlier listeners settled on.
     */
    LOWEST
}
