/*
 * Builds, once at class load, a table indexed by mixer state value minus one. AudioMixerCheck
 * switches on its entries, and a constant missing at run time leaves its entry at 0, which lands
 * in the default branch.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

// ミキサーの状態値を AudioMixerCheck の switch の分岐番号に対応付けます
final class MixerStateSwitchMap {
    static final int[] CASES = new int[AudioSystem.MixerState.values().length];

    static {
        try {
            CASES[AudioSystem.MixerState.INACTIVE - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[AudioSystem.MixerState.ACTIVE - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[AudioSystem.MixerState.UNAVAILABLE - 1] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
