/*
 * Captures 16-bit mono PCM at 44.1 kHz from the microphone and supplies it to a mixer as its MIC
 * input source through the MixerClient callbacks. start() claims the mixer's MIC track and begins
 * recording, and stop() or release() give the track back. While the state is RECORDING, the mixer
 * pulls audio through getNextData. That method reads from AudioRecord into a reused direct buffer
 * and hands the bytes to the mixer's listener and to an optional capture listener. Volume is set
 * directly or through setGain's exponential curve, pitch is fixed at 1, and the stream never
 * reports an end.
 */
package jp.solveren.android.sdk.bindings.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.AppInfo;
import jp.solveren.android.sdk.domain.request.AudioRecorderException;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerBase;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerClient;

public class NicoAudioRecorder implements MixerClient {

    private static final String TAG = NicoAudioRecorder.class.getSimpleName();
    /**
     * These constants feed the AudioRecord, its minimum-buffer query, the MediaFormat and the
     * getters, so changing one here updates all of them together.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNEL_COUNT = 1;
    /**
     * This is an output-side mask, reported to the mixer and placed in the format. It is separate
     * from CHANNEL_CONFIG, which describes the capture input.
     */
    private static final int CHANNEL_MASK = AudioFormat.CHANNEL_OUT_MONO;
    private final AudioRecord audioRecord;
    private final MixerBase mixer;
    private final Context context;
    private int trackNo;
    private final MediaFormat format;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * Holds a RecorderState constant. Only start() and stop() change it, and it gates getNextData,
     * isActive and release.
     */
    private int state;

    private AudioBufferListener micCaptureListener;

    /**
     * The buffer is reused across reads and replaced only when a request exceeds its capacity. A
     * listener that keeps the reference will see its contents overwritten by the next read.
     */
    protected ByteBuffer buffer;

