/*
 * Supplies the audio mixer check that StateChecker runs. It passes only when the application mixer
 * state maps through MixerStateSwitchMap to branch 2, and otherwise supplies a fixed message and
 * error code.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

final class AudioMixerCheck implements StateChecker.Check {
    @Override
    public final boolean passes() {
        boolean success = false;
        // The branch is looked up at the state value minus one. An entry left at 0, or set to 1 or
        // 3, goes to default and the check fails.
        switch (MixerStateSwitchMap.CASES[AudioSystem.getApplicationMixerState() - 1]) {
            case 2: {
                // AudioSystem.MixerState.ACTIVE
                success = true;
                break;
            }
            default: {
                break;
            }
        }
        return success;
    }

    @Override
    public final String getMessage() {
        return "AudioMixer initialization failed.";
    }

    @Override
    public final ErrorCode.ChatMessage getErrorCode() {
        return ErrorCode.ChatMessage.INTERNAL_AUDIO_MIXER_IMPROBABLE_ERROR;
    }
}
