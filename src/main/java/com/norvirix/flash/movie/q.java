package com.norvirix.flash.movie;

/**
 * A symbol placed in a timeline, known there by its depth.
 */
public class q {

    final int depth;

    q(int depth) {
        this.depth = depth;
    }
}
