/*
 * The server's answer on whether a program can be created, or which of four reasons blocks it.
 */
package jp.solveren.android.sdk.core.api.live;

/**
 * 番組を作れるかどうかのサーバーの答えです。
 */
public enum CreateStatus {
    CREATE_ENABLE,
    CREATE_DISABLE_PENALIZED_USER,
    CREATE_DISABLE_STANDARD_USER_LIMITATION,
    CREATE_DISABLE_OVERLAP_UNSUPPORTED_PROGRAM,
    CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM
}
