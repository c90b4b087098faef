/*
 * Holds the service endpoints, locale, user agent and fixed SDK identifiers for the whole SDK. The
 * constructor reads the device locale and the app's package name and version, then builds the user
 * agent string once. Each URL getter passes its default base address through base, so a server
 * named by a system property replaces every base while the path part is still joined on. The
 * storage object and the code resolver are created or received once and handed out unchanged.
 */
package jp.solveren.android.sdk.domain.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

import jp.solveren.android.sdk.core.entity.http.HttpConstants;
import jp.solveren.android.sdk.core.entity.locale.LocaleInfo;
import jp.solveren.android.sdk.player.model.ServiceInfo;
import jp.solveren.android.sdk.core.service.config.Storage;
import jp.solveren.android.sdk.player.model.list.CodeResolver;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * サービスに関する設定・機能情報です。
 */
public final class ServiceConfig implements ServiceInfo {
    /**
     * The resolver passed in by the caller, returned as is by getSource.
     */
    private final CodeResolver settings;
    private final Storage storage;
    private final Locale locale;
    private final LocaleInfo localeInfo;
    /**
     * Built once in the constructor; later locale changes do not update it.
     */
    private final String userAgent;
    /**
     * Set through the system property below, it replaces every base address, for example with a
     * server on this machine. Without it the service's own addresses are used.
     */
    private final String server = System.getProperty("jp.solveren.android.sdk.server");

    /**
     * コンストラクタ。
     * 
     * @param context コンテキスト。
     */
    public ServiceConfig(Context context, CodeResolver settings) {
        this.settings = settings;
        // Each instance gets its own storage object; getStorage returns that one instance.
        this.storage = new DefaultStorage();
        // The locale is read once here; both getLocale and localeInfo keep this value for the life
        // of the instance.
        this.locale = context.getResources().getConfiguration().locale;
        this.localeInfo = LocaleInfo.fromLocale(locale);

        final String applicationId = context.getPackageName();
        // Fallback used when the package lookup below fails, so the user agent still gets a
        // version part.
        String applicationVersionName = "0.0";
        try {
            applicationVersionName = context.getPackageManager().getPackageInfo(applicationId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a warning is logged; construction continues with the fallback version.
            Logger.postReleaseWarn("Failed to get app version.");
        }
        // Each placeholder in the format is replaced literally, with every occurrence replaced.
        // For example, with language code "ja", package "a.b" and version "2.1",
        // "{app_name}/{app_version} ({language})" becomes "a.b/2.1 (ja)".
        this.userAgent = HttpConstants.USER_AGENT_FORMAT
                .replace("{language}", localeInfo.getLanguageCode())
                .replace("{app_name}", applicationId)
                .replace("{app_version}", applicationVersionName);
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getAccountUrl(String param) {
        // When the override is set, the result is the override joined with param; otherwise it is
        // the account base joined with param.
        return StringUtil.joinUrl(base("https://account.videoportal.example"), param);
    }

    @Override
    public String getLanguageCode() {
        return localeInfo.getLanguageCode();
    }

    @Override
    public String getGadgetUrl(String param) {
        return StringUtil.joinUrl(base("http://api.gadget.videoportal.example"), param);
    }

    @Override
    public String getSdkName() {
        return "android_sdk";
    }

    @Override
    public String getPublicApiUrl(String param) {
        return StringUtil.joinUrl(base("https://public.api.videoportal.example"), param);
    }

    @Override
    public String getDomainSuffix() {
        // Fixed value that the server override does not change, unlike the URL getters.
        return ".videoportal.example";
    }

    @Override
    public String getLiveApiUrl(String param) {
        return StringUtil.joinUrl(base("https://apis.live.videoportal.example"), param);
    }

    @Override
    public String getThumbnailUrl() {
        // Fixed address that does not go through base, so the override has no effect on it.
        return "https://localhost";
    }

    @Override
    public String getApisUrl(String param) {
        return StringUtil.joinUrl(base("https://apis.videoportal.example"), param);
    }

    @Override
    public String getOAuthUrl(String param) {
        return StringUtil.joinUrl(base("https://oauth.videoportal.example"), param);
    }

    @Override
    public CodeResolver getSource() {
        return settings;
    }

    @Override
    public String getToken() {
        return "niconicosdk";
    }

    @Override
    public String getSiteUrl(String param) {
        return StringUtil.joinUrl(base("https://site.videoportal.example"), param);
    }

    @Override
    public String getLiveSiteUrl(String param) {
        return StringUtil.joinUrl(base("https://live.videoportal.example"), param);
    }

    @Override
    public Storage getStorage() {
        return storage;
    }

    @Override
    public String getTwitterApiUrl(String param) {
        // This external address also goes through base, so setting the override redirects it too.
        return StringUtil.joinUrl(base("https://api.twitter.com"), param);
    }

    @Override
    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    /**
     * This value and getSdkVersion are fixed strings, independent of the version name read in the
     * constructor.
     */
    @Override
    public String getAppVersion() {
        return "38";
    }

    @Override
    public String getSdkVersion() {
        return "1.17";
    }

    @Override
    public String getLicenseUrl() {
        // Points into the app's raw resources; it does not depend on the override.
        return "file:///android_res/raw/niconico_sdk_prefix_license.html";
    }

    /**
     * The override is read by the field initializer, which runs before the constructor body, so a
     * property set after construction has no effect on this instance. A null override keeps the
     * given address.
     */
    private String base(String address) {
        return server != null ? server : address;
    }
}
