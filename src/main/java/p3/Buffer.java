/*
 * Appenders such as ByteString.write keep size equal to the bytes they link in.
 */
package p3;

/**
 * Bytes held in a circular list of segments, starting at head.
 */
public class Buffer {
    public Segment head;
    public long size;
}
