/*
 * A precondition whose check asks the live session to pause and returns that result, so checking
 * has a side effect; liveSession must not be null.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信を一時停止します。今の状態から一時停止できなければ成り立ちません。
 */
final class PausePublishCondition extends PublishSession.PublishPrecondition {
    PausePublishCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.liveSession.pausePublishing();
    }
}
