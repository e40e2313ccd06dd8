/*
 * Checks that NeoForgeStreamCodecs.enumCodec writes an enum constant as its ordinal and throws on
 * decoding an ordinal that names no constant.
 */
package dev.shadowsoffire.placebo.fabric.network.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;

import org.junit.jupiter.api.Test;

class NeoForgeStreamCodecsTest {

    @Test
    void enumIsWrittenAsOrdinalAndReadBack() {
        StreamCodec<FriendlyByteBuf, PacketFlow> codec = NeoForgeStreamCodecs.enumCodec(PacketFlow.class);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, PacketFlow.CLIENTBOUND);
        // CLIENTBOUND has ordinal 1, which fits in one VarInt byte.
        assertEquals(1, buf.readableBytes());
        assertEquals(PacketFlow.CLIENTBOUND.ordinal(), buf.getByte(0));
        assertEquals(PacketFlow.CLIENTBOUND, codec.decode(buf));
    }

    @Test
    void outOfRangeOrdinalThrows() {
        StreamCodec<FriendlyByteBuf, PacketFlow> codec = NeoForgeStreamCodecs.enumCodec(PacketFlow.class);
        // PacketFlow has two constants, so 2 is one past the last ordinal and -1 is below the
        // first. Each decode consumes the next VarInt, so the two asserts test these two values in
        // order.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(2).writeVarInt(-1);
        assertThrows(IndexOutOfBoundsException.class, () -> codec.decode(buf));
        assertThrows(IndexOutOfBoundsException.class, () -> codec.decode(buf));
    }
}
