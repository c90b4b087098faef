/*
 * Declares an empty final class with no fields or methods.
 */
package jp.solveren.android.sdk.domain.comment;

public final class CommentUtils {
}
