package com.norvirix.flash.movie;

import bitstream.BitReader;

import com.norvirix.flash.structs.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads a SWF file, uncompressed (FWS) or zlib-compressed (CWS).
 */
public class MovieReader {

    /**
     * Returns the movie with its version, stage, frame rate, background and frames; size receives
     * the stage's width and height in px.
     */
    public static Movie readMovie(InputStream in, int[] size) throws IOException {
        BitReader bits = new BitReader(in);
        String signature = new String(bits.readBytes(3), "ISO-8859-1");
        if (!signature.equals("FWS") && !signature.equals("CWS")) {
            throw new IOException("not a SWF file");
        }
        Movie movie = new Movie();
        movie.version = bits.readUI8();
        bits.readUI32();
        if (signature.equals("CWS")) {
            bits = new BitReader(new InflaterInputStream(in));
        }
        int n = (int) bits.readUnsignedBits(5);
        int xMin = bits.readSignedBits(n);
        int xMax = bits.readSignedBits(n);
        int yMin = bits.readSignedBits(n);
        int yMax = bits.readSignedBits(n);
        movie.width = size[0] = (xMax - xMin) / 20;
        movie.height = size[1] = (yMax - yMin) / 20;
        movie.frameRate = bits.readUI16() / 256.0;
        bits.readUI16();
        m frame = null;
        while (true) {
            int header = bits.readUI16();
            int code = header >> 6;
            long length = header & 0x3f;
            if (length == 0x3f) {
                length = bits.readUI32();
            }
            byte[] body = bits.readBytes((int) length);
            if (code == 0) {
                return movie;
            } else if (code == 9) {
                movie.background = new Color(body[0] & 0xff, body[1] & 0xff, body[2] & 0xff);
            } else {
                if (frame == null) {
                    frame = movie.N();
                }
                // ShowFrame closes the frame; int_ writes it again after the frame's tags.
                if (code == 1) {
                    frame = null;
                } else {
                    frame.items.add(new Tag(code, body));
                }
            }
        }
    }
}
