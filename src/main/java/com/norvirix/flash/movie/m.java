package com.norvirix.flash.movie;

import com.norvirix.flash.structs.ColorTransform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A frame of a movie or a clip: what it places, moves and does, in order, then ShowFrame.
 */
public class m {

    /** One tag of a frame, made when the movie is written. */
    public interface Item {
        Tag tag(Dictionary d) throws IOException;
    }

    private final Timeline timeline;
    final List<Item> items = new ArrayList<>();

    m(Timeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Places the symbol at the next free depth of the timeline at (x, y) px. No symbol (an image
     * that could not be read) places nothing and gives null.
     */
    public q a(Symbol symbol, int x, int y) {
        if (symbol == null) {
            return null;
        }
        q placed = new q(++timeline.depth);
        items.add(new Place(symbol, placed, new i_2(0, x, y), null));
        return placed;
    }

    /** Moves a placed symbol in this frame; a null matrix or colour transform leaves that one as it was. */
    public void a(q placed, i_2 matrix, ColorTransform transform) {
        items.add(new Place(null, placed, matrix, transform));
    }

    /** Stops the timeline at this frame (DoAction with ActionStop). */
    public void if_() {
        items.add(new Tag(12, new byte[] { 0x07, 0x00 }));
    }

    void writeTo(Dictionary d, Body out) throws IOException {
        for (Item item : items) {
            item.tag(d).writeTo(out);
        }
        new Tag(1, new byte[0]).writeTo(out);
    }

    /** PlaceObject2: a new symbol at a depth, or a move of the one there. */
    private static class Place implements Item {

        private final Symbol symbol;
        private final q placed;
        private final i_2 matrix;
        private final ColorTransform transform;

        Place(Symbol symbol, q placed, i_2 matrix, ColorTransform transform) {
            this.symbol = symbol;
            this.placed = placed;
            this.matrix = matrix;
            this.transform = transform;
        }

        @Override
        public Tag tag(Dictionary d) throws IOException {
            int id = symbol == null ? 0 : d.id(symbol);
            Body body = new Body();
            body.writeUI8((transform != null ? 8 : 0) | (matrix != null ? 4 : 0) | (symbol != null ? 2 : 1));
            body.writeUI16(placed.depth);
            if (symbol != null) {
                body.writeUI16(id);
            }
            if (matrix != null) {
                matrix.writeTo(body);
            }
            if (transform != null) {
                transform.writeTo(body);
            }
            return body.tag(26);
        }
    }
}
