/*
 * A precondition that passes only when session.isAnyDialogShowing returns false; its message goes
 * to the base PublishPrecondition.
 */
package jp.solveren.android.sdk.publish;

/**
 * 確認ダイアログ以外の SDK の画面を表示している間は成り立ちません。
 */
final class HiddenViewCondition extends PublishSession.PublishPrecondition {
    HiddenViewCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return !session.isAnyDialogShowing();
    }
}
