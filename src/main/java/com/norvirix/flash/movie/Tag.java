package com.norvirix.flash.movie;

import bitstream.BitWriter;

import java.io.IOException;

/**
 * A tag as it stands in a SWF file: its code and its body.
 */
public class Tag implements m.Item {

    final int code;
    final byte[] body;

    Tag(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public Tag tag(Dictionary d) {
        return this;
    }

    /** The short header holds lengths up to 62; a longer body takes the long one. */
    void writeTo(BitWriter out) throws IOException {
        if (body.length < 0x3f) {
            out.writeUI16(code << 6 | body.length);
        } else {
            out.writeUI16(code << 6 | 0x3f);
            out.writeUI32(body.length);
        }
        out.write(body);
    }
}
