package com.norvirix.flash.movie;

import bitstream.BitWriter;

import java.io.IOException;

/**
 * A placement matrix (MATRIX): a turn by rotation radians, clockwise on the stage, then a move to
 * (x, y) px.
 */
public class i_2 {

    private final double rotation;
    private final double x;
    private final double y;

    public i_2(double rotation, double x, double y) {
        this.rotation = rotation;
        this.x = x;
        this.y = y;
    }

    /** Scale and rotation in 16.16 fixed point, each pair only when it differs from none. */
    void writeTo(BitWriter out) throws IOException {
        int scale = (int) Math.round(Math.cos(rotation) * 65536);
        int skew = (int) Math.round(Math.sin(rotation) * 65536);
        out.align();
        out.writeBits(scale != 65536 ? 1 : 0, 1);
        if (scale != 65536) {
            pair(out, scale, scale);
        }
        out.writeBits(skew != 0 ? 1 : 0, 1);
        if (skew != 0) {
            pair(out, skew, -skew);
        }
        pair(out, (int) Math.round(x * 20), (int) Math.round(y * 20));
        out.align();
    }

    private static void pair(BitWriter out, int first, int second) throws IOException {
        int n = BitWriter.signedBits(first, second);
        out.writeBits(n, 5);
        out.writeBits(first, n);
        out.writeBits(second, n);
    }
}
