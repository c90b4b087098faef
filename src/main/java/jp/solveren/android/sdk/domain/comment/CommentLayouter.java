/*
 * Turns a comment into styled text sized for a screen.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.graphics.StyledText;

public interface CommentLayouter {

    StyledText layout(Comment comment, int width, int height);
}
