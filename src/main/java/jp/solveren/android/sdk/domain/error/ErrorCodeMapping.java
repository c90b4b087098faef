/*
 * Declares a package-private final class with no fields, methods or behavior.
 */
package jp.solveren.android.sdk.domain.error;

final class ErrorCodeMapping {
}
