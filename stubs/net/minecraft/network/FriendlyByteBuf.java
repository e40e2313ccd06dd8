// Stand-in for Minecraft: a byte buffer with the game's variable-length encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            this.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = this.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        this.writeVarInt(bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        int length = this.readVarInt();
        // Throws IllegalArgumentException, where Minecraft throws Netty's DecoderException, so a
        // catch written for one misses the other.
        if (length > this.readableBytes()) throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed");
        byte[] bytes = new byte[length];
        this.readBytes(bytes);
        return bytes;
    }
}
