package dev.shadowsoffire.placebo.fabric.attachment;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.minecraft.resources.Identifier;

/**
 * A kind of data attached to game objects. On Fabric it lives in Fabric's attachment registry,
 * not in a Minecraft registry.
 */
public class AttachmentType<T> {

    /**
     * The id becomes the attachment's key in Fabric's attachment registry.
     */
    public void registerAs(Identifier id) {
        AttachmentRegistry.create(id);
    }
}
