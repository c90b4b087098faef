package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.infrastructure.speech.Speaker;

/**
 * Speaker初期化結果の値から分岐番号への対応表.
 */
final class SpeechInitSwitchMap {
    
    /**
     * FailureReason values are ints starting at 1. Unmapped statuses stay 0 and take the default
     * branch.
     */
    static final int[] initStatus = new int[Speaker.SpeakerListener.FailureReason.values().length];
    
    static {
        try {
            initStatus[Speaker.SpeakerListener.FailureReason.INIT_FAILED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            initStatus[Speaker.SpeakerListener.FailureReason.LANGUAGE_UNAVAILABLE - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
