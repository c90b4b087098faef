/*
 * Runnable that TtsEngineInitListener posts when Japanese is not reported as exactly
 * LANG_AVAILABLE; it reports LANGUAGE_UNAVAILABLE to the listener given to initialize.
 */
package jp.solveren.android.sdk.infrastructure.speech;

final class LanguageUnavailableNotifier implements Runnable {

    final TtsEngineInitListener parent;

    LanguageUnavailableNotifier(TtsEngineInitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.task.listener.onFailure(Speaker.SpeakerListener.FailureReason.LANGUAGE_UNAVAILABLE);
    }

}
