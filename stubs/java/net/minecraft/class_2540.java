// Stand-in for Minecraft 1.20.1's PacketByteBuf over a netty ByteBuf: block pos as its packed long, 7-bit var-ints, identifiers as strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) { this.buf = buf; }

    public ByteBuf writeFloat(float v) { return buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }
    public ByteBuf writeLong(long v) { return buf.writeLong(v); }
    public long readLong() { return buf.readLong(); }

    public class_2540 method_10807(class_2338 pos) { buf.writeLong(pos.method_10063()); return this; }
    public class_2338 method_10811() { return class_2338.method_10092(buf.readLong()); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public class_2960 method_10810() {
        byte[] bytes = new byte[method_10816()];
        buf.readBytes(bytes);
        // No length cap or character check, where the game's readString limits the length and
        // Identifier throws on invalid characters.
        return class_2960.parse(new String(bytes, StandardCharsets.UTF_8));
    }
}
