/*
 * Decodes in-memory WAV bytes built by Wav.bytes into a Sample through fromStream. The tests check
 * byte layout, activation counting, play state on the underlying AudioTrack, refusal of
 * unsupported formats and WaveformRenderer's line count. activeTrack reads private fields by
 * reflection so other tests, such as the activity test, can check playback.
 */
package com.miderel.apps.mpa.model;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioTrack;

import com.miderel.apps.mpa.Wav;
import com.miderel.apps.mpa.engine.Engine;
import com.miderel.libs.mpg.AudioFormat;
import com.miderel.libs.mpg.DecoderException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleTest {

	static Sample decode(int channels, int frames) throws Exception {
		return Sample.fromStream(new Engine(), "s", new ByteArrayInputStream(Wav.bytes(1, channels, 16, 44100, frames)));
	}

	/** The track that the sample's DualTrackPlayer last triggered. */
	public static AudioTrack activeTrack(Sample sample) throws Exception {
		// Relies on the private fields named voice and activeTrack; renaming either makes this
		// throw NoSuchFieldException.
		Object voice = field(Sample.class, "voice").get(sample);
		return (AudioTrack) field(DualTrackPlayer.class, "activeTrack").get(voice);
	}

	private static Field field(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void monoSampleDecodesActivatesAndPlays() throws Exception {
		Sample sample = decode(1, 100);
		assertEquals(44100, sample.getSampleRate());
		byte[] mono = sample.loadBytes();
		// 100 mono frames of 16 bits take 200 bytes, and stereo doubles that to 400.
		assertEquals(200, mono.length);
		byte[] stereo = sample.loadBytes(true);
		assertEquals(400, stereo.length);
		// Mono frame 1 (bytes 2 and 3) appears twice as stereo frame 1, at bytes 4–5 and 6–7, so
		// each mono frame is copied to both channels.
		assertEquals(mono[2], stereo[4]);
		assertEquals(mono[3], stereo[5]);
		assertEquals(mono[2], stereo[6]);
		assertEquals(mono[3], stereo[7]);

		// play needs an activated sample; the reference counting test shows the failure otherwise.
		sample.activate();
		sample.play(1f, 1f);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, activeTrack(sample).getPlayState());
		sample.stop();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, activeTrack(sample).getPlayState());
		sample.deactivate();
		sample.deleteTempFile();
	}

	@Test
	public void stereoSampleKeepsItsBytes() throws Exception {
		Sample sample = decode(2, 50);
		// 50 stereo frames of 4 bytes each give 200, and the same array comes back with or without
		// the stereo flag.
		assertEquals(200, sample.loadBytes(true).length);
		assertSame(sample.loadBytes(false), sample.loadBytes(true));
		sample.activate();
		sample.play(0.5f, 2f);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, activeTrack(sample).getPlayState());
		sample.deleteTempFile();
	}

	@Test
	public void deactivationIsReferenceCounted() throws Exception {
		Sample sample = decode(1, 10);
		sample.activate();
		sample.activate();
		// Two activations need two deactivations, and an extra deactivation leaves it inactive.
		sample.deactivate();
		assertTrue(sample.isActivated());
		sample.play(1f, 1f);
		sample.deactivate();
		assertFalse(sample.isActivated());
		sample.deactivate();
		assertFalse(sample.isActivated());
		try {
			// Playing an inactive sample throws IllegalStateException.
			sample.play(1f, 1f);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void onlySixteenBitPcmWavDecodes() throws Exception {
		// 8-bit data, a format code of 3 and text that is not a WAV all throw DecoderException.
		byte[][] files = {Wav.bytes(1, 1, 8, 44100, 10), Wav.bytes(3, 1, 16, 44100, 10), "not a wav file".getBytes()};
		for (byte[] file : files) {
			try {
				Sample.fromStream(new Engine(), "bad", new ByteArrayInputStream(file));
				fail();
			} catch (DecoderException expected) {
			}
		}
	}

	@Test
	public void waveformDrawsMidlineBarsAndSlices() throws Exception {
		// A one-element array lets the anonymous Canvas count its drawLine calls.
		final int[] lines = new int[1];
		Canvas canvas = new Canvas(Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				lines[0]++;
			}
		};
		byte[] bytes = Wav.bytes(1, 2, 16, 44100, 4410);
		new WaveformRenderer().draw(bytes, 0, 100, new int[] {20, 50}, new AudioFormat(44100, true), canvas, new Paint());
		// On the 50-pixel-wide canvas: one midline, one bar per pixel column and one line for each
		// of the two slice positions.
		assertEquals(1 + 50 + 2, lines[0]);
		try {
			// The same bytes paired with a 22050 Hz format make draw throw IOException.
			new WaveformRenderer().draw(bytes, 0, 100, new int[0], new AudioFormat(22050, true), canvas, new Paint());
			fail();
		} catch (java.io.IOException expected) {
		}
	}
}
