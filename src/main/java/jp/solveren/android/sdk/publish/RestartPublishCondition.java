/*
 * A precondition whose check asks the live session to restart publishing and returns that result,
 * so checking has a side effect; liveSession must be set.
 */
package jp.solveren.android.sdk.publish;

/**
 * 一時停止した配信を再開します。今の状態から再開できなければ成り立ちません。
 */
final class RestartPublishCondition extends PublishSession.PublishPrecondition {
    RestartPublishCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.liveSession.restartPublishing();
    }
}
