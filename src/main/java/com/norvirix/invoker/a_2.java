package com.norvirix.invoker;

import com.norvirix.flash.movie.Bitmap;
import com.norvirix.flash.movie.Symbol;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads an image for the movie.
 */
public class a_2 {

    /**
     * Reads the image at imageUrl (file: and http: alike). When it can't be read the trace is
     * printed and null returned, which a frame places as nothing.
     */
    public Symbol a(String imageUrl) {
        try {
            BufferedImage image = ImageIO.read(new URL(imageUrl));
            if (image == null) {
                throw new IOException("not an image: " + imageUrl);
            }
            return new Bitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
