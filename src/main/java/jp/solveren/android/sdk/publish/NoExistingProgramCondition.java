/*
 * A precondition that passes when there is no live session, or when the held one reports
 * isNotEnded as false; the null check comes first.
 */
package jp.solveren.android.sdk.publish;

/**
 * 終わっていない配信があれば成り立ちません。
 */
final class NoExistingProgramCondition extends PublishSession.PublishPrecondition {
    NoExistingProgramCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.liveSession == null || !session.liveSession.isNotEnded();
    }
}
