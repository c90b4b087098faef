/*
 * Immutable pair of an error code and a detail string. The constructor stores both without checks,
 * so either may be null and is returned as given.
 */
package jp.solveren.android.sdk;

public final class NicoNicoErrorImpl implements NicoNicoError {
    private final Code errorCode;
    private final String errorDetails;

    public NicoNicoErrorImpl(final Code errorCode, final String errorDetails) {
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    @Override
    public final Code getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String getErrorDetails() {
        return this.errorDetails;
    }
}
