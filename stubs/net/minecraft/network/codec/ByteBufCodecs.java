// Stand-in for Minecraft: stream codecs for plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {

    private ByteBufCodecs() {}

    /**
     * A length-prefixed byte array.
     */
    public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(
        (buf, bytes) -> new FriendlyByteBuf(buf).writeByteArray(bytes),
        buf -> new FriendlyByteBuf(buf).readByteArray());
}
