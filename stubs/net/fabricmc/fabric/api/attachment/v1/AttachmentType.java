// Stand-in for Fabric API: a registered kind of data attached to game objects.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier) {}
