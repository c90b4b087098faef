/*
 * Receives the init result of the short-lived probe engine that TtsInitTask creates and posts
 * exactly one of the ready, init-failed or language-unavailable notifiers to the main-thread
 * handler. It then shuts the probe down, clears TtsSpeaker.engine and releases engineLock so the
 * next probe can start.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsEngineInitListener implements TextToSpeech.OnInitListener {

    final TtsInitTask task;

    /**
     * Set once onInit has run; TtsInitTask reads it under this listener's lock.
     */
    boolean finished;

    TtsEngineInitListener(TtsInitTask task) {
        this.task = task;
    }

    @Override
    public final synchronized void onInit(int status) {
        if (TtsSpeaker.engine == null || status != TextToSpeech.SUCCESS) {
            task.handler.post(new ErrorNotifier(this));
        } else {
            int availability = TtsSpeaker.engine.isLanguageAvailable(Locale.JAPANESE);
            // Only an exact LANG_AVAILABLE for Japanese counts as ready; any other result,
            // including the country-level ones, reports LANGUAGE_UNAVAILABLE.
            if (availability != TextToSpeech.LANG_AVAILABLE) {
                task.handler.post(new LanguageUnavailableNotifier(this));
            } else {
                task.handler.post(new ReadyNotifier(this));
            }
        }
        if (TtsSpeaker.engine != null) {
            TtsSpeaker.engine.shutdown();
        }
        TtsSpeaker.engine = null;
        TtsSpeaker.engineLock.release();
        finished = true;
    }

}
