/*
 * Builds the same five letter layers and watermark as the circular version, but its passes shift
 * the letters left instead of turning them. renderText hands the characters to AudioConcat, loads
 * the font resource, and places the letters at x 0 to 600 and the watermark at x 0. It then runs
 * passes that re-add every placed layer on a fresh value from movie.N(). The result is nested into
 * outMovie and handed to outputFile, with exceptions printed and swallowed.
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

public class LinearTextAnimation
{
    public static void renderText(char c1, char c2, char c3, char c4, char c5, Color color, String imageUrl, int imageX, int imageY, String audioFile, String outputFile) {
        // The characters and audioFile go to AudioConcat first, and its result is not kept.
        AudioConcat.concatenate(c1, c2, c3, c4, c5, audioFile);
       
        s outMovie = new s();
        b movie = new b();
        m movieTimelineA = movie.N();

		a_2 fontDefinitions = null;
        
        try {
        	// The resource is found through CircularTextAnimation's class loader, so this class
        	// refers to that one. On IOException, fontDefinitions stays null and still reaches
        	// Font.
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
	        // The glyph calls share one try block: a missing glyph for c3 skips layers 3 to 6,
	        // though all six are still placed below. A null color gives each letter its own random
	        // color.
	        layer1.a(font.a(c1 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer2.a(font.a(c2 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer3.a(font.a(c3 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer4.a(font.a(c4 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        layer5.a(font.a(c5 + "", randomFontSize()), color != null ? color : new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()), 0.0d, 0.0d, true, true);
	        
	        // The watermark is white at size 50 regardless of the color argument.
	        layer6.a(font.a(WatermarkText.getText(), 50.0d), new Color(255, 255, 255), 80.0d, 0.0d, true, true);
        } catch (Font.NoGlyphException e) {
        	e.printStackTrace();
        }
        
        if(imageUrl != null) {
        	movieTimelineA.a(new com.norvirix.invoker.a_2().a(imageUrl), imageX, imageY);
        } 
        
        // Letters sit at x 0 to 600 in steps of 150, all at y 150; the passes re-add these q
        // values.
        q placedLayer1 = movieTimelineA.a(layer1, 0, 150);
        q placedLayer2 = movieTimelineA.a(layer2, 150, 150);
        q placedLayer3 = movieTimelineA.a(layer3, 300, 150);
        q placedLayer4 = movieTimelineA.a(layer4, 450, 150);
        q placedLayer5 = movieTimelineA.a(layer5, 600, 150);
        q placedLayer6 = movieTimelineA.a(layer6, 0, 150);
        
        // letters slide left without rotating; the watermark stays in place
        for(int i = 0; i < 70; i = i + 60){
        	// xShift is i, and the loop runs only for i = 0 and 60 since 120 fails i < 70. The
        	// fourth letter therefore goes from x 450 to 390.
        	double xShift = i;
        	double angle1 = 0;
        	double angle2 = 0;
        	double angle3 = 0;
        	double angle4 = 0;
        	double angle5 = 0;
        	double angle6 = 0;
        	
        	// Each pass takes a fresh value from movie.N() for its six entries.
        	m movieTimelineB = movie.N();

        	i_2 matrix1 = new i_2(angle1, 0.0d - xShift, 150.0d);
        	i_2 matrix2 = new i_2(angle2, (0 + 150.0d) - xShift, 150.0d);
    		i_2 matrix3 = new i_2(angle3, (0 + 300.0d) - xShift, 150.0d);
    		i_2 matrix4 = new i_2(angle4, (0 + 450.0d) - xShift, 150.0d);
    		i_2 matrix5 = new i_2(angle5, (0 + 600.0d) - xShift, 150.0d);

    		// The watermark's x ignores xShift, so it stays at 0 in both passes.
    		i_2 matrix6 = new i_2(angle6, 0.0d, 150.0d);
    		
        	movieTimelineB.a(placedLayer1, matrix1, null);
        	movieTimelineB.a(placedLayer2, matrix2, null);
        	movieTimelineB.a(placedLayer3, matrix3, null);
        	movieTimelineB.a(placedLayer4, matrix4, null);
        	movieTimelineB.a(placedLayer5, matrix5, null);
        	movieTimelineB.a(placedLayer6, matrix6, null);
        }
       
        m outMovieTimeline = outMovie.N();
        outMovieTimeline.if_();
        outMovieTimeline.a(movie, 0, 100);
        outMovie.if_(new Color(randomColorComponent(), randomColorComponent(), randomColorComponent()));
        
        try {
        	// An IOException is printed and not rethrown, so the method returns normally.
        	outMovie.int_(outputFile);
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

    private static int randomColorComponent() {
        return new Random().nextInt(255);
    }
    
    private static int randomFontSize() {
    	// nextInt() % 250 can be negative. Anything below 150 is raised to 150, so sizes run from
    	// 150 to 249: -37 gives 150, and 212 stays 212.
    	int fontSize = new Random().nextInt() % 250;
    	return fontSize >= 150 ? fontSize : 150;
    }
 }
