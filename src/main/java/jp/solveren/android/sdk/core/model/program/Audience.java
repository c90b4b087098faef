/*
 * Who may watch a program: everyone, or one of two restricted groups.
 */
package jp.solveren.android.sdk.core.model.program;

/**
 * 番組を見られる人です。
 */
public enum Audience {
    ALL,
    NICONICO_USER,
    COMMUNITY_USER
}
