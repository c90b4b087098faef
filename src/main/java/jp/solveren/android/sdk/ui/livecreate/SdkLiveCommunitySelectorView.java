/*
 * Icon selector whose items are CommunityInfo objects, labelled with each community's name and
 * shown with its thumbnail URL.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;

public class SdkLiveCommunitySelectorView extends AbstractIconSelectorView {

    public SdkLiveCommunitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each item is cast to CommunityInfo, so items of any other type throw ClassCastException.
     */
    @Override
    protected final String getItemName(final Object item) {
        return ((CommunityInfo) item).getName();
    }

    @Override
    protected final String getIconUrl(final Object item) {
        return ((CommunityInfo) item).getThumbnailUrl();
    }
}
