package audio;

import org.tritonus.share.sampled.TConversionTool;

/**
 * The sample conversions that MixedAudioStream calls, served by Tritonus under the project's name.
 */
public class SampleCodec extends TConversionTool {
}
