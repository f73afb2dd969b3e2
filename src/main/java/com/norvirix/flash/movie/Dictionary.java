package com.norvirix.flash.movie;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The symbols of one movie being written: each gets its id, and its definition goes into the
 * movie's tags, the first time that it is used.
 */
public class Dictionary {

    private final Body out;
    private final Map<Symbol, Integer> ids = new IdentityHashMap<>();
    private int next = 1;

    Dictionary(Body out) {
        this.out = out;
    }

    int id(Symbol symbol) throws IOException {
        Integer id = ids.get(symbol);
        if (id == null) {
            id = symbol.define(this);
            ids.put(symbol, id);
        }
        return id;
    }

    int next() {
        return next++;
    }

    void write(Tag tag) throws IOException {
        tag.writeTo(out);
    }
}
