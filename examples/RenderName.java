/*
 * Reads the command line (type number, a name of at least five characters, output paths, an
 * optional colour, an optional image with its position) and hands it all to Invoker.
 */
import com.norvirix.flash.structs.Color;
import com.norvirix.invoker.Invoker;

/**
 * Renders a five-letter name:
 * java -cp CLASSPATH examples/RenderName.java TYPE NAME OUT.swf OUT.wav [RED GREEN BLUE] [IMAGE_URL X Y]
 */
public class RenderName {

    public static void main(String[] args) {
        String name = args[1];
        int next = 4;
        Color color = null;
        if (args.length >= next + 3 && args[next].matches("-?\\d+")) {
            color = new Color(Integer.parseInt(args[next]), Integer.parseInt(args[next + 1]), Integer.parseInt(args[next + 2]));
            next += 3;
        }
        String imageUrl = args.length > next ? args[next] : null;
        // X and Y are parsed only when both follow the URL; a URL alone places the image at (0,
        // 0).
        int imageX = args.length > next + 2 ? Integer.parseInt(args[next + 1]) : 0;
        int imageY = args.length > next + 2 ? Integer.parseInt(args[next + 2]) : 0;
        new Invoker(Integer.parseInt(args[0]), name.charAt(0), name.charAt(1), name.charAt(2), name.charAt(3),
                name.charAt(4), color, imageUrl, imageX, imageY, args[3], args[2]);
    }
}
