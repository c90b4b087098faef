/*
 * A precondition that passes only when session.isDialogShowing returns false; its message goes to
 * the base PublishPrecondition.
 */
package jp.solveren.android.sdk.publish;

/**
 * SDK の画面を一つでも表示している間は成り立ちません。
 */
final class HiddenViewAnyCondition extends PublishSession.PublishPrecondition {
    HiddenViewAnyCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return !session.isDialogShowing();
    }
}
