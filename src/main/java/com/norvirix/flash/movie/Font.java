package com.norvirix.flash.movie;

import java.io.IOException;

/**
 * A font of the movie, written as DefineFont2 once, before the first text that uses it.
 */
public class Font implements Symbol {

    final a_2 definition;

    public Font(a_2 definition) {
        this.definition = definition;
    }

    /** The glyphs of text at size px. */
    public Glyphs a(String text, double size) throws NoGlyphException {
        int[] indices = new int[text.length()];
        for (int i = 0; i < indices.length; i++) {
            int g = 0;
            while (g < definition.codes.length && definition.codes[g] != text.charAt(i)) {
                g++;
            }
            if (g == definition.codes.length) {
                throw new NoGlyphException(text.charAt(i));
            }
            indices[i] = g;
        }
        return new Glyphs(this, size, indices);
    }

    @Override
    public int define(Dictionary d) throws IOException {
        a_2 font = definition;
        int count = font.codes.length;
        int shapeBytes = 0;
        for (byte[] shape : font.shapes) {
            shapeBytes += shape.length;
        }
        boolean wideOffsets = shapeBytes + 2 * (count + 1) > 0xffff;
        Body body = new Body();
        int id = d.next();
        body.writeUI16(id);
        // layout and wide codes, and wide offsets where the shapes need them
        body.writeUI8(0x84 | (wideOffsets ? 0x08 : 0));
        // language: Latin
        body.writeUI8(1);
        byte[] name = font.name.getBytes("ISO-8859-1");
        body.writeUI8(name.length);
        body.write(name);
        body.writeUI16(count);
        long offset = (count + 1) * (wideOffsets ? 4 : 2);
        for (int i = 0; i <= count; i++) {
            if (wideOffsets) {
                body.writeUI32(offset);
            } else {
                body.writeUI16((int) offset);
            }
            offset += i < count ? font.shapes[i].length : 0;
        }
        for (byte[] shape : font.shapes) {
            body.write(shape);
        }
        for (int code : font.codes) {
            body.writeUI16(code);
        }
        body.writeUI16(font.ascent);
        body.writeUI16(font.descent);
        body.writeUI16(font.leading);
        for (int advance : font.advances) {
            body.writeUI16(advance);
        }
        // an empty bounds RECT for every glyph, then no kerning pairs
        for (int i = 0; i < count; i++) {
            body.writeUI8(0);
        }
        body.writeUI16(0);
        d.write(body.tag(48));
        return id;
    }

    /** A run of glyphs of one font at one size, as a text row takes it. */
    public static class Glyphs {

        final Font font;
        /** The height in twips. */
        final int height;
        final int[] indices;

        Glyphs(Font font, double size, int[] indices) {
            this.font = font;
            this.height = (int) Math.round(size * 20);
            this.indices = indices;
        }

        /** The advance of the i-th glyph, in twips. */
        int advance(int i) {
            return (int) Math.round(font.definition.advances[indices[i]] * height / 1024.0);
        }
    }

    /** Thrown for a character that the font has no glyph for. */
    public static class NoGlyphException extends Exception {

        public NoGlyphException(char c) {
            super("the font has no glyph for '" + c + "'");
        }
    }
}
