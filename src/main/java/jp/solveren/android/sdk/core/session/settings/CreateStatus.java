/*
 * States of program creation; SdkSession counts any value other than INITIAL as processing.
 */
package jp.solveren.android.sdk.core.session.settings;

/**
 * 番組作成の状態です。
 */
public enum CreateStatus {
    INITIAL
}
