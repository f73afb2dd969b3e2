package com.norvirix.flash.movie;

import java.io.IOException;

/**
 * What a frame places: a text, a clip or an image (and the font that a text uses). Its definition
 * goes into a movie once, before its first use.
 */
public interface Symbol {

    /** Writes the definition tags through the dictionary and returns the symbol's id. */
    int define(Dictionary d) throws IOException;
}
