/*
 * Callback that sets a resource and amount at a given index.
 */
package dev.shadowsoffire.placebo.fabric.transfer;

import dev.shadowsoffire.placebo.fabric.transfer.resource.Resource;

@FunctionalInterface
public interface IndexModifier<T extends Resource> {
    void set(int index, T resource, int amount);
}
