package dev.shadowsoffire.placebo.fabric.menu;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * An opaque, length-prefixed byte blob carrying the extra data a {@link MenuTools#openMenu} server sends to the client. It is the {@code STREAM_CODEC} for
 * Fabric {@link net.fabricmc.fabric.api.menu.v1.ExtendedMenuType}; the data is captured once on the server and sent with the opening packet.
 *
 * @param bytes the raw extra-data payload (length-prefixed on the wire)
 */
public record MenuExtraData(byte[] bytes) {

    /**
     * BYTE_ARRAY writes a length prefix before the bytes. An empty capture therefore still encodes
     * to a zero-length array rather than being dropped.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MenuExtraData> STREAM_CODEC =
        StreamCodec.composite(ByteBufCodecs.BYTE_ARRAY, MenuExtraData::bytes, MenuExtraData::new);

    /**
     * Captures the bytes written by {@code writer} into a shareable blob.
     */
    public static MenuExtraData capture(RegistryAccess access, Consumer<RegistryFriendlyByteBuf> writer) {
        // Unpooled.buffer() grows as the writer writes into it. Only the readable span, from the
        // reader index to the writer index, is copied out, so the blob holds exactly what the
        // writer produced.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
        writer.accept(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return new MenuExtraData(bytes);
    }

    /**
     * Wraps these bytes in a reader-ready buffer for the client-side menu factory.
     */
    public RegistryFriendlyByteBuf toBuf(RegistryAccess access) {
        // The buffer wraps the array without copying, so reads come straight from these bytes.
        // Each call returns a new buffer whose reader index starts at 0.
        ByteBuf backing = Unpooled.wrappedBuffer(this.bytes);
        return new RegistryFriendlyByteBuf(backing, access);
    }
}
