package com.norvirix.flash.structs;

import bitstream.BitWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * The SWF colour transform: each component becomes component * mul + add. This class writes it
 * without alpha (CXFORM); ColorTransform writes the alpha form by default.
 */
public class Transform {

    public int addRed, addGreen, addBlue, addAlpha;
    public double mulRed = 1.0, mulGreen = 1.0, mulBlue = 1.0, mulAlpha = 1.0;

    public Transform() {
    }

    public Transform(double mulRed, double mulGreen, double mulBlue, int addRed, int addGreen, int addBlue) {
        this(mulRed, mulGreen, mulBlue);
        this.addRed = addRed;
        this.addGreen = addGreen;
        this.addBlue = addBlue;
    }

    public Transform(double mulRed, double mulGreen, double mulBlue) {
        this.mulRed = mulRed;
        this.mulGreen = mulGreen;
        this.mulBlue = mulBlue;
    }

    public Transform(int addRed, int addGreen, int addBlue) {
        this.addRed = addRed;
        this.addGreen = addGreen;
        this.addBlue = addBlue;
    }

    public void writeTo(BitWriter out) throws IOException {
        write(out, false);
    }

    public void writeWithAlpha(BitWriter out) throws IOException {
        write(out, true);
    }

    public void writeToBase(BitWriter out) throws IOException {
        write(out, false);
    }

    /**
     * Byte-aligned: add flag, multiply flag, one 4-bit width for every term, the multipliers in 8.8
     * fixed point, then the adders; a group is written only when a term differs from its default.
     */
    private void write(BitWriter out, boolean alpha) throws IOException {
        int terms = alpha ? 4 : 3;
        int[] mul = Arrays.copyOf(new int[] { fixed(mulRed), fixed(mulGreen), fixed(mulBlue), fixed(mulAlpha) }, terms);
        int[] add = Arrays.copyOf(new int[] { addRed, addGreen, addBlue, addAlpha }, terms);
        boolean hasMult = false, hasAdd = false;
        for (int i = 0; i < terms; i++) {
            hasMult |= mul[i] != 256;
            hasAdd |= add[i] != 0;
        }
        int numbits = Math.max(hasMult ? BitWriter.signedBits(mul) : 0, hasAdd ? BitWriter.signedBits(add) : 0);
        out.align();
        out.writeBits(hasAdd ? 1 : 0, 1);
        out.writeBits(hasMult ? 1 : 0, 1);
        out.writeBits(numbits, 4);
        for (int i = 0; hasMult && i < terms; i++) {
            out.writeBits(mul[i], numbits);
        }
        for (int i = 0; hasAdd && i < terms; i++) {
            out.writeBits(add[i], numbits);
        }
        out.align();
    }

    private static int fixed(double value) {
        return (int) Math.round(value * 256);
    }
}
