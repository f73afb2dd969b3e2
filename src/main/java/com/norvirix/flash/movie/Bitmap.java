package com.norvirix.flash.movie;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * An image: its pixels as DefineBitsLossless2, and a rectangle of its size filled with them,
 * clipped and at 1:1 (DefineShape), which is what a frame places.
 */
public class Bitmap implements Symbol {

    private final BufferedImage image;

    public Bitmap(BufferedImage image) {
        this.image = image;
    }

    @Override
    public int define(Dictionary d) throws IOException {
        int width = image.getWidth(), height = image.getHeight();
        // 32-bit ARGB rows, the colours premultiplied by alpha, compressed with zlib
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    int alpha = argb >>> 24;
                    zlib.write(alpha);
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        zlib.write((argb >> shift & 0xff) * alpha / 255);
                    }
                }
            }
        }
        Body bits = new Body();
        int bitmapId = d.next();
        bits.writeUI16(bitmapId);
        bits.writeUI8(5);
        bits.writeUI16(width);
        bits.writeUI16(height);
        bits.write(pixels.toByteArray());
        d.write(bits.tag(36));

        Body shape = new Body();
        int id = d.next();
        shape.writeUI16(id);
        shape.rect(0, width * 20, 0, height * 20);
        // one clipped bitmap fill, its matrix scaling a pixel to 20 twips; no line styles
        shape.writeUI8(1);
        shape.writeUI8(0x41);
        shape.writeUI16(bitmapId);
        int scale = 20 << 16, n = Body.signedBits(scale);
        shape.writeBits(1, 1);
        shape.writeBits(n, 5);
        shape.writeBits(scale, n);
        shape.writeBits(scale, n);
        shape.writeBits(0, 1 + 5);
        shape.writeUI8(0);
        shape.writeBits(1, 4);
        shape.writeBits(0, 4);
        // take fill 1, then the four edges clockwise from (0, 0), then the end record
        shape.writeBits(0b000100, 6);
        shape.writeBits(1, 1);
        int[] edges = { width * 20, height * 20, -width * 20, -height * 20 };
        int edgeBits = Body.signedBits(edges);
        for (int i = 0; i < edges.length; i++) {
            shape.writeBits(0b11, 2);
            shape.writeBits(edgeBits - 2, 4);
            shape.writeBits(0, 1);
            shape.writeBits(i % 2, 1);
            shape.writeBits(edges[i], edgeBits);
        }
        shape.writeBits(0, 6);
        d.write(shape.tag(2));
        return id;
    }
}
