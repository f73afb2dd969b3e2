package bitstream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes SWF data: bit fields most significant bit first, and little-endian bytes that start on a
 * byte boundary.
 */
public class BitWriter {

    private final OutputStream out;
    private int bits;
    private int count;

    public BitWriter(OutputStream out) {
        this.out = out;
    }

    /** Writes the low n bits of value; a signed value comes out in two's complement. */
    public void writeBits(long value, int n) throws IOException {
        while (n-- > 0) {
            bits = bits << 1 | (int) (value >> n) & 1;
            if (++count == 8) {
                out.write(bits);
                bits = 0;
                count = 0;
            }
        }
    }

    /** Pads the current byte with zero bits. */
    public void align() throws IOException {
        if (count > 0) {
            writeBits(0, 8 - count);
        }
    }

    public void writeUI8(int value) throws IOException {
        align();
        out.write(value);
    }

    public void writeUI16(int value) throws IOException {
        writeUI8(value & 0xff);
        writeUI8(value >> 8 & 0xff);
    }

    public void writeUI32(long value) throws IOException {
        writeUI16((int) (value & 0xffff));
        writeUI16((int) (value >> 16 & 0xffff));
    }

    public void write(byte[] data) throws IOException {
        align();
        out.write(data);
    }

    /** The width that holds every value in two's complement, 0 for none. */
    public static int signedBits(int... values) {
        int n = 0;
        for (int v : values) {
            n = Math.max(n, 33 - Integer.numberOfLeadingZeros(v < 0 ? ~v : v));
        }
        return n;
    }
}
