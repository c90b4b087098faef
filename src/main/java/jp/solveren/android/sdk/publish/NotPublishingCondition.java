/*
 * A precondition that passes only while session.isLive returns false; it is the opposite of
 * PublishingOnlyCondition.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信中は成り立ちません。
 */
final class NotPublishingCondition extends PublishSession.PublishPrecondition {
    NotPublishingCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return !session.isLive();
    }
}
