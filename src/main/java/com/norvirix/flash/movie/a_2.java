package com.norvirix.flash.movie;

/**
 * A font as a DefineFont2 tag holds it: the glyph outlines (SHAPE records, kept as read), the
 * character codes, and the layout in units of the 1024 em square.
 */
public class a_2 {

    String name;
    byte[][] shapes;
    int[] codes;
    int[] advances;
    int ascent;
    int descent;
    int leading;
}
