/*
 * Checks that SegmentedByteString, a view over a buffer's segment ring, behaves like a flat
 * ByteString of the same bytes. It covers reads, encodings, equality in both directions, hashing,
 * range checks and appending to another buffer.
 */
package p3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // "Hello, World" in two segments, the first starting at position 2 of its array.
    static Buffer twoSegments() {
        Buffer buffer = new Buffer();
        // The first segment covers array positions 2 to 4, "Hel", and the second covers all 9
        // bytes of "lo, World", so size is 3 + 9 = 12.
        Segment first = new Segment(bytes("..Hel"), 2, 5, false, true);
        // Linking the first segment to itself makes the one-segment ring that push needs.
        first.next = first;
        first.prev = first;
        buffer.head = first;
        first.push(new Segment(bytes("lo, World"), 0, 9, false, true));
        buffer.size = 12;
        return buffer;
    }

    @Test
    public void readsAcrossSegmentsLikeTheFlatBytes() {
        SegmentedByteString segmented = new SegmentedByteString(twoSegments(), 10);
        ByteString flat = new ByteString(bytes("Hello, Wor"));
        assertEquals(10, segmented.size());
        assertEquals('H', segmented.getByte(0));
        // Index 3 lies past the first segment's 3 bytes, so it reads byte 0 of the second segment,
        // 'l'.
        assertEquals('l', segmented.getByte(3));
        assertArrayEquals(flat.toByteArray(), segmented.toByteArray());
        assertEquals(flat, segmented);
        assertEquals(segmented, flat);
        assertEquals(flat.hashCode(), segmented.hashCode());
        assertEquals("SGVsbG8sIFdvcg==", segmented.base64());
        assertEquals("48656c6c6f2c20576f72", segmented.hex());
        assertEquals("Hello, Wor", segmented.utf8());
        assertEquals("hello, wor", segmented.toAsciiLowercase().utf8());
        assertEquals("lo, W", segmented.substring(3, 8).utf8());
        assertEquals(flat.toString(), segmented.toString());
        assertFalse(segmented.equals(new ByteString(bytes("Hello, Wox"))));
    }

    @Test
    public void rangeEqualsChecksBytesAndBounds() {
        SegmentedByteString segmented = new SegmentedByteString(twoSegments(), 12);
        // Bytes 1 to 7 are "ello, W" and match the same range of the array; the array's differing
        // first byte lies outside that range.
        assertTrue(segmented.rangeEquals(1, bytes("xello, W"), 1, 7));
        assertTrue(segmented.rangeEquals(4, new ByteString(bytes("o, World")), 0, 8));
        assertFalse(segmented.rangeEquals(4, new ByteString(bytes("o, Worle")), 0, 8));
        // 8 + 5 exceeds the 12 bytes, so the range is refused.
        assertFalse(segmented.rangeEquals(8, bytes("rld!!"), 0, 5));
        assertFalse(segmented.rangeEquals(-1, bytes("H"), 0, 1));
    }

    @Test
    public void writeAppendsTheSameBytesToAnotherBuffer() {
        Buffer other = new Buffer();
        new ByteString(bytes(">")).write(other);
        // The ">" segment comes first, so the other buffer holds 1 + 12 = 13 bytes in order.
        new SegmentedByteString(twoSegments(), 12).write(other);
        assertEquals(13, other.size);
        assertEquals(new ByteString(bytes(">Hello, World")), new SegmentedByteString(other, 13));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aViewLongerThanTheBufferIsRefused() {
        // Asking for 13 bytes from a 12-byte buffer fails already in the constructor.
        new SegmentedByteString(twoSegments(), 13);
    }
}
