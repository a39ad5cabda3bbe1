/*
 * Writes and reads fixed-width integers and length-prefixed byte strings in little-endian order
 * over a heap ByteBuffer. In counting mode it stores nothing and only adds up how many bytes the
 * same writes would take. Reads must mirror the order of writes, because nothing in the data marks
 * where a field begins.
 */
package org.telegram.tgnet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian buffer for the binary form of TL objects. A counting buffer (new NativeByteBuffer(true))
 * stores nothing and only measures what is written.
 */
public class NativeByteBuffer {

    private final ByteBuffer buffer;
    private final boolean justCalc;
    private int len;

    public NativeByteBuffer(int size) {
        // The capacity is fixed, and a write past the end throws BufferOverflowException;
        // getObjectSize gives the size to allocate.
        buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        justCalc = false;
    }

    NativeByteBuffer(boolean calculate) {
        // Counting mode has no backing buffer, so position, limit, remaining and all read methods
        // apply only to a buffer created with a size.
        buffer = null;
        justCalc = calculate;
    }

    public int length() {
        // In counting mode this is the bytes counted; otherwise it is the write position, which
        // equals the bytes written only if the position was never moved back.
        return justCalc ? len : buffer.position();
    }

    public int position() {
        return buffer.position();
    }

    public void position(int position) {
        buffer.position(position);
    }

    public int limit() {
        return buffer.limit();
    }

    public int remaining() {
        return buffer.remaining();
    }

    public void writeInt32(int x) {
        if (justCalc) {
            len += 4;
        } else {
            buffer.putInt(x);
        }
    }

    public void writeInt64(long x) {
        if (justCalc) {
            len += 8;
        } else {
            buffer.putLong(x);
        }
    }

    public void writeBytes(byte[] b) {
        if (justCalc) {
            len += b.length;
        } else {
            buffer.put(b);
        }
    }

    public void writeByteArray(byte[] b) {
        // Layout is a 4-byte length followed by the bytes, and null is written as length -1 with
        // no bytes. For example, "ab" takes 4 + 2 = 6 bytes.
        writeInt32(b == null ? -1 : b.length);
        if (b != null) {
            writeBytes(b);
        }
    }

    public void writeString(String s) {
        writeByteArray(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    public int readInt32(boolean exception) {
        return buffer.getInt();
    }

    public long readInt64(boolean exception) {
        return buffer.getLong();
    }

    public void readBytes(byte[] b, boolean exception) {
        buffer.get(b);
    }

    public byte[] readByteArray(boolean exception) {
        int l = readInt32(exception);
        // A negative length means null was written.
        if (l < 0) {
            return null;
        }
        // The length is checked against the bytes left before allocating, so a corrupt length
        // fails at once instead of creating a huge array.
        if (l > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] b = new byte[l];
        readBytes(b, exception);
        return b;
    }

    public String readString(boolean exception) {
        byte[] b = readByteArray(exception);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
