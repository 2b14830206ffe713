/*
 * Wraps a byte array that no method here writes into, and offers text encodings, comparisons,
 * copies and a zero-copy append to a Buffer. equals and the ByteString overload of rangeEquals
 * hand the byte comparison to the other object's byte-array rangeEquals. That way a subclass with
 * another byte layout answers for itself.
 */
package p3;

import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable run of bytes.
 */
public class ByteString {
    public final byte[] data;
    /**
     * 0 until hashCode has run.
     */
    public transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    // Base64 text of the bytes.
    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    // Lowercase hex text of the bytes.
    public String hex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // The masks keep each nibble in 0 to 15, even for negative bytes. For example, 0xFF
            // reads as -1, -1 >> 4 stays -1 and masks to 15, so it prints "ff"; 'H' (0x48) prints
            // "48".
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    // The bytes read as UTF-8 text.
    public String utf8() {
        return new String(data, Util.UTF_8);
    }

    // A copy with ASCII A to Z lowercased.
    public ByteString toAsciiLowercase() {
        byte[] lower = data.clone();
        for (int index = 0; index < lower.length; index++) {
            if (lower[index] >= 'A' && lower[index] <= 'Z') {
                // Adding 32, the gap from 'A' to 'a', lowers only A to Z (for example 65 becomes
                // 97); every other byte stays as it is.
                lower[index] += 'a' - 'A';
            }
        }
        return new ByteString(lower);
    }

    public ByteString substring(int beginIndex, int endIndex) {
        Util.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Comparing against length minus byteCount avoids overflowing offset plus byteCount. With
        // 10 bytes, offset 8 and count 5 fail, since 8 > 5.
        return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /**
     * Appends the bytes to the buffer as one shared segment, without copying them.
     */
    public void write(Buffer buffer) {
        // A shared segment with owner false lets the buffer read this array while no segment may
        // write into it.
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            // head.prev is the ring's tail, so the new segment lands at the end.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof ByteString && ((ByteString) obj).size() == data.length
                && ((ByteString) obj).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = Arrays.hashCode(data);
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
