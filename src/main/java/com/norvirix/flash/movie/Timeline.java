package com.norvirix.flash.movie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames of a movie or a clip, and the depths that its frames have given out.
 */
public abstract class Timeline {

    final List<m> frames = new ArrayList<>();
    int depth;

    /** Appends a frame. */
    public m N() {
        m frame = new m(this);
        frames.add(frame);
        return frame;
    }

    /** The frames' tags, each frame closed by ShowFrame, then End. */
    void writeFrames(Dictionary d, Body out) throws IOException {
        for (m frame : frames) {
            frame.writeTo(d, out);
        }
        new Tag(0, new byte[0]).writeTo(out);
    }
}
