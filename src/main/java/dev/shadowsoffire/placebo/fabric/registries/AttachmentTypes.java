package dev.shadowsoffire.placebo.fabric.registries;

import dev.shadowsoffire.placebo.fabric.attachment.AttachmentType;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/**
 * The attachment-type register for Fabric. Attachment types are not in a Minecraft registry; each
 * one registers itself, so entries of this register have no {@link Holder}.
 */
public class AttachmentTypes extends DeferredRegister<AttachmentType<?>> {

    AttachmentTypes(String modid) {
        super(NeoForgeRegistries.ATTACHMENT_TYPES, modid);
    }

    /**
     * Throws, because doRegister below never asks for a registry.
     */
    @Override
    protected Registry<AttachmentType<?>> registry() {
        throw new UnsupportedOperationException("Attachment types are not in a Minecraft registry on Fabric - they live in AttachmentRegistry. Nothing should be "
            + "asking this register for a Registry.");
    }

    /**
     * Registers the type with its own id. Returns null, so holders bound here have a value but no
     * Holder, and Holder methods on them throw.
     */
    @Override
    protected <T extends AttachmentType<?>> Holder.Reference<AttachmentType<?>> doRegister(Identifier id, T value) {
        value.registerAs(id);
        return null;
    }
}
