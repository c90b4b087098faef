/*
 * Produces a sample Comment for a given vpos.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * 見本のコメントを作ります。
 */
interface CommentGenerator {
    Comment generate(int vpos);
}
