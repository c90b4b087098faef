/*
 * Member types; UserInfoData picks PREMIUM only for the exact text PREMIUM.
 */
package jp.solveren.android.sdk.client.api.user;

/**
 * ユーザーの会員種別です。
 */
public enum UserAccountType {
    REGULAR,
    PREMIUM
}
