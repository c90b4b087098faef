/*
 * Puts the live id into the service's /watch/%s path to build the URL, then opens that URL with an
 * ACTION_VIEW intent.
 */
package jp.solveren.android.sdk.ui.portal.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.util.StringUtil;

/**
 * 番組のページを開きます。
 */
public final class LiveNavigator {
    private LiveNavigator() {
    }

    public static void open(Context context, String liveId) {
        String url = StringUtil.format(new ServiceConfig(context, null).getLiveSiteUrl("/watch/%s"), liveId);
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
