/*
 * Counts the bytes written to it without storing them; getCount returns the running total as a
 * long.
 */
package codec;

import java.io.OutputStream;

final class CountingOutputStream extends OutputStream {
    private long count = 0;

    CountingOutputStream() {
    }

    public void write(byte[] buffer, int offset, int length) {
        // The sum check catches int overflow: offset 1 with length Integer.MAX_VALUE wraps to a
        // negative sum and is rejected.
        if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            this.count += length;
        }
    }

    public void write(int b) {
        ++this.count;
    }

    public void write(byte[] b) {
        this.count += b.length;
    }

    long getCount() {
        return this.count;
    }
}
