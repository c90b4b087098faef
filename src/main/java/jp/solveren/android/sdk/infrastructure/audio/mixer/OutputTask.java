package jp.solveren.android.sdk.infrastructure.audio.mixer;

import android.media.AudioTrack;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.util.AudioPacer;

/**
 * Output loop that runs one mix pass per pacing interval until the mixer leaves RUNNING.
 */
final class OutputTask implements Runnable {

    final AudioTrackOutput owner;

    OutputTask(AudioTrackOutput owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.state = MixerBase.MixerState.RUNNING;

        AudioPacer pacer = new AudioPacer(owner.frameCount);

        while (owner.state == MixerBase.MixerState.RUNNING) {
            if (owner.paused) {
                if (owner.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                    owner.audioTrack.pause();
                }

                // Blocks until resume() notifies the lock. The flag is checked again under the
                // lock, so a resume() that came after the check above is not missed.
                synchronized (owner.pauseLock) {
                    try {
                        if (owner.paused) {
                            owner.pauseLock.wait();
                        }
                    } catch (InterruptedException e) {
                        Logger.postReleaseError(e.getMessage(), e);
                    }
                }

                // Pacing restarts after the wait. If the thread wakes while paused is still set,
                // the next pass waits again.
                pacer.reset();
            }

            owner.flush();

            pacer.pace();
        }
    }
}
