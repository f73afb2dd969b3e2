/*
 * Reads a movie from a file path through MovieReader. If the file is missing or reading fails, it
 * prints the stack trace and returns null; try-with-resources closes the stream either way.
 */
package com.norvirix.invoker;

import com.norvirix.flash.movie.Movie;
import com.norvirix.flash.movie.MovieReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MovieLoader {

	public Movie loadMovie(String fileName) {

		try (FileInputStream in = new FileInputStream(fileName)) {
			int[] dontcare = new int[2];
			dontcare[0] = 1250;
			dontcare[1] = 750;
	        return MovieReader.readMovie(in, dontcare);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
