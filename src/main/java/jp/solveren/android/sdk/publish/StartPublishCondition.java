/*
 * A precondition whose check asks the live session to start publishing and returns that result, so
 * calling check starts publishing; liveSession must be set.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信を始めます。今の状態から始められなければ成り立ちません。
 */
final class StartPublishCondition extends PublishSession.PublishPrecondition {
    StartPublishCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.liveSession.startPublishing();
    }
}
