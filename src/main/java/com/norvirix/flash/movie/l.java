/*
 * Builds a DefineText tag in two passes over the rows. The first pass registers each font, follows
 * the pen position, and finds the bounding box and the smallest bit widths for glyph indices and
 * advances. The second pass writes the id, the bounds, an identity matrix, those widths and one
 * record per row with its packed glyph entries.
 */
package com.norvirix.flash.movie;

import com.norvirix.flash.structs.Color;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A text (DefineText): rows of glyphs, each with its font, colour, height and offsets.
 */
public class l implements Symbol {

    private record Row(Font.Glyphs glyphs, Color color, double x, double y, boolean hasX, boolean hasY) {
    }

    private final Rectangle2D bounds;
    private final List<Row> rows = new ArrayList<>();

    /** bounds in px; null works them out from the rows. */
    public l(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    /** Adds a row; x and y (px) set where the row starts when flagged, else it goes on from the last. */
    public void a(Font.Glyphs glyphs, Color color, double x, double y, boolean hasX, boolean hasY) {
        rows.add(new Row(glyphs, color, x, y, hasX, hasY));
    }

    @Override
    public int define(Dictionary d) throws IOException {
        // glyphBits starts at 1 so that a text of only glyph 0 still gets a field; advanceBits
        // stays 0 only when there are no glyphs, since signedBits(0) is 1.
        int glyphBits = 1, advanceBits = 0;
        int x = 0, y = 0;
        int xMin = Integer.MAX_VALUE, xMax = Integer.MIN_VALUE, yMin = Integer.MAX_VALUE, yMax = Integer.MIN_VALUE;
        int[] fontIds = new int[rows.size()];
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            Font.Glyphs glyphs = row.glyphs();
            // Fonts get their ids before this text takes its own at d.next(), so each DefineFont2
            // is written ahead of this tag.
            fontIds[r] = d.id(glyphs.font);
            x = row.hasX() ? twips(row.x()) : x;
            y = row.hasY() ? twips(row.y()) : y;
            xMin = Math.min(xMin, x);
            // Ascent scales from the 1024 em square to the row height: ascent 800 at 240 twips
            // reaches 800*240/1024 = 187 twips above the baseline.
            yMin = Math.min(yMin, y - glyphs.font.definition.ascent * glyphs.height / 1024);
            yMax = Math.max(yMax, y + glyphs.font.definition.descent * glyphs.height / 1024);
            for (int i = 0; i < glyphs.indices.length; i++) {
                // Unsigned width of the largest index, so index 5 needs 32 - 29 = 3 bits.
                glyphBits = Math.max(glyphBits, 32 - Integer.numberOfLeadingZeros(glyphs.indices[i]));
                advanceBits = Math.max(advanceBits, Body.signedBits(glyphs.advance(i)));
                x += glyphs.advance(i);
            }
            // The pen has moved past the row's last advance, so this is where the row ends.
            xMax = Math.max(xMax, x);
        }
        Body body = new Body();
        int id = d.next();
        body.writeUI16(id);
        if (bounds != null) {
            body.rect(twips(bounds.getMinX()), twips(bounds.getMaxX()), twips(bounds.getMinY()), twips(bounds.getMaxY()));
        } else if (rows.isEmpty()) {
            // With no rows the extremes still hold MAX_VALUE and MIN_VALUE, so a zero RECT is
            // written instead.
            body.rect(0, 0, 0, 0);
        } else {
            body.rect(xMin, xMax, yMin, yMax);
        }
        new i_2(0, 0, 0).writeTo(body);
        body.writeUI8(glyphBits);
        body.writeUI8(advanceBits);
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            Font.Glyphs glyphs = row.glyphs();
            // a text record with font and colour, and the offsets where flagged
            body.writeUI8(0x8c | (row.hasY() ? 2 : 0) | (row.hasX() ? 1 : 0));
            body.writeUI16(fontIds[r]);
            row.color().writeTo(body);
            if (row.hasX()) {
                body.writeUI16(twips(row.x()));
            }
            if (row.hasY()) {
                body.writeUI16(twips(row.y()));
            }
            body.writeUI16(glyphs.height);
            body.writeUI8(glyphs.indices.length);
            for (int i = 0; i < glyphs.indices.length; i++) {
                // The entries are bit-packed at the widths from the first pass; the next record's
                // writeUI8 pads to a byte.
                body.writeBits(glyphs.indices[i], glyphBits);
                body.writeBits(glyphs.advance(i), advanceBits);
            }
        }
        // A zero byte ends the text records.
        body.writeUI8(0);
        d.write(body.tag(11));
        return id;
    }

    /**
     * Rounds to the nearest twip: 12.34 px gives 246.8, so 247.
     */
    private static int twips(double px) {
        return (int) Math.round(px * 20);
    }
}
