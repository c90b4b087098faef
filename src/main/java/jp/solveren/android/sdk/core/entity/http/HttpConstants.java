/*
 * Holds HTTP constants as static fields only; the private constructor blocks instances.
 */
package jp.solveren.android.sdk.core.entity.http;

/**
 * HTTP 通信の定数です。
 */
public final class HttpConstants {
    /**
     * User-Agent の書式です。{language}、{app_name}、{app_version} を置き換えて使います。
     */
    public static final String USER_AGENT_FORMAT = "android_sdk/1.17 ({app_name}/{app_version}; Android; {language})";

    private HttpConstants() {
    }
}
