package com.norvirix.flash.movie;

import java.io.IOException;

/**
 * A movie clip: its frames are written as a DefineSprite, after the definitions of all that they
 * place.
 */
public class b extends Timeline implements Symbol {

    @Override
    public int define(Dictionary d) throws IOException {
        Body frameTags = new Body();
        writeFrames(d, frameTags);
        Body body = new Body();
        int id = d.next();
        body.writeUI16(id);
        body.writeUI16(frames.size());
        body.write(frameTags.bytes());
        d.write(body.tag(39));
        return id;
    }
}
