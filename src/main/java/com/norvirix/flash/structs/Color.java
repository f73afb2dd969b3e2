package com.norvirix.flash.structs;

import bitstream.BitWriter;

import java.io.IOException;

/**
 * An RGB colour; each component is written as its low 8 bits, so -1 gives 255.
 */
public class Color {

    public final int red;
    public final int green;
    public final int blue;

    public Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void writeTo(BitWriter out) throws IOException {
        out.writeUI8(red & 0xff);
        out.writeUI8(green & 0xff);
        out.writeUI8(blue & 0xff);
    }
}
