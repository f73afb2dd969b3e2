package audio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Plays several sources one after another; every source is read as if it had this stream's format.
 */
public class ConcatStream extends AudioInputStream {

    private List streams;
    private int current;

    public ConcatStream( AudioFormat format, List audioInputStreams ) {
        // As in MixedAudioStream, all data comes from the overridden methods reading the list.
        super( new ByteArrayInputStream(new byte[0]), format, AudioSystem.NOT_SPECIFIED );
        // Working copy, so the caller's list may change without changing this stream.
        streams = new ArrayList( audioInputStreams );
    }

    @Override
    public long getFrameLength() {
        // The sum of the sources' lengths; one source of unknown length makes it unknown.
        long rc = 0;
        Iterator i = streams.iterator();
        long l;
        while( i.hasNext() ) {
            l = ((AudioInputStream) i.next()).getFrameLength();
            if( l == AudioSystem.NOT_SPECIFIED ) {
                return AudioSystem.NOT_SPECIFIED;
            }
            rc += l;
        }
        return rc;
    }

    @Override
    public int read() throws IOException {
        int next;
        while( current < streams.size() ) {
            next = ((AudioInputStream) streams.get( current )).read();
            if( next != -1 ) {
                return next;
            }
            current++;
        }
        return -1;
    }

    @Override
    public int read( byte[] abData, int nOffset, int nLength ) throws IOException {
        int nRead;
        // Fills from the current source only; the next one starts on the following call.
        while( current < streams.size() ) {
            nRead = ((AudioInputStream) streams.get( current )).read( abData, nOffset, nLength );
            if( nRead != -1 ) {
                return nRead;
            }
            current++;
        }
        return -1;
    }
}
