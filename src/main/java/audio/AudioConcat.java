/*
 * Joins the recorded sounds for five characters into one WAVE file. concatenate builds a fixed
 * option array that selects concatenation mode and the output path, and parses it with Getopt. It
 * then opens one WAV resource per character through the class loader, keeping the format of the
 * first one that opens as the master and logging any later mismatch. The opened streams are
 * wrapped in a ConcatStream (or a MixedAudioStream for mode m), written out with
 * AudioSystem.write, and then closed. printUsage and log both print to standard output.
 */
package audio;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class AudioConcat
{
	/**
	 * Static, so once -D sets it, it stays true for every later call in the same class loader.
	 */
	private static boolean DEBUG = false;

	public static void concatenate(char letter1, char letter2, char letter3, char letter4, char letter5, String fileName) {


		char[] letters = {letter1, letter2, letter3, letter4, letter5};
		// The option string "hDcmfo:" gives -o an argument, so fileName becomes the output path.
		// The five trailing words are operands that the option loop never reads.
		String[] args = { "-c", "-o", fileName , "one", "two", "three", "four", "five" } ;

		// Holds the chosen option character as an int; 0 means no mode was given.
		int nMode=0;
		String strOutputFilename=null;
        AudioFormat format = null;
        AudioInputStream stream = null;
        List streams = new ArrayList();
        int i = 0;
    	Getopt g = new Getopt( "AudioConcat", args, "hDcmfo:" );
        int c;
    	while ((c = g.getopt()) != -1)
    	{
    		switch (c)
    		{
    		case '?':
    			printUsage();
    			log("AudioConcat.main(): getopt() returned " + c);
    			break;

    		case 'h':
    			printUsage();
    			break;

    		case 'D':
    			DEBUG=true;
    			break;

    		case 'c':
    			nMode='c';
    			break;

    		case 'm':
    			nMode='m';
    			break;

    		case 'f':
    			nMode='f';
    			break;

    		case 'o':
    			strOutputFilename=g.getOptarg();
    			if (DEBUG)
    			log("AudioConcat.main(): output filename: "
    					+ strOutputFilename);
    			break;

    		default:
    			log("AudioConcat.main(): getopt() returned " + c);
    			break;
    		}
    	}
    	/*
    	 * Now open the sound resources for the characters.
    	 */
        for( i = 0 ; i < letters.length; i++ ) {
            try {
		 		// Loaded through the class loader, so e.g. '7' needs "Audio/7.wav" on the
		 		// classpath; buffered, as a jar's streams lack the mark/reset that the parser needs.
		 		stream = AudioSystem.getAudioInputStream(new BufferedInputStream(AudioConcat.class.getClassLoader()
		 				.getResourceAsStream("Audio/" + letters[i] + ".wav")));
            } catch( Exception e ) {
                // A sound that can't be opened is left out of the output.
                e.printStackTrace();
                continue;
            }
            // The first sound that opens fixes the format handed to the output stream; later
            // sounds are only compared with it and logged when they differ.
            if( format == null ) {
                /* First run */
                format = stream.getFormat();
                if( DEBUG ) {
                    log( "AudioConcat.main(): format: " + format);
                }
            } else {
                if( !format.matches( stream.getFormat() )) {
                    log( "AudioConcat.main(): WARNING: AudioFormats don't match");
                    log( "AudioConcat.main(): master format: " + format );
                    log( "AudioConcat.main(): this format: " + stream.getFormat() );
                }
            }
            streams.add( stream );
            stream = null;
        }

        if( format == null ) {
            log( "No input filenames!" );
            printUsage();
        }
        AudioInputStream out=null;
		// With the fixed arguments above, nMode is 'c', so a ConcatStream is built over every
		// source opened in the loop, in letter order.
		switch (nMode)
		{
			case 'c':
				out = new ConcatStream( format, streams );
				break;
			case 'm':
				out = new MixedAudioStream( format, streams );
				break;
			default:
				log( "you have to specify a mode (either -m or -c)." );
				printUsage();
				break;
		}
		if( strOutputFilename == null )
		{
			log( "you have to specify an output filename (using -o <filename>)." );
			printUsage();
		}
        File outFile = new File( strOutputFilename );
        try {
            AudioSystem.write( out, AudioFileFormat.Type.WAVE, outFile );
        } catch( IOException e ) {
            e.printStackTrace();
        } finally {
            // Runs whether the write succeeds or throws. Each opened source is closed, and a close
            // that fails is printed without stopping the loop.
            for( Object source : streams ) {
                try { ((AudioInputStream) source).close(); } catch( IOException e ) { e.printStackTrace(); }
            }
        }
        if (DEBUG)
        {
        	log("AudioConcat.main(): before exit");
        }
    }

    private static void printUsage() {
        log( "AudioConcat: usage:" );
        log( "\tjava AudioConcat -h" );
		log( "\tjava AudioConcat [-D] -c|-m|-f "
				+ "-o <outputfile> <inputfile> ..." );
    }

    private static void log( String strMessage ) {
        System.out.println( strMessage );
    }
}
