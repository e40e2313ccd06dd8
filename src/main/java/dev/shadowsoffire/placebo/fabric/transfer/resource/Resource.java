package dev.shadowsoffire.placebo.fabric.transfer.resource;

/**
 * A resource that can be transferred.
 */
public interface Resource {
    /**
     * Return whether this resource is the blank/empty resource.
     */
    boolean isEmpty();
}
