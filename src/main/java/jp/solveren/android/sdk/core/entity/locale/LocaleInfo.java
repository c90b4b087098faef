/*
 * Maps a Java Locale to one of three supported regions, each carrying a lowercase language code
 * string.
 */
package jp.solveren.android.sdk.core.entity.locale;

import java.util.Locale;

/**
 * SDK が対応する地域です。
 */
public enum LocaleInfo {
    JA_JP("ja"),
    ZH_TW("zh-tw"),
    EN_US("en-us");

    private final String languageCode;

    LocaleInfo(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * 日本語は JA_JP、台湾の中国語は ZH_TW、それ以外は EN_US とします。
     */
    public static LocaleInfo fromLocale(Locale locale) {
        // Only the language is compared here: ja_JP and ja_US both give JA_JP, zh_TW gives ZH_TW,
        // and zh_CN or zh with no country fall to EN_US; locale must not be null.
        if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
            return JA_JP;
        }
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage()) && "TW".equals(locale.getCountry())) {
            return ZH_TW;
        }
        return EN_US;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
