/*
 * Gathers SWF bit fields and bytes in memory through BitWriter, so a finished body can become a
 * Tag or be copied whole into another Body.
 */
package com.norvirix.flash.movie;

import bitstream.BitWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bytes being written in memory: a tag's body, or a run of tags.
 */
class Body extends BitWriter {

    private final ByteArrayOutputStream bytes;

    Body() {
        this(new ByteArrayOutputStream());
    }

    private Body(ByteArrayOutputStream bytes) {
        super(bytes);
        this.bytes = bytes;
    }

    /**
     * Pads a part-written byte first, so trailing bit fields are kept.
     */
    byte[] bytes() throws IOException {
        align();
        return bytes.toByteArray();
    }

    Tag tag(int code) throws IOException {
        return new Tag(code, bytes());
    }

    /** A RECT, in twips. */
    void rect(int xMin, int xMax, int yMin, int yMax) throws IOException {
        // One width fits all four values; the aligns make the RECT start and end on a byte
        // boundary.
        int n = signedBits(xMin, xMax, yMin, yMax);
        align();
        writeBits(n, 5);
        writeBits(xMin, n);
        writeBits(xMax, n);
        writeBits(yMin, n);
        writeBits(yMax, n);
        align();
    }
}
