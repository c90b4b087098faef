package jp.solveren.android.sdk.infrastructure.speech;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

/**
 * Runs off the main thread. It holds engineLock while the probe engine exists; the lock is
 * released in TtsEngineInitListener, not here.
 */
final class TtsInitTask implements Runnable {

    final Context context;

    final Handler handler;

    final Speaker.SpeakerListener listener;

    TtsInitTask(Context context, Handler handler, Speaker.SpeakerListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            TtsSpeaker.engineLock.acquire();
        } catch (InterruptedException ignore) {
        }
        // The lock stays held until the engine's onInit callback finishes.
        TtsEngineInitListener initListener = new TtsEngineInitListener(this);
        TextToSpeech probe = new TextToSpeech(context, initListener);
        synchronized (initListener) {
            // An onInit that ran before this point (even inside the constructor) has already
            // freed the lock without this engine, so it is shut down here instead.
            if (initListener.finished) {
                probe.shutdown();
            } else {
                TtsSpeaker.engine = probe;
            }
        }
    }

}
