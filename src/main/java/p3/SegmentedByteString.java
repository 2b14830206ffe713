/*
 * Presents the first byteCount bytes of a Buffer's segment chain as an immutable ByteString
 * without copying the bytes. The constructor keeps each segment's backing array and builds a
 * directory: its first half holds cumulative end offsets, its second half holds where each array's
 * bytes begin. segment(int) binary-searches the first half. getByte, both rangeEquals overloads,
 * hashCode, toByteArray and write walk the segments using both halves, while text and transforming
 * methods first copy everything into a plain ByteString.
 */
package p3;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    /**
     * Backing arrays of the source segments, referenced rather than copied.
     */
    public final transient byte[][] segments;
    /**
     * Length is twice the segment count: entry i is the cumulative byte count through segment i,
     * and entry segments.length + i is where segment i's bytes begin in its array.
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        // The bytes live in segments, so no single array is handed to the base class.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        Segment segment = buffer.head;
        int offset = 0;
        int totalSize = 0;
        int segmentCount = 0;
        // The first pass counts how many segments are needed to reach byteCount, and it treats a
        // segment with no readable bytes as an internal error.
        while (true) {
            if (totalSize < byteCount) {
                if (segment.pos != segment.limit) {
                    totalSize += segment.limit - segment.pos;
                    segmentCount++;
                    segment = segment.next;
                } else {
                    throw new AssertionError("s.limit == s.pos");
                }
            } else {
                // Example: segments with 10 readable bytes at pos 3 and 5 at pos 0, with byteCount
                // 12, give two segments and directory [10, 12, 3, 0], because the last end is
                // capped at byteCount.
                this.segments = new byte[segmentCount][];
                this.directory = new int[(segmentCount * 2)];
                Segment current = buffer.head;
                int index = 0;
                while (offset < byteCount) {
                    segments[index] = current.data;
                    offset += current.limit - current.pos;
                    if (offset > byteCount) {
                        offset = byteCount;
                    }
                    directory[index] = offset;
                    directory[segments.length + index] = current.pos;
                    // The segment's array is now also referenced here, so the segment is flagged
                    // shared.
                    current.shared = true;
                    index++;
                    current = current.next;
                }
                return;
            }
        }
    }

    /**
     * Like hex, utf8, substring, toAsciiLowercase and toString, this copies all bytes into one
     * array before delegating, so each call pays for a full copy.
     */
    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString) || ((ByteString) obj).size() != size() || !rangeEquals(0, (ByteString) obj, 0, size())) {
            return false;
        }
        return true;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public byte getByte(int pos) {
        // Bounds-checks pos against size, then subtracts the segment's starting offset and adds
        // its array position. With directory [10, 12, 3, 0], pos 11 falls in segment 1 at array
        // index 11 - 10 + 0 = 1.
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1);
        int segment = segment(pos);
        int segmentStart = segment == 0 ? 0 : this.directory[segment - 1];
        return segments[segment][(pos - segmentStart) + directory[segments.length + segment]];
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int length = segments.length;
        int resultOffset = 0;
        int segmentStart = 0;
        for (int index = 0; index < length; index++) {
            int segmentPos = directory[length + index];
            int segmentEnd = directory[index];
            // Each segment contributes its end minus the previous end, copied from its recorded
            // start position.
            System.arraycopy(this.segments[index], segmentPos, result, resultOffset, segmentEnd - segmentStart);
            resultOffset += segmentEnd - segmentStart;
            segmentStart = segmentEnd;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed, so a hash that really is zero is recomputed on
        // every call.
        if (this.hashCode != 0) {
            return this.hashCode;
        }
        int length = segments.length;
        int segmentStart = 0;
        // Uses the same 31-based formula as Arrays.hashCode(byte[]), so equal contents hash alike
        // however they are split into segments.
        int result = 1;
        for (int index = 0; index < length; index++) {
            byte[] data = segments[index];
            int pos = directory[length + index];
            int segmentEnd = directory[index];
            int limit = (segmentEnd - segmentStart) + pos;
            while (pos < limit) {
                result = (result * 31) + data[pos];
                pos++;
            }
            segmentStart = segmentEnd;
        }
        this.hashCode = result;
        return result;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Only this value's range is checked here, and otherOffset is passed on unchecked.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int segment = segment(offset);
        while (byteCount > 0) {
            int segmentStart = segment == 0 ? 0 : this.directory[segment - 1];
            // Compares the smaller of the remaining count and the bytes left in this segment,
            // because the expression reduces to directory[segment] - offset. For example, offset 8
            // with a segment end of 10 compares 2 bytes, then moves on to the next segment.
            int min = Math.min(byteCount, (this.directory[segment] - segmentStart) + segmentStart - offset);
            if (!other.rangeEquals(otherOffset, segments[segment], (offset - segmentStart) + directory[segments.length + segment], min)) {
                return false;
            }
            offset += min;
            otherOffset += min;
            byteCount -= min;
            segment++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segment = segment(offset);
        while (byteCount > 0) {
            int segmentStart = segment == 0 ? 0 : this.directory[segment - 1];
            int min = Math.min(byteCount, (this.directory[segment] - segmentStart) + segmentStart - offset);
            if (!Util.arrayRangeEquals(segments[segment], (offset - segmentStart) + directory[segments.length + segment], other, otherOffset, min)) {
                return false;
            }
            offset += min;
            otherOffset += min;
            byteCount -= min;
            segment++;
        }
        return true;
    }

    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public void write(Buffer buffer) {
        int length = this.segments.length;
        int index = 0;
        int segmentStart = 0;
        while (true) {
            if (index < length) {
                int pos = directory[length + index];
                int segmentEnd = directory[index];
                // Wraps the same array in a new segment that covers just this slice, so no bytes
                // are copied.
                Segment segment = new Segment(this.segments[index], pos, pos + (segmentEnd - segmentStart), true, false);
                Segment head = buffer.head;
                // An empty buffer gets a one-element circular list; otherwise the segment is
                // pushed after the tail, which is head.prev.
                if (head == null) {
                    segment.prev = segment;
                    segment.next = segment;
                    buffer.head = segment;
                } else {
                    head.prev.push(segment);
                }
                index++;
                segmentStart = segmentEnd;
            } else {
                // After the loop, segmentStart holds the last cumulative end, which is this
                // value's size.
                buffer.size += segmentStart;
                return;
            }
        }
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    // Index of the segment that holds the byte at the given position.
    public final int segment(int pos) {
        // Searching for pos + 1 finds the segment whose end equals it exactly, or else the
        // insertion point through bitwise complement. With ends [10, 12], pos 9 gives 0 and pos 10
        // gives 1.
        int binarySearch = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
        return binarySearch >= 0 ? binarySearch : binarySearch ^ -1;
    }

    // Copies all segments into a single contiguous ByteString.
    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }
}
