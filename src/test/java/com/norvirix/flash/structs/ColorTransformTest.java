/*
 * Checks that ColorTransform round-trips through BitWriter and BitReader and that its base form
 * leaves the alpha terms out. Each case is written into a byte array padded to a whole byte, then
 * either read back and compared by toString or measured by its length.
 */
package com.norvirix.flash.structs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import bitstream.BitReader;
import bitstream.BitWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class ColorTransformTest {

    /**
     * align is called so that the last partial byte is padded out before the bytes are taken, and
     * the length counts it.
     */
    private static byte[] bytes(ColorTransform transform, boolean base) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitWriter writer = new BitWriter(out);
        if (base) {
            transform.writeToBase(writer);
        } else {
            transform.writeTo(writer);
        }
        writer.align();
        return out.toByteArray();
    }

    @Test
    void writeToReadsBackTheSameTerms() throws Exception {
        // Cases with both multipliers and adders, with adders alone and with multipliers alone, so
        // each combination of the two flags is read back.
        ColorTransform[] transforms = { new ColorTransform(0.5, 2.0, -1.0, 0.25, -255, 128, 7, -1),
                new ColorTransform(-20, 30, -40, 50), new ColorTransform(1.5, 0.75, 0.0, 1.0) };
        for (ColorTransform transform : transforms) {
            ColorTransform read = new ColorTransform(new BitReader(new ByteArrayInputStream(bytes(transform, false))));
            assertEquals(transform.toString(), read.toString());
        }
    }

    @Test
    void writeToBaseLeavesTheAlphaTermsOut() throws Exception {
        ColorTransform transform = new ColorTransform(0.5, 2.0, -1.0, 0.25, -255, 128, 7, -1);
        // 6 flag and width bits and 6 terms of 11 bits against 8 terms: 9 bytes against 12
        assertEquals(9, bytes(transform, true).length);
        assertEquals(12, bytes(transform, false).length);
        // An identity transform sets neither flag, so only the 6 flag and width bits are written
        // and one byte results.
        assertEquals(1, bytes(new ColorTransform(), true).length);
    }
}
