/*
 * A precondition that passes only while session.isLive returns true; it is the opposite of
 * NotPublishingCondition.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信中だけ成り立ちます。
 */
final class PublishingOnlyCondition extends PublishSession.PublishPrecondition {
    PublishingOnlyCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.isLive();
    }
}
