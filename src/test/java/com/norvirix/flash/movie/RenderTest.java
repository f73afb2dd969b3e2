/*
 * Drives Invoker end to end and reads the SWF it writes back into tags, checking the font, texts,
 * stop action and placed clip on the root frame and the moves inside the sprite for each of the
 * three animation types. Small helpers decode just enough of the records for this: PlaceObject2
 * matrices, the DefineSprite tag stream and the bitmap header. Other tests cover an image under
 * the letters, the refusal of a lower-case letter, a byte-exact load and write round trip for
 * plain and zlib-compressed files, and a font lookup failure.
 */
package com.norvirix.flash.movie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import bitstream.BitReader;

import com.norvirix.flash.structs.Color;
import com.norvirix.invoker.Invoker;
import com.norvirix.invoker.MovieLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderTest {

    /**
     * A fresh directory per test; render writes out.swf and out.wav here and overwrites them on
     * each call.
     */
    @TempDir
    Path dir;

    /** Renders HELLO through Invoker and returns the root frame's tags. */
    private List<Tag> render(int animType, Color color, String imageUrl) throws IOException {
        Path swf = dir.resolve("out.swf"), wav = dir.resolve("out.wav");
        // The constructor itself writes both files; 40, 30 is the image position in pixels, which
        // shows up later as 800, 600 twips.
        new Invoker(animType, 'H', 'E', 'L', 'L', 'O', color, imageUrl, 40, 30, wav.toString(), swf.toString());
        try (FileInputStream in = new FileInputStream(swf.toFile())) {
            // The int[2] receives the movie's two size values, which are not needed here.
            Movie movie = MovieReader.readMovie(in, new int[2]);
            assertEquals(1, movie.frames.size());
            return tags(movie.frames.get(0));
        }
    }

    /**
     * Every item of the root frame is taken as a Tag; any other item would throw
     * ClassCastException.
     */
    private static List<Tag> tags(m frame) {
        List<Tag> tags = new ArrayList<>();
        frame.items.forEach(item -> tags.add((Tag) item));
        return tags;
    }

    private static List<Tag> withCode(List<Tag> tags, int code) {
        return tags.stream().filter(t -> t.code == code).toList();
    }

    private static BitReader reader(byte[] body, int from) {
        return new BitReader(new ByteArrayInputStream(body, from, body.length - from));
    }

    /** The translation, in twips, of a MATRIX that has no scale and no rotation. */
    private static int[] translation(BitReader in) throws IOException {
        // Two zero bits mean neither a scale block nor a rotate block, so only the translate width
        // and the two values follow.
        assertEquals(0, in.readUnsignedBits(2));
        int n = (int) in.readUnsignedBits(5);
        return new int[] { in.readSignedBits(n), in.readSignedBits(n) };
    }

    /** The turn, in whole degrees from -180 to 180, of a move's MATRIX. */
    private static long degrees(Tag move) throws IOException {
        // Offset 3 skips the flags byte and the 2-byte depth of a move, which carries no character
        // id.
        BitReader in = reader(move.body, 3);
        double[] cosSin = { 1, 0 };
        // The first pass reads the scale pair and the second the rotate/skew pair; only the first
        // value of each is kept, scale X as the cosine and the first skew as the sine, both 16.16
        // fixed point, and an absent block leaves cos 1 and sin 0, that is 0 degrees.
        for (int i = 0; i < 2; i++) {
            if (in.readUnsignedBits(1) == 1) {
                int n = (int) in.readUnsignedBits(5);
                cosSin[i] = in.readSignedBits(n) / 65536.0;
                in.readSignedBits(n);
            }
        }
        // For a 10 degree turn, about 64540 and 11380 over 65536 give cos 0.985 and sin 0.174, and
        // atan2 rounds to 10.
        return Math.round(Math.toDegrees(Math.atan2(cosSin[1], cosSin[0])));
    }

    /** The sprite's frames, each the list of its tags. */
    private static List<List<Tag>> spriteFrames(Tag sprite) throws IOException {
        // Offset 4 skips the sprite id and the frame count.
        BitReader in = reader(sprite.body, 4);
        List<List<Tag>> frames = new ArrayList<>(List.of(new ArrayList<>()));
        // The loop ends at the End tag, whose code is 0.
        for (int header = in.readUI16(); header >> 6 != 0; header = in.readUI16()) {
            // The low 6 bits hold the length; the value 0x3f means a 32-bit length follows.
            int length = (header & 0x3f) == 0x3f ? (int) in.readUI32() : header & 0x3f;
            Tag tag = new Tag(header >> 6, in.readBytes(length));
            // ShowFrame, code 1, closes the current frame and opens the next.
            if (tag.code == 1) {
                frames.add(new ArrayList<>());
            } else {
                frames.get(frames.size() - 1).add(tag);
            }
        }
        // Drops the list opened by the last ShowFrame: tags A, ShowFrame, B, ShowFrame, End give
        // [[A], [B], []] before this line and [[A], [B]] after it.
        frames.remove(frames.size() - 1);
        return frames;
    }

    @Test
    void eachAnimationWritesTheMovieAndTheSound() throws Exception {
        // Expected sprite frames for types 1 and 2; the count for type 3 depends on how many
        // letters spin and is worked out further down.
        int[] spriteFrameCounts = { 37, 3 };
        for (int animType = 1; animType <= 3; animType++) {
            // Only type 1 gets a colour, and only its first text is checked for it.
            List<Tag> tags = render(animType, animType == 1 ? new Color(10, 20, 30) : null, null);
            // One font definition, code 48, and six text definitions, code 11, whatever the type.
            assertEquals(1, withCode(tags, 48).size());
            List<Tag> texts = withCode(tags, 11);
            assertEquals(6, texts.size());
            if (animType == 1) {
                // Offset 2 skips the text's id; the bounds RECT is a 5-bit width followed by four
                // values of that width.
                BitReader text = reader(texts.get(0).body, 2);
                text.readUnsignedBits((int) text.readUnsignedBits(5) * 4);
                // the identity matrix, the two widths, the record's flags and font id, then its colour
                text.readBytes(7);
                // The Color(10, 20, 30) lands as its three bytes in the first text record.
                assertArrayEquals(new byte[] { 10, 20, 30 }, text.readBytes(3));
            }
            // stop, and the clip placed at (0, 100) px
            assertArrayEquals(new byte[] { 7, 0 }, withCode(tags, 12).get(0).body);
            // Offset 5 skips the flags, the 2-byte depth and the 2-byte character id of the place.
            assertArrayEquals(new int[] { 0, 2000 }, translation(reader(withCode(tags, 26).get(0).body, 5)));
            List<List<Tag>> frames = spriteFrames(withCode(tags, 39).get(0));
            // The sprite's first frame places all six texts at once.
            assertEquals(6, withCode(frames.get(0), 26).size());
            // 3: after an empty frame, one move a frame: each letter spins (36 frames) or slides
            // without turning (2), then the watermark holds for 36
            int spins = 0;
            for (List<Tag> frame : frames.subList(animType == 3 ? 2 : 1, frames.size())) {
                assertEquals(animType == 3 ? 1 : 6, frame.size());
                for (Tag move : frame) {
                    // 0x05 marks a move that carries a matrix and no character.
                    assertEquals(0x05, move.body[0]);
                    long turn = degrees(move);
                    // Every turn is a multiple of 10 degrees.
                    assertEquals(0, turn % 10);
                    // A move at exactly 10 degrees counts once per spinning letter in the formula
                    // below; types 1 and 2 count it too but don't use the result.
                    spins += turn == 10 ? 1 : 0;
                }
            }
            // With two letters spinning, type 3 expects 2 + 72 + 6 + 36 = 116 frames.
            assertEquals(animType == 3 ? 2 + 36 * spins + 2 * (5 - spins) + 36 : spriteFrameCounts[animType - 1], frames.size());
            // Five letters of 2000 sample frames each.
            assertEquals(5 * 2000, AudioSystem.getAudioFileFormat(dir.resolve("out.wav").toFile()).getFrameLength());
        }
    }

    @Test
    void lowerCaseLettersWriteNothing() {
        // A lower-case 'h' makes Invoker write neither file.
        new Invoker(1, 'h', 'E', 'L', 'L', 'O', null, null, 0, 0, dir.resolve("a.wav").toString(), dir.resolve("a.swf").toString());
        assertFalse(Files.exists(dir.resolve("a.swf")));
        assertFalse(Files.exists(dir.resolve("a.wav")));
    }

    @Test
    void anImageIsPlacedUnderTheLettersAndAMissingOneIsLeftOut() throws Exception {
        // Only pixel (2, 1) is set, to opaque 0x102030; the rest stay 0.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(2, 1, 0xff102030);
        Path png = dir.resolve("image.png");
        ImageIO.write(image, "png", png.toFile());
        for (int animType = 1; animType <= 3; animType++) {
            List<Tag> tags = render(animType, null, png.toUri().toString());
            Tag bitmap = withCode(tags, 36).get(0);
            // After the 2-byte id come format 5, then width 3 and height 2 as little-endian 16-bit
            // values.
            assertArrayEquals(new byte[] { 5, 3, 0, 2, 0 }, Arrays.copyOfRange(bitmap.body, 2, 7));
            byte[] pixels = new InflaterInputStream(new ByteArrayInputStream(bitmap.body, 7, bitmap.body.length - 7)).readAllBytes();
            // Pixel (2, 1) is index 1 * 3 + 2 = 5, so its ARGB bytes sit at 5 * 4 = 20 to 23 of
            // the inflated data.
            assertArrayEquals(new byte[] { (byte) 0xff, 0x10, 0x20, 0x30 }, Arrays.copyOfRange(pixels, 20, 24));
            // Only the low byte of the shape's id is taken.
            int shapeId = withCode(tags, 2).get(0).body[0];
            Tag first = withCode(spriteFrames(withCode(tags, 39).get(0)).get(0), 26).get(0);
            // the shape placed at depth 1, at (40, 30) px
            assertArrayEquals(new byte[] { 6, 1, 0, (byte) shapeId, 0 }, Arrays.copyOfRange(first.body, 0, 5));
            // Invoker's 40, 30 px become 800, 600 twips at 20 twips a pixel.
            assertArrayEquals(new int[] { 800, 600 }, translation(reader(first.body, 5)));
        }
        // An unreadable image URL leaves no bitmap tag but still all six texts.
        List<Tag> tags = render(1, null, dir.resolve("missing.png").toUri().toString());
        assertEquals(0, withCode(tags, 36).size());
        assertEquals(6, withCode(tags, 11).size());
    }

    @Test
    void aLoadedMovieIsWrittenBackTheSame() throws Exception {
        render(2, null, null);
        byte[] original = Files.readAllBytes(dir.resolve("out.swf"));
        int[] size = new int[2];
        MovieLoader loader = new MovieLoader();
        s loaded = MovieReader.readMovie(new ByteArrayInputStream(original), size);
        // readMovie fills the size array with 1250 and 750 for this movie.
        assertArrayEquals(new int[] { 1250, 750 }, size);
        // Writing the loaded movie back must reproduce the file byte for byte.
        loaded.int_(dir.resolve("back.swf").toString());
        assertArrayEquals(original, Files.readAllBytes(dir.resolve("back.swf")));

        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        // A compressed copy: the CWS signature, then the version byte and the 4-byte length copied
        // unchanged, then the rest deflated as a zlib stream.
        compressed.write(new byte[] { 'C', 'W', 'S' });
        compressed.write(original, 3, 5);
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(compressed)) {
            zlib.write(original, 8, original.length - 8);
        }
        Files.write(dir.resolve("c.swf"), compressed.toByteArray());
        // Loading the compressed file and writing it out must give the same bytes as the
        // uncompressed original.
        loader.loadMovie(dir.resolve("c.swf").toString()).int_(dir.resolve("back.swf").toString());
        assertArrayEquals(original, Files.readAllBytes(dir.resolve("back.swf")));

        // A missing file and one that is not a SWF both give null rather than an exception.
        assertNull(loader.loadMovie(dir.resolve("missing.swf").toString()));
        assertNull(loader.loadMovie(dir.resolve("out.wav").toString()));
    }

    @Test
    void aCharacterThatTheFontLacksIsNamed() throws Exception {
        Font font = new Font(o.a(getClass().getResourceAsStream("/Audio/VerdanaFont.swf")));
        // The message names 'é', the character the font lacks.
        Font.NoGlyphException e = assertThrows(Font.NoGlyphException.class, () -> font.a("AB\u00e9", 10));
        assertEquals("the font has no glyph for '\u00e9'", e.getMessage());
        // A newly constructed s written out gives a file that o.a rejects with IOException.
        new s().int_(dir.resolve("empty.swf").toString());
        assertThrows(IOException.class, () -> o.a(new FileInputStream(dir.resolve("empty.swf").toFile())));
    }
}
