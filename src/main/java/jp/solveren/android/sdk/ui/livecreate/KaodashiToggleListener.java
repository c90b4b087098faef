/*
 * Reloads the owner's settings on every change of the kaodashi switch in either direction; the new
 * checked value is not passed on.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.widget.CompoundButton;

/**
 * チェック状態の変更を監視するイベントリスナ
 */
final class KaodashiToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LiveCreateView owner;

    KaodashiToggleListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.loadSettings();
    }
}
