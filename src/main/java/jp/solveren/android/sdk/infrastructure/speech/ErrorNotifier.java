/*
 * Runnable that TtsEngineInitListener posts to the main-thread handler when the probe engine fails
 * to start; it reports INIT_FAILED to the listener given to initialize.
 */
package jp.solveren.android.sdk.infrastructure.speech;

final class ErrorNotifier implements Runnable {

    final TtsEngineInitListener parent;

    ErrorNotifier(TtsEngineInitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.task.listener.onFailure(Speaker.SpeakerListener.FailureReason.INIT_FAILED);
    }

}
