/*
 * Validates the description on every text change. Valid text clears the description errors and
 * reloads settings; invalid text shows the validation error instead.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 番組説明の入力をコントロールするイベントリスナ。
 * 入力値をチェックし、問題がある場合は警告を表示する。
 */
final class DescriptionWatcher implements TextWatcher {
    final LiveCreateView owner;

    DescriptionWatcher(LiveCreateView owner) {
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
        // The raw text is checked here, line breaks included, while the submit handler validates
        // it after turning each newline into "<br>". On failure loadSettings is skipped, so
        // settings reload only for valid text.
        try {
            // バリデーションチェック。
            LiveCreateValidator.checkDescription(s.toString());

            // エラー解除。
            owner.hideDescriptionErrors();
            owner.loadSettings();
        } catch (LiveCreateValidator.ValidationException e) {
            // エラーセット。
            LiveCreateView.showDescriptionError(owner, e);
        }
    }
}
