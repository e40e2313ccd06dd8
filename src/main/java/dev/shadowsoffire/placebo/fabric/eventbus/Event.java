package dev.shadowsoffire.placebo.fabric.eventbus;

/**
 * Base class of everything posted on an {@link IEventBus}.
 */
public abstract class Event {

    private boolean canceled;

    /**
     * Only a cancelable event stops reaching listeners once canceled; subclasses opt in.
     */
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Not checked against isCancelable here; on a non-cancelable event only the flag changes.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
