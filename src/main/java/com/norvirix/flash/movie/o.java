/*
 * Reads a SWF with MovieReader and returns the first DefineFont2 (code 48) found in frame order,
 * decoded into an a_2: its name, the glyph shapes cut out by the offset table, the character codes
 * and, when the layout flag is set, ascent, descent, leading and advances.
 */
package com.norvirix.flash.movie;

import bitstream.BitReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Loads a font from a SWF file.
 */
public class o {

    /** Takes the first DefineFont2 of the SWF file that in holds. */
    public static a_2 a(InputStream in) throws IOException {
        Movie movie = MovieReader.readMovie(in, new int[2]);
        for (m frame : movie.frames) {
            for (m.Item item : frame.items) {
                if (item instanceof Tag && ((Tag) item).code == 48) {
                    return font(((Tag) item).body);
                }
            }
        }
        throw new IOException("no DefineFont2 in the file");
    }

    private static a_2 font(byte[] body) throws IOException {
        BitReader bits = new BitReader(new ByteArrayInputStream(body));
        bits.readUI16();
        int flags = bits.readUI8();
        bits.readUI8();
        a_2 font = new a_2();
        int nameLength = bits.readUI8();
        font.name = new String(bits.readBytes(nameLength), "ISO-8859-1");
        int count = bits.readUI16();
        // The offsets count from the start of their table, which follows the glyph count.
        int table = 7 + nameLength;
        long[] offsets = new long[count + 1];
        for (int i = 0; i <= count; i++) {
            offsets[i] = (flags & 0x08) != 0 ? bits.readUI32() : bits.readUI16();
        }
        font.shapes = new byte[count][];
        for (int i = 0; i < count; i++) {
            font.shapes[i] = Arrays.copyOfRange(body, table + (int) offsets[i], table + (int) offsets[i + 1]);
        }
        // The offset after the last glyph marks the end of the shapes, where the codes begin.
        int codeTable = table + (int) offsets[count];
        // A fresh reader starts at the code table, since the shapes were copied from the array
        // rather than read through bits.
        bits = new BitReader(new ByteArrayInputStream(body, codeTable, body.length - codeTable));
        font.codes = new int[count];
        for (int i = 0; i < count; i++) {
            font.codes[i] = (flags & 0x04) != 0 ? bits.readUI16() : bits.readUI8();
        }
        font.advances = new int[count];
        // Without the layout flag, ascent, descent, leading and every advance stay 0.
        if ((flags & 0x80) != 0) {
            font.ascent = bits.readUI16();
            font.descent = bits.readUI16();
            // Leading and advances are signed 16-bit, so (short) turns 65535 into -1; ascent and
            // descent stay unsigned.
            font.leading = (short) bits.readUI16();
            for (int i = 0; i < count; i++) {
                font.advances[i] = (short) bits.readUI16();
            }
        }
        return font;
    }
}
