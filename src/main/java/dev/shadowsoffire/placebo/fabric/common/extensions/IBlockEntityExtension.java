package dev.shadowsoffire.placebo.fabric.common.extensions;

/**
 * Extension interface applied to every block entity by {@code BlockEntityExtensionMixin}.
 */
public interface IBlockEntityExtension {}
