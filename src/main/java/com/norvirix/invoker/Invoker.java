/*
 * Picks one of three text animations for a five-character string and passes it the color, image
 * location, audio file and output file. The constructor checks every character against uppercase A
 * to Z and digits 0 to 9, and prints an error and renders nothing if any character fails. animType
 * 1, 2 or 3 selects runMix, runFade or runConcat; any other value does nothing. The run methods
 * are static synchronized, so calls through them share the Invoker class lock and run one at a
 * time.
 */
package com.norvirix.invoker;

import app.animation.CircularTextAnimation;
import app.animation.LinearTextAnimation;
import app.animation.RandomTextAnimation;

import com.norvirix.flash.structs.Color;

public class Invoker {

	public Invoker(int animType, char letter1, char letter2, char letter3, char letter4, char letter5, Color birthdayGirlNameColor, String imageUrl, int imageX, int imageY, String audioFile, String outputFile) {
		
		// Lowercase letters are rejected: 'a' fails the indexOf test while 'A' passes.
		String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		
		if (allowedChars.indexOf(letter1) != -1 &&
				allowedChars.indexOf(letter2) != -1 &&
				allowedChars.indexOf(letter3) != -1 &&
				allowedChars.indexOf(letter4) != -1 &&
				allowedChars.indexOf(letter5) != -1) {
			if (animType == 1) {
				Invoker.runMix(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
			}
			if (animType == 2) {
				Invoker.runFade(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
			}
			if (animType == 3) {
				Invoker.runConcat(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
			}
        } else {
        	System.out.println("ERROR: the only supported characters are 0 to 9 and A to Z");
        }
    }

    public static void main(String[] args) {       
		// Calls the three run methods directly with '\0' letters and null arguments, so the
		// constructor's character check is not applied.
		Invoker.runMix('\0', '\0', '\0', '\0', '\0', null, null, 0 , 0 , null , null);
		Invoker.runFade('\0', '\0', '\0', '\0', '\0', null, null, 0 , 0 , null , null);
		Invoker.runConcat('\0', '\0', '\0', '\0', '\0', null, null, 0 , 0 , null , null);
    }
    
    /**
     * Renders with CircularTextAnimation; runFade uses LinearTextAnimation and runConcat uses
     * RandomTextAnimation.
     */
    public synchronized static void runMix(char letter1, char letter2, char letter3, char letter4, char letter5, Color birthdayGirlNameColor, String imageUrl, int imageX, int imageY, String audioFile , String outputFile){    	
    	CircularTextAnimation.renderText(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
    }
    public synchronized static void runFade(char letter1, char letter2, char letter3, char letter4, char letter5, Color birthdayGirlNameColor, String imageUrl, int imageX, int imageY, String audioFile , String outputFile){    	
    	LinearTextAnimation.renderText(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
    }
    public synchronized static void runConcat(char letter1, char letter2, char letter3, char letter4, char letter5, Color birthdayGirlNameColor, String imageUrl, int imageX, int imageY, String audioFile , String outputFile){    	
    	RandomTextAnimation.renderText(letter1, letter2, letter3, letter4, letter5, birthdayGirlNameColor, imageUrl, imageX, imageY, audioFile ,outputFile);
    }
}
