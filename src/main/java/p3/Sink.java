/*
 * Declares a closeable, flushable destination that takes a given byte count from a Buffer and has
 * a Timeout.
 */
package p3;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer buffer, long byteCount) throws IOException;
}
