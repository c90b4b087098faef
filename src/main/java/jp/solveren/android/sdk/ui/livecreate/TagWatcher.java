/*
 * Validates tags on every edit of the editable tag field. The split field text is combined with
 * the uneditable container's tags, so the check sees the same set as submission. On success it
 * clears the tag error and reloads settings; on failure it shows the error and skips the reload.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * タグの入力をコントロールするイベントリスナ。
 * 入力値をチェックし、問題がある場合は警告を表示する。
 */
final class TagWatcher implements TextWatcher {
    final LiveCreateView owner;
    final LiveSession liveSession;

    TagWatcher(LiveCreateView owner, LiveSession liveSession) {
        this.owner = owner;
        this.liveSession = liveSession;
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
            List<String> tags = LiveCreateView.splitTags(s.toString());
            // addAll needs the list from splitTags to be modifiable; an unmodifiable list would
            // throw UnsupportedOperationException here, outside the catch.
            tags.addAll(owner.uneditableTagsContainer.getTags());
            LiveCreateValidator.checkTags(tags);

            // エラー解除。
            owner.hideTagError();
            owner.loadSettings();
        } catch (LiveCreateValidator.ValidationException e) {
            // エラーセット。
            LiveCreateView.showTagError(owner, e);
        }
    }
}
