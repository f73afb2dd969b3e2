package watermark;

/**
 * The fixed text that every animation lays over the letters.
 */
public class WatermarkText {

    public static String getText() {
        return "PREVIEW";
    }
}
