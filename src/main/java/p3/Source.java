/*
 * Declares a closeable origin that reads into a Buffer for a given byte count and has a Timeout.
 */
package p3;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer buffer, long byteCount) throws IOException;

    Timeout timeout();
}
