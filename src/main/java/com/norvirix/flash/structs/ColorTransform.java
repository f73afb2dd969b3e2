package com.norvirix.flash.structs;

import bitstream.BitReader;
import bitstream.BitWriter;

import java.io.IOException;

/**
 * Adds alpha terms to Transform; writeTo always emits the alpha form, while writeToBase falls back
 * to Transform's own writer.
 */
public class ColorTransform extends Transform {

    public ColorTransform() {
        super();
    }

    /**
     * Copies all eight terms; on a null argument it returns at once, leaving whatever the implicit
     * super() set.
     */
    public ColorTransform(Transform other) {
        if (null == other) {
            return;
        }
        this.addRed = other.addRed;
        this.addGreen = other.addGreen;
        this.addBlue = other.addBlue;
        this.addAlpha = other.addAlpha;

        this.mulRed = other.mulRed;
        this.mulGreen = other.mulGreen;
        this.mulBlue = other.mulBlue;
        this.mulAlpha = other.mulAlpha;
    }

    public ColorTransform(double mulRed, double mulGreen, double mulBlue, double mulAlpha, int addRed, int addGreen,
            int addBlue, int addAlpha) {
        super(mulRed, mulGreen, mulBlue, addRed, addGreen, addBlue);
        this.mulAlpha = mulAlpha;
        this.addAlpha = addAlpha;
    }

    public ColorTransform(double mulRed, double mulGreen, double mulBlue, double mulAlpha) {
        super(mulRed, mulGreen, mulBlue);
        this.mulAlpha = mulAlpha;
    }

    public ColorTransform(int addRed, int addGreen, int addBlue, int addAlpha) {
        super(addRed, addGreen, addBlue);
        this.addAlpha = addAlpha;
    }

    /**
     * Starts on a byte boundary: 1 add flag, 1 multiply flag, then a 4-bit width shared by every
     * term; multipliers precede adders, and an absent group leaves its fields untouched.
     */
    public ColorTransform(BitReader lin) throws IOException {
        int hasAdd, hasMult;
        int numbits;
        lin.align();
        hasAdd = (lin.readUnsignedBits(1) == 1) ? 1 : 0;
        hasMult = (lin.readUnsignedBits(1) == 1) ? 1 : 0;
        numbits = (int) lin.readUnsignedBits(4);
        if (hasMult == 1) {
            // multiplier terms are stored as 8.8 fixed point
            mulRed = lin.readSignedBits(numbits) / 256.0;
            mulGreen = lin.readSignedBits(numbits) / 256.0;
            mulBlue = lin.readSignedBits(numbits) / 256.0;
            mulAlpha = lin.readSignedBits(numbits) / 256.0;
        }
        if (hasAdd == 1) {
            addRed = lin.readSignedBits(numbits);
            addGreen = lin.readSignedBits(numbits);
            addBlue = lin.readSignedBits(numbits);
            addAlpha = lin.readSignedBits(numbits);
        }
    }

    @Override
    public void writeTo(BitWriter lout) throws IOException {
        writeWithAlpha(lout);
    }

    @Override
    public void writeToBase(BitWriter lout) throws IOException {
        // Calls Transform.writeTo directly, bypassing the alpha-writing override above.
        super.writeTo(lout);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(" cxform(+rgba,*rgba)=(").append(addRed).append(",").append(addGreen)
                .append(",").append(addBlue).append(",").append(addAlpha).append(",").append(mulRed).append(",")
                .append(mulGreen).append(",").append(mulBlue).append(",").append(mulAlpha).append(")").toString();
    }
}
