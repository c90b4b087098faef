/*
 * Immutable boolean flag that only code in this package can create and read.
 */
package jp.solveren.android.sdk.publish;

public final class Toggle {
    private final boolean enabled;

    Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    final boolean isEnabled() {
        return enabled;
    }
}
