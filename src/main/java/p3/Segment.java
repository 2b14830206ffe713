/*
 * Holds one slice of a byte array together with its links in a ring of segments.
 */
package p3;

/**
 * The bytes data[pos] to data[limit - 1] of a buffer, linked in a circular list. shared marks data
 * that others also read; owner marks the segment that may write to it.
 */
public final class Segment {
    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public boolean owner;
    public Segment next;
    public Segment prev;

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    // Links segment right after this one and returns it.
    public Segment push(Segment segment) {
        // Both of segment's links are set from the old next before next changes. This needs next
        // to be non-null, so a lone segment must first link to itself; pushing B onto a
        // self-linked A leaves A and B pointing at each other.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
