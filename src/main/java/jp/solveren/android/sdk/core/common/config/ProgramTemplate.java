/*
 * Immutable parts of a program page URL: a format for the program ID plus one query key and value,
 * kept apart for the caller to put together.
 */
package jp.solveren.android.sdk.core.common.config;

/**
 * 番組ページの URL のひな形です。URL の書式に番組 ID を入れ、クエリを一組付けます。
 */
public final class ProgramTemplate {
    private final String urlFormat;
    private final String queryKey;
    private final String queryValue;

    public ProgramTemplate(String urlFormat, String queryKey, String queryValue) {
        this.urlFormat = urlFormat;
        this.queryKey = queryKey;
        this.queryValue = queryValue;
    }

    /**
     * @return 番組 ID を入れる %s を一つ持つ書式
     */
    public String getUrlFormat() {
        return urlFormat;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public String getQueryValue() {
        return queryValue;
    }
}
