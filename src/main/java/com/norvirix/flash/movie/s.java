package com.norvirix.flash.movie;

import com.norvirix.flash.structs.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A movie, written as an uncompressed SWF file: the stage, the background and the root frames.
 */
public class s extends Timeline {

    int version = 8;
    /** The stage in px: the animations' letters run from x 0 to 600 and stand up to 249 px high. */
    int width = 1250;
    int height = 750;
    double frameRate = 12;
    Color background;

    /** Sets the background colour. */
    public void if_(Color color) {
        background = color;
    }

    /** Writes the movie to the file at path. */
    public void int_(String path) throws IOException {
        Body tags = new Body();
        if (background != null) {
            Body body = new Body();
            background.writeTo(body);
            body.tag(9).writeTo(tags);
        }
        writeFrames(new Dictionary(tags), tags);
        Body header = new Body();
        header.rect(0, width * 20, 0, height * 20);
        header.writeUI16((int) Math.round(frameRate * 256));
        header.writeUI16(frames.size());
        byte[] head = header.bytes();
        byte[] rest = tags.bytes();
        try (OutputStream out = new FileOutputStream(path)) {
            Body file = new Body();
            file.write(new byte[] { 'F', 'W', 'S' });
            file.writeUI8(version);
            file.writeUI32(8 + head.length + rest.length);
            out.write(file.bytes());
            out.write(head);
            out.write(rest);
        }
    }
}
