/*
 * A precondition that PublishSession checks. Its result is whatever the live session's
 * stopPublishing call returns, so evaluating the check is itself the stop request.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信を終えます (番組の終了を送ります)。すでに終えていれば成り立ちません。
 */
final class StopPublishCondition extends PublishSession.PublishPrecondition {
    StopPublishCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.liveSession.stopPublishing();
    }
}
