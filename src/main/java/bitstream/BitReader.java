package bitstream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SWF data: bit fields most significant bit first, and little-endian bytes that start on a
 * byte boundary.
 */
public class BitReader {

    private final InputStream in;
    private int bits;
    private int count;

    public BitReader(InputStream in) {
        this.in = in;
    }

    /** Drops what is left of the current byte. */
    public void align() {
        count = 0;
    }

    public long readUnsignedBits(int n) throws IOException {
        long value = 0;
        while (n-- > 0) {
            if (count == 0) {
                bits = next();
                count = 8;
            }
            value = value << 1 | (bits >> --count) & 1;
        }
        return value;
    }

    /** A value of n bits in two's complement, so 3 bits of 111 give -1. */
    public int readSignedBits(int n) throws IOException {
        long value = readUnsignedBits(n);
        return (int) (value << (64 - n) >> (64 - n));
    }

    public int readUI8() throws IOException {
        align();
        return next();
    }

    public int readUI16() throws IOException {
        return readUI8() | readUI8() << 8;
    }

    public long readUI32() throws IOException {
        return readUI16() | (long) readUI16() << 16;
    }

    public byte[] readBytes(int n) throws IOException {
        align();
        byte[] data = in.readNBytes(n);
        if (data.length < n) {
            throw new EOFException();
        }
        return data;
    }

    private int next() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
