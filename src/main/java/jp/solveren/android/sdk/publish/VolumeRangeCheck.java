/*
 * A precondition on a value fixed at construction that ignores the session. Both bounds are
 * inclusive, so 0.0 and 1.0 pass, while 1.01 and NaN fail.
 */
package jp.solveren.android.sdk.publish;

/**
 * 値が 0 以上 1 以下のときだけ成り立ちます。
 */
final class VolumeRangeCheck extends PublishSession.PublishPrecondition {
    private final float value;

    VolumeRangeCheck(final String message, final float value) {
        super(message);
        this.value = value;
    }

    @Override
    final boolean check(final PublishSession session) {
        return 0.0f <= value && value <= 1.0f;
    }
}
