/*
 * Tracks the microphone input level while a recorder from AudioSystem runs. start replaces any
 * earlier recorder, applies the stored gain, and attaches this object as the capture listener only
 * if level monitoring is on. onAudioData then folds each buffer into level, and getLevel returns
 * it. setGain and setMicCaptureEnabled store their values for the next start and also apply them
 * at once to a running recorder. stop detaches the listener before it stops and releases the
 * recorder.
 */
package jp.solveren.android.sdk.domain.capture;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.bindings.android.NicoAudioRecorder;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.request.AudioRecorderException;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

/**
 * 音声入力のレベルを監視するための実装です。
 */
public final class AudioLevelMonitor implements AudioController, AudioBufferListener {

    private float gain;
    private float level;
    private final Context context;
    private NicoAudioRecorder recorder;
    /**
     * start registers this object as the capture listener only while this is true. It is off until
     * setMicCaptureEnabled turns it on.
     */
    private boolean micCaptureEnabled;

    public AudioLevelMonitor(Context context, float gain) {
        this.context = context;
        this.gain = gain;
    }

    @Override
    public final void start() throws AudioRecorderException {
        // level restarts from 0 so the average does not carry over from an earlier run.
        level = 0f;
        if (recorder != null) {
            // Calling start again without stop releases the old recorder before a new one is
            // created.
            recorder.release();
        }

        recorder = AudioSystem.createNicoAudioRecorder(context);
        if (recorder == null) {
            throw new AudioRecorderException("failed to start recording",
                    ErrorCode.ChatMessage.INTERNAL_AUDIO_RECORDER_INSTANTIATION_ERROR);
        }
        recorder.setMicCaptureListener(micCaptureEnabled ? this : null);
        recorder.setGain(gain);
        recorder.start();
    }

    @Override
    public final void setGain(float gain) {
        this.gain = gain;
        if (recorder != null) {
            recorder.setGain(gain);
        }
    }

    /**
     * 16bit サンプルの RMS を求め、ゲインをかけて直前のレベルと平均します。
     */
    @Override
    public final void onAudioData(ByteBuffer buffer, int offset, int length, int count) {
        double rms = 0.0;
        if (buffer != null && length != 0) {
            int samples = length / 2;
            buffer.order(ByteOrder.nativeOrder());
            for (int i = 0; i < samples; i++) {
                short value = buffer.getShort(i * 2);
                rms += value * value;
            }
            rms /= samples;
            rms = Math.sqrt(rms);
        }
        // Averages the scaled RMS with the previous level. With gain 1, rms 100 and level 0 the
        // result is 200; a second equal buffer gives (400+200)/2 = 300, and further equal buffers
        // approach 400. A null or empty buffer counts as rms 0, so it halves the level.
        level = (float) (0.5f * (gain * 4.0 * rms + level));
    }

    /**
     * メニューに出すマイクのレベルです。レベルの監視が有効な間だけ更新されます。
     */
    public final float getLevel() {
        return level;
    }

    /**
     * レベルの監視を切り替えます。録音中ならすぐに反映します。
     */
    public final void setMicCaptureEnabled(boolean enabled) {
        micCaptureEnabled = enabled;
        if (recorder != null) {
            recorder.setMicCaptureListener(enabled ? this : null);
        }
    }

    @Override
    public final void stop() {
        if (recorder != null) {
            recorder.setMicCaptureListener(null);
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }
}
