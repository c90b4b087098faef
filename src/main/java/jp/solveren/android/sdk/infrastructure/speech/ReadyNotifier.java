/*
 * Runnable that TtsEngineInitListener posts after a successful probe; it calls onReady on the
 * listener given to initialize.
 */
package jp.solveren.android.sdk.infrastructure.speech;

final class ReadyNotifier implements Runnable {

    final TtsEngineInitListener parent;

    ReadyNotifier(TtsEngineInitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.task.listener.onReady();
    }

}
