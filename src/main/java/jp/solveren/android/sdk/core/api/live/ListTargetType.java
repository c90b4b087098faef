/*
 * Owner kinds; ProgramListSourceImpl sends the constant's name as its target query.
 */
package jp.solveren.android.sdk.core.api.live;

/**
 * 番組を持つ側の種類です。
 */
public enum ListTargetType {
    COMMUNITY,
    CHANNEL
}
