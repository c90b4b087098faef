/*
 * Carries the text to render and the listener to tell. RenderEngine.submitPatch reads both fields
 * directly and reports back with this same request object.
 */
package jp.solveren.android.sdk.infrastructure.render;

import jp.solveren.android.sdk.domain.comment.CommentPoster;
import jp.solveren.android.sdk.infrastructure.graphics.StyledText;

/**
 * コメントの画像を描く依頼です。描けたか、描けなかったかを依頼主に知らせます。
 */
public final class PatchRequest {
    final StyledText text;
    final CommentPoster.PostListener listener;

    public PatchRequest(StyledText text, CommentPoster.PostListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text.getText();
    }
}
