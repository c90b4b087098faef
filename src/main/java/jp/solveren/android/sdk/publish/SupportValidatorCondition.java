/*
 * A precondition checked by PublishSession. The debug switch is tested first, so when it is on,
 * the stored support status is not read at all.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.core.entity.support.SupportStatus;

/**
 * 端末が配信に対応していなければ成り立ちません。DEBUG ビルドで検証を無効にしたときは常に成り立ちます。
 */
final class SupportValidatorCondition extends PublishSession.PublishPrecondition {
    SupportValidatorCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.isDebugOnlyValidation() || session.supportChecker.getStatus() == SupportStatus.SUPPORTED;
    }
}
