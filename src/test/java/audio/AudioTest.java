/*
 * Checks the audio classes by building short 16-bit clips in memory, running them through the
 * concatenating and mixing streams, and decoding the result after a round trip through an
 * in-memory WAVE file. One test instead packs the compiled main classes into a jar and calls
 * AudioConcat.concatenate by reflection, so the letter sounds have to be found inside that jar.
 * Samples go in and come out as signed shorts, so the expected arrays read as plain sample values.
 */
package audio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import gnu.getopt.Getopt;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioTest {

    /**
     * 8 kHz mono, 16-bit signed little-endian: one frame is two bytes, which clip and written both
     * rely on.
     */
    private static final AudioFormat FORMAT = new AudioFormat(8000, 16, 1, true, false);

    /**
     * Packs each sample low byte first to match the little-endian FORMAT; the frame length passed
     * is the sample count, one frame per sample.
     */
    private static AudioInputStream clip(short... samples) {
        byte[] data = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            data[2 * i] = (byte) samples[i];
            data[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return new AudioInputStream(new ByteArrayInputStream(data), FORMAT, samples.length);
    }

    /**
     * Writes the stream as WAVE into memory and decodes it again, so the assertions see what a
     * file would hold rather than the raw bytes the stream yields.
     */
    private static short[] written(AudioInputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(stream, AudioFileFormat.Type.WAVE, out);
        AudioInputStream back = AudioSystem.getAudioInputStream(new ByteArrayInputStream(out.toByteArray()));
        byte[] data = back.readAllBytes();
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // The shift sign-extends the high byte and the cast keeps 16 bits: for -200 the bytes
            // 0x38, 0xFF give 0xFFFFFF38, which casts back to -200.
            samples[i] = (short) (data[2 * i] & 0xff | data[2 * i + 1] << 8);
        }
        return samples;
    }

    @Test
    void concatenateReadsTheSoundsFromAJarAndLeavesOutAMissingOne(@TempDir Path dir) throws Exception {
        // Every regular file under the location the main classes came from is copied into the
        // temporary jar, named by its path relative to that location.
        Path classes = Path.of(AudioConcat.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path jar = dir.resolve("audio.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(classes.relativize(file).toString()));
                Files.copy(file, out);
            }
        }
        URL getopt = Getopt.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent the application class path is left out, so
        // AudioConcat and its sounds come from the jar; Getopt's location is added beside it so
        // that library still resolves.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL(), getopt }, ClassLoader.getPlatformClassLoader())) {
            File wav = dir.resolve("name.wav").toFile();
            // Reflection is needed because AudioConcat from this loader is a different class from
            // the one the test was compiled against.
            loader.loadClass("audio.AudioConcat").getMethod("concatenate", char.class, char.class, char.class, char.class, char.class, String.class)
                    .invoke(null, 'H', '#', 'L', 'L', 'O', wav.getPath());
            // The output must hold exactly four letters of H's length, so the '#' adds no frames;
            // this takes every letter sound to be as long as H.
            long letter = AudioSystem.getAudioFileFormat(getClass().getResource("/Audio/H.wav")).getFrameLength();
            assertEquals(4 * letter, AudioSystem.getAudioFileFormat(wav).getFrameLength());
        }
    }

    @Test
    void concatStreamPlaysTheSourcesInOrder() throws Exception {
        // The frame length is the sum of the sources' lengths, 2 + 1.
        ConcatStream stream = new ConcatStream(FORMAT, List.of(clip((short) 1, (short) 2), clip((short) 3)));
        assertEquals(3, stream.getFrameLength());
        assertArrayEquals(new short[] { 1, 2, 3 }, written(stream));
    }

    @Test
    void mixedStreamSumsTheSamplesForAsLongAsTheLongerSource() throws Exception {
        MixedAudioStream stream = new MixedAudioStream(FORMAT,
                List.of(clip((short) 100, (short) -200, (short) 300), clip((short) 1000, (short) 2000)));
        // Sums per sample: 100 + 1000, -200 + 2000, then 300 alone once the shorter clip has
        // ended.
        assertArrayEquals(new short[] { 1100, 1800, 300 }, written(stream));
    }

    @Test
    void mixedStreamReadsWholeFramesAndThenReportsTheEnd() throws Exception {
        MixedAudioStream stream = new MixedAudioStream(FORMAT, List.of(clip((short) 1), clip((short) 2, (short) 3)));
        byte[] buffer = { 9, 9, 9, 9, 9 };
        // The mixed frames are 1 + 2 and 0 + 3; of the 5 bytes asked for only 4 make whole 2-byte
        // frames, so the last byte keeps its 9.
        assertEquals(4, stream.read(buffer, 0, 5));
        assertArrayEquals(new byte[] { 3, 0, 3, 0, 9 }, buffer);
        assertEquals(-1, stream.read(buffer, 0, 5));

        AudioFormat bytes = new AudioFormat(8000, 8, 1, true, false);
        stream = new MixedAudioStream(bytes, List.of(
                new AudioInputStream(new ByteArrayInputStream(new byte[] { 100 }), bytes, 1),
                new AudioInputStream(new ByteArrayInputStream(new byte[] { 100 }), bytes, 1)));
        // With one-byte frames the single-byte read yields 200 for 100 + 100, then -1 once that
        // one frame is used.
        assertEquals(200, stream.read());
        assertEquals(-1, stream.read());
    }
}
