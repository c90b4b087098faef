/*
 * Takes comments and a base time, sizes to the screen, and supplies timed sprites as a RenderLoop
 * frame source and timestamped handler.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.render.RenderLoop;
import jp.solveren.android.sdk.infrastructure.render.TimestampedHandler;

/**
 * コメントを受け取り、時刻に合わせて描くスプライトの一覧を作ります。
 */
public interface CommentSink extends RenderLoop.FrameSource, TimestampedHandler {
    void clear();

    void resize(int width, int height);

    void setBaseTime(long time);

    long getBaseTime();

    void addComment(Comment comment);
}
