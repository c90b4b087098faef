/*
 * Validates the title on every change. Valid text clears the title errors and reloads settings;
 * invalid text shows the validation error instead.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 番組タイトルの入力をコントロールするイベントリスナ。
 * 入力値をチェックし、問題がある場合は警告を表示する。
 */
final class TitleWatcher implements TextWatcher {
    final LiveCreateView owner;

    TitleWatcher(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // nothing to do.
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // バリデーションチェック。
            LiveCreateValidator.checkTitle(s.toString());

            // エラー解除。
            owner.hideTitleErrors();
            // Reached only when checkTitle does not throw, so settings are never reloaded for an
            // invalid title.
            owner.loadSettings();
        } catch (LiveCreateValidator.ValidationException e) {
            // エラーセット。
            LiveCreateView.showTitleError(owner, e);
        }
    }
}
