package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.infrastructure.speech.Speaker;

/**
 * Speaker初期化結果の値から分岐番号への対応表.
 */
final class SpeechInitSwitchMap {
    
    /**
     * InitStatus values are ints starting at 1. Unmapped statuses stay 0 and take the default
     * branch.
     */
    static final int[] initStatus = new int[Speaker.SpeakerListener.InitStatus.values().length];
    
    static {
        try {
            initStatus[Speaker.SpeakerListener.InitStatus.NO_ENGINE - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            initStatus[Speaker.SpeakerListener.InitStatus.NO_LANG_DATA - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
