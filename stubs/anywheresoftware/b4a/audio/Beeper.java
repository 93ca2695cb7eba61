// Replacement for the B4A Audio library's Beeper, written from this project's calls: a sine tone
// of the given length and pitch, played from 16-bit PCM samples with AudioTrack. Not the original
// library.
package anywheresoftware.b4a.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import anywheresoftware.b4a.BA;

public class Beeper {
    private static final int SAMPLE_RATE = 22050;
    private byte[] samples;
    private int durationMs;

    /** Prepares a tone of durationMs milliseconds at frequencyHz. */
    public void Initialize(int durationMs, int frequencyHz) {
        this.durationMs = durationMs;
        int n = (int) ((long) SAMPLE_RATE * durationMs / 1000);
        int fade = Math.min(n / 2, SAMPLE_RATE / 100); // 10 ms ramps against clicks
        samples = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            double gain = 1.0;
            if (i < fade)
                gain = (double) i / fade;
            else if (i >= n - fade)
                gain = (double) (n - 1 - i) / fade;
            short v = (short) (Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE) * gain * 0.8 * Short.MAX_VALUE);
            samples[2 * i] = (byte) v;
            samples[2 * i + 1] = (byte) (v >> 8);
        }
    }

    /** Plays the tone once, without waiting; the track is released after it ends. */
    public void Beep() {
        if (samples == null)
            throw new RuntimeException("Beeper should first be initialized.");
        final AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(2, samples.length))
                .build();
        track.play();
        track.write(samples, 0, samples.length);
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                track.release();
            }
        }, durationMs + 200L);
    }
}
