/*
 * A precondition that passes when the live config lists at least one available service type of any
 * kind, not only live.
 */
package jp.solveren.android.sdk.publish;

/**
 * 利用できるサービスが一つもなければ成り立ちません。
 */
final class NoServiceCondition extends PublishSession.PublishPrecondition {
    NoServiceCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return !session.sessionConfig.getLiveConfig().getAvailableServiceTypes().isEmpty();
    }
}
