/*
 * Holds the string constants for the support validation policy; the private constructor prevents
 * instances.
 */
package jp.solveren.android.sdk;

/**
 * 端末のサポート検証ポリシーです。
 */
public final class NicoNicoSupportValidationPolicy {
    public static final String STRICT = "strict";
    public static final String DISABLE = "disable";

    private NicoNicoSupportValidationPolicy() {
    }
}