    public NicoAudioRecorder(Context context, MixerBase mixer) throws AudioRecorderException {
        state = RecorderState.IDLE;
        this.mixer = mixer;
        this.context = context;
        try {
            // Uses the device's minimum buffer size for this format. A combination the device
            // rejects throws IllegalArgumentException, which is reported as AudioRecorderException.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, AudioRecord.getMinBufferSize(
                    SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT));
        } catch (IllegalArgumentException e) {
            throw new AudioRecorderException("failed to instantiate recorder", ErrorCode.ChatMessage.INTERNAL_AUDIO_RECORDER_INSTANTIATION_ERROR);
        }

        // The format is built only after the recorder is created successfully, so a failed
        // construction never reaches this point.
        format = new MediaFormat();
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, CHANNEL_MASK);
        format.setString(MediaFormat.KEY_MIME, "audio/wav");
    }

    @Override
    public int getChannelCount() {
        return CHANNEL_COUNT;
    }

    public int getChannelMask() {
        return CHANNEL_MASK;
    }

    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public float getLeftVolume() {
        return this.leftVolume;
    }

    @Override
    public void getNextData(int size, AudioBufferListener listener) {
        if (state == RecorderState.RECORDING) {
            // A larger request reallocates and a smaller one keeps the current buffer: requests of
            // 4096 and then 2048 bytes both use the same 4096-byte buffer.
            if (buffer == null || buffer.capacity() < size) {
                buffer = ByteBuffer.allocateDirect(size);
            }
            ((Buffer) buffer).clear();
            // Returns the number of bytes written, or a negative error code; zero or a negative
            // result skips the mixer listener.
            int bytesRead = audioRecord.read(buffer, size);
            if (bytesRead > 0) {
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(bytesRead);
                listener.onAudioData(buffer, 0, bytesRead, size);
            }
            // The capture listener receives the same buffer, byte count and requested size as the
            // mixer's listener.
            if (micCaptureListener != null) {
                micCaptureListener.onAudioData(buffer, 0, bytesRead, size);
            }
        }
    }

    @Override
    public float getPitch() {
        return 1.0f;
    }

    @Override
    public float getRightVolume() {
        return this.rightVolume;
    }

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    @Override
    public int getTrackNo() {
        return this.trackNo;
    }

    @Override
    public boolean hasReachedEOS() {
        // Live microphone input has no end, so the mixer never sees end of stream from this
        // client.
        return false;
    }

    @Override
    public boolean isActive() {
        // The mixer treats this client as active only while it is recording.
        return this.state == RecorderState.RECORDING;
    }

    public boolean isRecorderStateInitialized() {
        // The constructor can succeed while the native recorder stays STATE_UNINITIALIZED, for
        // example when the microphone is unavailable. This check reports that case.
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    /**
     * Frees the native recorder and, while recording, detaches the MIC track from the mixer. A
     * recorder that never started (such as the isMicrophoneSupported probe) leaves the MIC track of
     * another recorder in place.
     */
    public void release() {
        audioRecord.release();
        if (state == RecorderState.RECORDING) {
            mixer.removeTrack(MixerBase.InputSource.MIC);
        }
    }

    /**
     * Maps a gain in (0, 1] onto 2^(5 × (gain − 1)): gain 1 gives 1.0, 0.8 gives 0.5 and 0.6 gives
     * 0.25. A gain of 0 or below gives silence, and a gain above 1 is clamped to 1. Both channels
     * get the same value.
     */
    public void setGain(float gain) {
        // The gain range spans five doublings, so the smallest positive gain yields just above
        // 2^-5 = 1/32.
        float limit = 5.0f;
        float correctGain;
        if (gain <= 0.0f) {
            correctGain = 0.0f;
        } else {
            correctGain = (float) Math.pow(2.0f, limit * (
                    (gain > 1.0f ? 1.0f : gain) - 1.0f));
        }
        this.leftVolume = correctGain;
        this.rightVolume = correctGain;
    }

    /**
     * The listener receives each block read during recording, alongside the mixer; passing null
     * removes it.
     */
    public void setMicCaptureListener(AudioBufferListener listener) {
        this.micCaptureListener = listener;
    }

    @Override
    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    /**
     * Sets raw volumes directly, bypassing setGain's curve and clamp.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public void start() throws AudioRecorderException {
        if (state == RecorderState.IDLE) {
            // The state becomes RECORDING before the track is assigned, and every failure path
            // below resets it to IDLE, so a failed start leaves the recorder ready to start again.
            state = RecorderState.RECORDING;
            if (!mixer.assignTrack(MixerBase.InputSource.MIC, this)) {
                // The MIC track belongs to another recorder, which this one must not remove later.
                state = RecorderState.IDLE;
                return;
            }
            try {
                // startRecording throws IllegalStateException when the native recorder is not
                // initialized. The MIC track is released before the exception is rethrown.
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                mixer.removeTrack(MixerBase.InputSource.MIC);
                state = RecorderState.IDLE;
                throw new AudioRecorderException("failed to startRecording. method called in illegal state.",
                        ErrorCode.ChatMessage.INTERNAL_AUDIO_RECORDER_INITIALIZATION_ERROR);
            }
            // startRecording can return without throwing yet leave the recorder stopped; this
            // check catches that case.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                mixer.removeTrack(MixerBase.InputSource.MIC);
                state = RecorderState.IDLE;
                // Chooses the error code. An app targeting below API 23 that runs on 23 or later
                // can have its permissions revoked by the user, so that case is reported as a
                // permission error. For example, target 22 on API 28 gives PERMISSION_ERROR, while
                // target 28 gives INITIALIZATION_ERROR.
                if (AppInfo.getTargetSdkVersion(context) < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    throw new AudioRecorderException("recording has not started. permission manually manipulated?",
                            ErrorCode.ChatMessage.INTERNAL_AUDIO_RECORDER_PERMISSION_ERROR);
                } else {
                    throw new AudioRecorderException("recording has not started",
                            ErrorCode.ChatMessage.INTERNAL_AUDIO_RECORDER_INITIALIZATION_ERROR);
                }
            }
        } else {
            // A second start only logs a warning, so the MIC track is never assigned twice.
            Logger.postReleaseWarn("already started, ignoring start() call");
        }
    }

    public void stop() {
        if (state == RecorderState.RECORDING) {
            // The state changes to IDLE first, so getNextData stops reading even if the native
            // stop throws. The track is removed in either case.
            state = RecorderState.IDLE;
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Logger.postReleaseWarn("microphone state was illegal", e);
            }
            mixer.removeTrack(MixerBase.InputSource.MIC);
        } else {
            Logger.postReleaseWarn("not started, ignoring stop() call");
        }
    }

    /**
     * Plain int constants hold the values stored in the recorder's state field.
     */
    private static final class RecorderState {
        public static final int IDLE = 1;
        public static final int RECORDING = 2;

        private static final int[] VALUES = new int[] {
                IDLE, RECORDING
        };

        protected RecorderState() {
        }

    }
}
