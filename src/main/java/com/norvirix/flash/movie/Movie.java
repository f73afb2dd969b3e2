package com.norvirix.flash.movie;

/**
 * A movie read from a SWF file by MovieReader: its frames hold the tags as read, and int_ writes it
 * back.
 */
public class Movie extends s {
}
