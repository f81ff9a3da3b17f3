/*
 * bytes lays out a 44-byte header with a 16-byte fmt chunk, then the data chunk and its samples.
 * write uses PCM format 1, 16 bits and 44100 Hz.
 */
package com.miderel.apps.mpa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes small RIFF WAV files for the tests: a rising ramp, one value per channel and frame. */
public final class Wav {

	public static byte[] bytes(int format, int channels, int bits, int rate, int frames) {
		// For example, 10 stereo frames give 40 data bytes and a RIFF size of 76.
		int dataSize = frames * channels * bits / 8;
		ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) format).putShort((short) channels).putInt(rate)
				.putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
				.putShort((short) bits).put("data".getBytes()).putInt(dataSize);
		// For other bit depths no samples are written and the data stays zero. The ramp wraps once
		// i*100 passes 32767.
		for (int i = 0; i < frames * channels && bits == 16; i++)
			b.putShort((short) (i * 100));
		return b.array();
	}

	public static File write(File file, int channels, int frames) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes(1, channels, 16, 44100, frames));
		}
		return file;
	}
}
