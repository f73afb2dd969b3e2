package audio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioFormat.Encoding;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.tritonus.share.sampled.TConversionTool;

/**
 * Mixes several sources by adding same-channel samples frame by frame; every source is read as if
 * it had this stream's format.
 */
public class MixedAudioStream extends AudioInputStream {

    private List streams;

    public MixedAudioStream( AudioFormat format, Collection audioInputStreams ) {
        // The inherited stream is empty; all data comes from the overridden methods reading the
        // list below.
        super( new ByteArrayInputStream(new byte[0]), format, AudioSystem.NOT_SPECIFIED );
        // Working copy, so dropping exhausted sources never changes the caller's collection.
        streams = new ArrayList( audioInputStreams );
    }

    @Override
    public long getFrameLength() {
        // Length is that of the longest source, e.g. 1000 and 1500 frames give 1500; one source of
        // unknown length makes the whole length unknown.
        long rc = 0;
        Iterator i = streams.iterator();
        long l;
        while( i.hasNext() ) {
            l = ((AudioInputStream) i.next()).getFrameLength();
            if( l == AudioSystem.NOT_SPECIFIED ) {
            	return AudioSystem.NOT_SPECIFIED;
            }
            rc = Math.max( rc, l );
        }
        return rc;
    }
    
    @Override
    public int read() throws IOException {
        // Raw bytes are summed and cut to their low 8 bits, so 100 + 100 returns 200; -1 once every
        // source has ended.
        int rc = 0, next;
        Iterator i = streams.iterator();
        AudioInputStream stream;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            next = stream.read();
            if( next == -1 ) {
                /* remove this one */
                i.remove();
            } else {
                rc += next;
            }
        }
        return streams.isEmpty() ? -1 : rc & 0xFF;
    }

    @Override
    public int read( byte[] abData, int nOffset, int nLength ) throws IOException
    {
        //
        // TODO: no error/validity checks yet
        //
        AudioInputStream stream=null;
        // Bytes per sample, e.g. a 4-byte stereo frame gives 2.
        int nStepSize=getFormat().getFrameSize()/getFormat().getChannels();
        boolean bBigEndian=getFormat().isBigEndian();
        Encoding encoding=getFormat().getEncoding();
        int nSize=getFormat().getFrameSize();
        byte[] abStreamBuffer=new byte[nSize];
        int[] anValues=new int[getFormat().getChannels()];
        // Works in whole frames that fit in nLength and reports their bytes; -1 once every source
        // is gone.
        for (int nPos=0; nPos+nSize<=nLength; nPos+=nSize)
        {
        	/*
        	 * nPos is the offset of the current frame in the output buffer.
        	 */
        	for (int nChannel=0; nChannel<anValues.length; nChannel++)
        	{
        		 /*
        		  * Reset the accumulated values. This has to be done for
        		  * each channel in the main for loop for the current
        		  * frame.
        		  */
        		anValues[nChannel]=0;
        	}
	        for (Iterator iter=streams.iterator(); iter.hasNext();)
	        {
				stream = (AudioInputStream) iter.next();
				/*
				 * Fill the intermediate buffer for the current stream.
				 * 
				 */
	            if (stream.read(abStreamBuffer, 0, nSize) == -1)
	            {
	            	// A source that hits end of data is dropped and adds nothing to this frame or
	            	// any later one.
	            	iter.remove();
	            }
				else
				{
					 for (int nChannel=0; nChannel<anValues.length; nChannel++)
					 {
						 /*
						  * Decode the sample of this channel from the
						  * intermediate buffer.
						  */
						 int nValue=0;
						 int nBasePos=nChannel*nStepSize;
						 if (encoding.equals(Encoding.PCM_SIGNED))
						 {
							 // Only 1 to 4 byte samples are decoded; any other width adds 0.
							 switch(nStepSize)
							 {
							 case 1:
								 nValue=abStreamBuffer[nBasePos];
								 break;
							 case 2:
								 nValue=TConversionTool.bytesToInt16(abStreamBuffer, nBasePos, bBigEndian);
								 break;
							 case 3:
								 nValue=TConversionTool.bytesToInt24(abStreamBuffer, nBasePos, bBigEndian);
								 break;
							 case 4:
								 nValue=TConversionTool.bytesToInt32(abStreamBuffer, nBasePos, bBigEndian);
								 break;
							 default:
								 break;
							 }
						 }
						 else if (encoding.equals(Encoding.ALAW))
						 {
							 // A-law and u-law use one byte per sample and are decoded to linear
							 // so the sum is taken on linear values.
							 nValue=TConversionTool.alaw2linear(abStreamBuffer[nBasePos]);
						 }
						 else if (encoding.equals(Encoding.ULAW))
						 {
							 nValue=TConversionTool.ulaw2linear(abStreamBuffer[nBasePos]);
						 }
						 /*
						  * nValue now contains the values for the current
						  * channel in the current stream of the current
						  * frame.
						  * Add this value to the current channel's value.
						  */
						 anValues[nChannel]+=nValue;
					 }
				}
	        }
			if (streams.isEmpty())
			{
				return nPos == 0 ? -1 : nPos;
			}
			/*
			 * Now, anValues[nChannel] contains the sum over all streams
			 * for each channel of this frame. Write this to abData.
			 */
			for (int nChannel=0; nChannel<anValues.length; nChannel++)
			{
				// The sum is passed to the encoder as is; nothing here clamps it.
				int nValue=anValues[nChannel];
				int nBasePos=nOffset+nPos+nChannel*nStepSize;
				 if (encoding.equals(Encoding.PCM_SIGNED))
				 {
					 switch(nStepSize)
					 {
					 case 1:
						 abData[nBasePos]=(byte) nValue;
						 break;
					 case 2:
						 TConversionTool.intToBytes16(nValue, abData, nBasePos, bBigEndian);
						 break;
					 case 3:
						 TConversionTool.intToBytes24(nValue, abData, nBasePos, bBigEndian);
						 break;
					 case 4:
						 TConversionTool.intToBytes32(nValue, abData, nBasePos, bBigEndian);
						 break;
					 default:
						 break;
					 }
				 }
				 else if (encoding.equals(Encoding.ALAW))
				 {
					 // The sum is cast to short first, so 40000 becomes -25536.
					 abData[nBasePos]=TConversionTool.linear2alaw((short)nValue);
				 }
				 else if (encoding.equals(Encoding.ULAW))
				 {
					 abData[nBasePos]=TConversionTool.linear2ulaw(nValue);
				 }
			}
        }
        return nLength - nLength % nSize;
    }
    
    @Override
    public long skip( long n ) throws IOException {
        // Forwards n to every source and reports the most that one of them skipped.
        long rc = 0, next;
        Iterator i = streams.iterator();
        AudioInputStream stream;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            next = stream.skip( n );
            /* next could be AudioSystem.NOT_SPECIFIED, so don't add to rc. */
            rc = Math.max( rc, next );
        }
        return rc;
    }

    @Override
    public int available() throws IOException {
        Iterator i = streams.iterator();
        AudioInputStream stream;
        int rc = streams.isEmpty() ? 0 : Integer.MAX_VALUE;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            rc = Math.min( rc, stream.available() );
        }
        return rc;
    }

    /**
     * Sources stay open; whoever created them closes them.
     */
    @Override
    public void close() throws IOException {
        /* don't do anything */
    }

    @Override
    public void mark( int readlimit ) {
        Iterator i = streams.iterator();
        AudioInputStream stream;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            stream.mark( readlimit );
        }
    }

    @Override
    public void reset() throws IOException {
        Iterator i = streams.iterator();
        AudioInputStream stream;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            stream.reset();
        }
    }

    @Override
    public boolean markSupported() {
        // True only if every source supports mark, and true for an empty list.
        Iterator i = streams.iterator();
        AudioInputStream stream;
        while( i.hasNext() ) {
            stream = (AudioInputStream) i.next();
            if( !stream.markSupported() ) {
                return false;
            }
        }
        return true;
    }
}
