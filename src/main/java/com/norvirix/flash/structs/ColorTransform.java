/*
 * Colour transform with an alpha channel: additive offsets and multipliers for red, green, blue
 * and alpha, held in fields inherited from Transform. Instances are built from explicit values,
 * copied from another Transform, or read from a bit-packed record through a BitReader. writeTo
 * emits the alpha form through writeWithAlpha, while writeToBase falls back to Transform's own
 * writeTo. toString prints the four additive terms first and then the four multipliers.
 */
package com.norvirix.flash.structs;

import bitstream.BitReader;
import bitstream.BitWriter;

import java.io.IOException;

public class ColorTransform extends Transform {

    public ColorTransform() {
        super();
    }

    /**
     * A null other returns early, leaving the fields as the implicit no-argument Transform
     * constructor set them.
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

    public ColorTransform(BitReader in) throws IOException {
        int hasAdd, hasMult;
        int numbits;
        // The record starts on a byte boundary. After align come the add flag, the mult flag and a
        // 4-bit width (0 to 15), and then all values, each using that same width.
        in.align();
        hasAdd = (in.readUnsignedBits(1) == 1) ? 1 : 0;
        hasMult = (in.readUnsignedBits(1) == 1) ? 1 : 0;
        numbits = (int) in.readUnsignedBits(4);
        if (hasMult == 1) {
            // multiplier terms are stored as 8.8 fixed point
            mulRed = in.readSignedBits(numbits) / 256.0;
            mulGreen = in.readSignedBits(numbits) / 256.0;
            mulBlue = in.readSignedBits(numbits) / 256.0;
            mulAlpha = in.readSignedBits(numbits) / 256.0;
        }
        // The additive terms follow the multipliers in the stream, even though their flag is read
        // first. With the flag at 0 they keep their default values.
        if (hasAdd == 1) {
            addRed = in.readSignedBits(numbits);
            addGreen = in.readSignedBits(numbits);
            addBlue = in.readSignedBits(numbits);
            addAlpha = in.readSignedBits(numbits);
        }
    }

    @Override
    public void writeTo(BitWriter out) throws IOException {
        writeWithAlpha(out);
    }

    @Override
    public void writeToBase(BitWriter out) throws IOException {
        super.writeTo(out);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(" cxform(+rgba,*rgba)=(").append(addRed).append(",").append(addGreen)
                .append(",").append(addBlue).append(",").append(addAlpha).append(",").append(mulRed).append(",")
                .append(mulGreen).append(",").append(mulBlue).append(",").append(mulAlpha).append(")").toString();
    }
}
