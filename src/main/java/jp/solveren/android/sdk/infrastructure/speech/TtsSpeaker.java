/*
 * Speaks text through a TextToSpeech engine created in the constructor. While the init callback is
 * outstanding the speaker is PENDING: speak queues text, stop clears the queue, and the setters
 * only store values for TtsInitListener to apply before it flushes the queue. After a successful
 * init, calls go to the engine; after a failed one they reach no engine; after shutdown every call
 * returns early. initialize separately probes for the engine and Japanese support on a worker
 * thread.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Semaphore;

import jp.solveren.android.sdk.infrastructure.util.MathUtils;

public final class TtsSpeaker implements Speaker {

    /**
     * One permit, so at most one probe engine from initialize exists at a time;
     * TtsEngineInitListener releases it.
     */
    static final Semaphore engineLock = new Semaphore(1);

    /**
     * The current probe, stored by TtsInitTask and shut down and cleared by TtsEngineInitListener.
     */
    static TextToSpeech engine = null;

    final TextToSpeech tts;

    final Queue<String> pendingUtterances;

    private final Context context;

    private final HashMap speechParams;

    private final float maxVolume = 1.0F;

    private final float minVolume = 0.0F;

    int state = SpeakerState.PENDING;

    float pitch = 1.0F;

    float volume = 1.0F;

    float speechRate = 1.0F;

    /**
     * Null until init finishes. isReady needs it to equal SUCCESS, so a failed init leaves the
     * speaker READY but silent.
     */
    Integer initStatus = null;

    public TtsSpeaker(Context context) {
        this.speechParams = new HashMap();
        this.pendingUtterances = new LinkedList<String>();
        this.context = context;
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.format(Locale.US, "%f", volume));
        tts = new TextToSpeech(context, new TtsInitListener(this));
    }

    public static void initialize(Context context, SpeakerListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new TtsInitTask(context, handler, listener)).start();
    }

    private boolean isReady() {
        return this.initStatus != null && this.initStatus == TextToSpeech.SUCCESS;
    }

    private boolean isPending() {
        return this.state == SpeakerState.PENDING;
    }

    private boolean isShutdown() {
        return this.state == SpeakerState.SHUTDOWN;
    }

    @Override
    public final void stop() {
        if (isShutdown()) {
            return;
        }
        if (isPending()) {
            synchronized (pendingUtterances) {
                pendingUtterances.clear();
            }
        } else if (isReady()) {
            tts.stop();
        }
    }

    @Override
    public final void setPitch(float pitch) {
        if (isShutdown()) {
            return;
        }
        this.pitch = pitch;
        if (isReady()) {
            tts.setPitch(pitch);
        }
    }

    @Override
    public final void speak(String text) {
        if (isShutdown()) {
            return;
        }
        if (isPending()) {
            synchronized (pendingUtterances) {
                pendingUtterances.add(text);
            }
        } else if (isReady()) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, speechParams);
        }
    }

    @Override
    public final void shutdown() {
        if (isShutdown()) {
            return;
        }
        // Marked SHUTDOWN before the engine is released, so every later call returns at its first
        // check.
        this.state = SpeakerState.SHUTDOWN;
        tts.stop();
        tts.shutdown();
    }

    @Override
    public final void setSpeechRate(float speechRate) {
        if (isShutdown()) {
            return;
        }
        this.speechRate = speechRate;
        if (isReady()) {
            tts.setSpeechRate(speechRate);
        }
    }

    @Override
    public final void setVolume(float volume) {
        if (isShutdown()) {
            return;
        }
        // Volume reaches the engine per utterance through the speech parameters. It is written
        // with Locale.US, so 0.5 becomes "0.500000", and 1.7 is clamped to "1.000000".
        this.volume = MathUtils.clamp01(volume);
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.format(Locale.US, "%f", this.volume));
    }

    static final class SpeakerState {

        public static final int PENDING = 1;

        public static final int READY = 2;

        public static final int SHUTDOWN = 3;

        protected SpeakerState() {
        }

    }

}
