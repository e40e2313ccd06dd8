// Stand-in for Fabric API: the registry of attachment types, by id.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {

    private AttachmentRegistry() {}

    private static final Map<Identifier, AttachmentType<?>> TYPES = new ConcurrentHashMap<>();

    public static <A> AttachmentType<A> create(Identifier id) {
        AttachmentType<A> type = new AttachmentType<>(id);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Attachment type " + id + " is already registered");
        return type;
    }

    @Nullable
    public static AttachmentType<?> get(Identifier id) {
        return TYPES.get(id);
    }
}
