/*
 * Renders the same six layers as the other two animations, but gives each letter its own run of
 * passes, picked per letter between a spin and a slide. After the shared setup, letters are placed
 * one at a time on movieTimelineA, and each is followed at once by its passes from
 * addCircularFrames (36) or addLinearFrames (2). A letter's passes therefore come after those of
 * every letter before it. The watermark is placed last and gets 36 passes of its own. The pass
 * count thus depends on the draws: 5 × 2 + 36 = 46 at least, and 5 × 36 + 36 = 216 at most.
 */
package app.animation;

import com.norvirix.flash.movie.Font;
import com.norvirix.flash.movie.a_2;
import com.norvirix.flash.movie.b;
import com.norvirix.flash.movie.i_2;
import com.norvirix.flash.movie.l;
import com.norvirix.flash.movie.m;
import com.norvirix.flash.movie.o;
import com.norvirix.flash.movie.q;
import com.norvirix.flash.movie.s;
import com.norvirix.flash.structs.Color;

import audio.AudioConcat;
import watermark.WatermarkText;

import java.io.IOException;
import java.util.Random;

public class RandomTextAnimation
{
    public static void renderText(char c1, char c2, char c3, char c4, char c5, Color color, String imageUrl, int imageX, int imageY, String audioFile, String outputFile) {
        // The characters and audioFile go to AudioConcat before any movie work, and the result is
        // not kept.
        AudioConcat.concatenate(c1, c2, c3, c4, c5, audioFile);
       
        s outMovie = new s();
        b movie = new b();
        m movieTimelineA = movie.N();

		a_2 fontDefinitions = null;
        
        try {
        	// The class loader comes from CircularTextAnimation. On IOException, fontDefinitions
        	// stays null and is still passed to Font.
        	fontDefinitions = o.a(CircularTextAnimation.class.getClassLoader().getResourceAsStream("Audio/VerdanaFont.swf"));
        } catch (IOException e) {
          	e.printStackTrace();
        }
         
        l layer1 = new l(null);
        l layer2 = new l(null);
        l layer3 = new l(null);
        l layer4 = new l(null);
        l layer5 = new l(null);
        l layer6 = new l(null);
        
        Font font = new Font(fontDefinitions);
        
        try {
	        // One try block covers all six glyph calls: a missing glyph for c2 skips layers 2 to
	        // 6, yet they are still placed below. With color null, each letter gets its own random
	        // color.
	        layer1.a(font.a(c1 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer2.a(font.a(c2 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer3.a(font.a(c3 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer4.a(font.a(c4 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer5.a(font.a(c5 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        
	        // White, size 50, independent of the color argument.
	        layer6.a(font.a(WatermarkText.getText(), 50.0d), new Color(255, 255, 255), 80.0d, 0.0d, true, true);
        } catch (Font.NoGlyphException e) {
        	e.printStackTrace();
        }
        
        if(imageUrl != null) {
        	// The image is added only when imageUrl is non-null, at imageX, imageY, before any
        	// letter.
        	movieTimelineA.a(new com.norvirix.invoker.a_2().a(imageUrl), imageX, imageY);
        } 
        
        // The letters and then the watermark run one after another; as in the other two
        // animations, each pass takes a new movie.N() for its entries, so this frame stays empty.
        m movieTimelineB = movie.N();
        
        // each letter either spins or slides, picked at random
        q placedLayer1 = movieTimelineA.a(layer1, 0, 150);
        
        // nextInt() can be negative, and a negative odd value gives -1 here. Only a positive odd
        // draw therefore picks the spin, while zero, even and negative draws pick the slide. Java
        // passes the movieTimelineB reference by value, so the helpers' reassignments never change
        // this method's variable.
        if((new Random().nextInt() % 2) == 1) { 
        	// xOffset must match the x used when this layer was placed, here 0.
        	addCircularFrames(movie, placedLayer1, movieTimelineB, 0);
        } else {
        	addLinearFrames(movie, placedLayer1, movieTimelineB, 0);
        }
        
        
        q placedLayer2 = movieTimelineA.a(layer2, 150, 150);
        
        if((new Random().nextInt() % 2) == 1) { 
        	addCircularFrames(movie, placedLayer2, movieTimelineB, 150);
        } else {
        	addLinearFrames(movie, placedLayer2, movieTimelineB, 150);
        }
        
        q placedLayer3 = movieTimelineA.a(layer3, 300, 150);
        
        if((new Random().nextInt() % 2) == 1) { 
        	addCircularFrames(movie, placedLayer3, movieTimelineB, 300);
        } else {
        	addLinearFrames(movie, placedLayer3, movieTimelineB, 300);
        }
        
        q placedLayer4 = movieTimelineA.a(layer4, 450, 150);
        
        if((new Random().nextInt() % 2) == 1) { 
        	addCircularFrames(movie, placedLayer4, movieTimelineB, 450);
        } else {
        	addLinearFrames(movie, placedLayer4, movieTimelineB, 450);
        }
        
        q placedLayer5 = movieTimelineA.a(layer5, 600, 150);
        
        if((new Random().nextInt() % 2) == 1) { 
        	addCircularFrames(movie, placedLayer5, movieTimelineB, 600);
        } else {
        	addLinearFrames(movie, placedLayer5, movieTimelineB, 600);
        }
        
        // The watermark is placed only after every letter's passes, so its passes come last.
        q placedLayer6 = movieTimelineA.a(layer6, 0, 150);
        
    	// The watermark gets 36 identical frames, the same count as a spinning letter.
    	i_2 matrix6 = new i_2(0.0d, 0, 150.0d);
    	
    	for(int i = 0; i < 360; i = i + 10){
    	     	movieTimelineB = movie.N();
    	     	movieTimelineB.a(placedLayer6, matrix6, null);
    	}
        
        m outMovieTimeline = outMovie.N();
        outMovieTimeline.if_();
        outMovieTimeline.a(movie, 0, 100);
        // Each color component is drawn in the range 0 to 254.
        outMovie.if_(new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()));
        
        try {
        	// An IOException is printed and swallowed, and the method still returns normally.
        	outMovie.int_(outputFile);
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

    /**
     * Adds 36 frames that turn the layer from 0 to 350 degrees in 10 degree steps, converted to
     * radians, at the letter's x position xOffset, for example 150 for the second letter.
     */
    private static void addCircularFrames(b movie, q placedLayer, m movieTimelineB, int xOffset)
    {
       	for(int i = 0; i < 360; i = i + 10){
    		double angle = i * Math.PI / 180;
    		
    		// The x stays at xOffset, so only the angle varies between passes.
    		i_2 matrix = new i_2(angle, xOffset, 150.0d);
    	 	
    		// Each pass asks movie.N() afresh, so the incoming movieTimelineB value is never used.
    		movieTimelineB = movie.N();
    		movieTimelineB.a(placedLayer, matrix, null);
    	}
    }

    /**
     * Adds only two frames, for i = 0 and 40, since 80 is past 50. For xOffset 300 these sit at
     * 300, then 260, without rotating.
     */
    private static void addLinearFrames(b movie, q placedLayer, m movieTimelineB, int xOffset)
    {
    	for(int i = 0; i < 50; i = i + 40){
        	double xShift = i;
        	double angle = 0;
        	
    		// The letter is not turned here: with xOffset 600, the passes put it at 600 and then
    		// 560.
    		i_2 matrix = new i_2(angle, xOffset - xShift, 150.0d);
    	 	
    		movieTimelineB = movie.N();
    		movieTimelineB.a(placedLayer, matrix, null);
    	}
    }

    private static int randomColorComponent() {
        // Returns 0 to 254 inclusive.
        return new Random().nextInt(255);
    }
    
    private static int randomFontSize() {
    	// A negative or small remainder is lifted to 150, so sizes run from 150 to 249: -37 gives
    	// 150.
    	int fontSize = new Random().nextInt() % 250;
    	return fontSize >= 150 ? fontSize : 150;
    }
 }
