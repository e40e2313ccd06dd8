/*
 * Rejects bad transfer arguments by throwing IllegalArgumentException, with the offending value in
 * the message. The combined check tests emptiness first, so an empty resource with a negative
 * amount reports the resource.
 */
package dev.shadowsoffire.placebo.fabric.transfer;

import dev.shadowsoffire.placebo.fabric.transfer.resource.Resource;

/**
 * Argument checks shared by the transfer handlers.
 */
public final class TransferPreconditions {

    private TransferPreconditions() {}

    public static void checkNonEmpty(Resource resource) {
        if (resource.isEmpty()) throw new IllegalArgumentException("Expected resource to be non-empty: " + resource);
    }

    public static void checkNonEmptyNonNegative(Resource resource, int amount) {
        checkNonEmpty(resource);
        if (amount < 0) throw new IllegalArgumentException("Expected amount to be non-negative: " + amount);
    }
}
