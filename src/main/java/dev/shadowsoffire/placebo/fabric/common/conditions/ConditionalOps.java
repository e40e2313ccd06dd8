package dev.shadowsoffire.placebo.fabric.common.conditions;

import com.mojang.serialization.DynamicOps;

/**
 * Serialization ops that carry the condition context of the reload they were made for, so
 * conditional entries can be tested while decoding.
 */
public record ConditionalOps<T>(DynamicOps<T> ops, ICondition.IContext context) {}
