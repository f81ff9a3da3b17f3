/*
 * create walks the RIFF chunk list, checks the fmt chunk and stops at the data chunk, returning a
 * Decoder with the format and data length. decode must then get the same stream, now at the first
 * sample, and reads exactly that many bytes into PcmData. The readInt and readShort helpers turn
 * DataInputStream's big-endian reads into WAV's little-endian values.
 */
package com.miderel.libs.decoder;

import com.miderel.libs.mpg.AudioFormat;
import com.miderel.libs.mpg.DecoderException;
import com.miderel.libs.util.PcmData;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes RIFF WAV files holding 16-bit PCM, mono or stereo; any other file is a DecoderException.
 */
public final class DecoderFactory {

  private DecoderFactory() {
  }

  /**
   * Reads the header up to the start of the data chunk, so input is then at the first frame.
   */
  public static Decoder create(InputStream input) throws DecoderException, IOException {
    DataInputStream in = new DataInputStream(input);
    try {
      if (!"RIFF".equals(readTag(in)))
        throw new DecoderException("not a RIFF file");
      // The RIFF size is skipped; the chunk loop goes by each chunk's own size.
      readInt(in);
      if (!"WAVE".equals(readTag(in)))
        throw new DecoderException("not a WAVE file");
      AudioFormat format = null;
      while (true) {
        String tag = readTag(in);
        int size = readInt(in);
        if ("fmt ".equals(tag)) {
          int encoding = readShort(in);
          int channels = readShort(in);
          int sampleRate = readInt(in);
          // Skips the byte rate (4 bytes) and block align (2 bytes).
          in.skipBytes(6);
          int bits = readShort(in);
          if (encoding != 1 || bits != 16 || channels < 1 || channels > 2)
            throw new DecoderException("not 16-bit PCM mono or stereo");
          format = new AudioFormat(sampleRate, channels == 2);
          // The 16 base fmt bytes are already read. Any extension is skipped, plus a pad byte for
          // odd sizes; size 18 skips 2.
          in.skipBytes(size - 16 + (size & 1));
        } else if ("data".equals(tag)) {
          if (format == null)
            throw new DecoderException("data before fmt chunk");
          if (size <= 0)
            throw new DecoderException("no data size");
          return new Decoder(format, size);
        } else {
          // Chunks are padded to an even size.
          in.skipBytes(size + (size & 1));
        }
      }
    } catch (EOFException e) {
      // The loop ends only by returning or throwing, so a stream that ends before a data chunk is
      // reported as a format error.
      throw new DecoderException("truncated WAV file");
    }
  }

  public static PcmData decode(Decoder decoder, InputStream input) throws IOException {
    byte[] data = new byte[decoder.getDataLength()];
    // readFully throws EOFException when fewer than the data length bytes remain.
    new DataInputStream(input).readFully(data);
    return new PcmData(decoder.getFormat().getSampleRate(), data);
  }

  private static String readTag(DataInputStream in) throws IOException {
    byte[] tag = new byte[4];
    in.readFully(tag);
    return new String(tag, "US-ASCII");
  }

  private static int readInt(DataInputStream in) throws IOException {
    // Bytes 10 00 00 00 read big-endian as 0x10000000; reversed, they give 16.
    return Integer.reverseBytes(in.readInt());
  }

  private static int readShort(DataInputStream in) throws IOException {
    // The mask keeps values above 32767 positive.
    return Short.reverseBytes(in.readShort()) & 0xFFFF;
  }
}
