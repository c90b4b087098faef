/*
 * A precondition that hands the decision entirely to the static PublishSession.isSessionReady for
 * the given session and adds no check of its own.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信エンジンがあり、終わっていなければ成り立ちます。
 */
final class SdkReadyCondition extends PublishSession.PublishPrecondition {
    SdkReadyCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return PublishSession.isSessionReady(session);
    }
}
