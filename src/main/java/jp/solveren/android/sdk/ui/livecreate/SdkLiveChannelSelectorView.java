/*
 * Icon selector whose items are ProgramInfo objects, shown by the name and thumbnail URL of each
 * program's community.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

public class SdkLiveChannelSelectorView extends AbstractIconSelectorView {

    public SdkLiveChannelSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items must be ProgramInfo; any other type fails the cast with ClassCastException.
     */
    @Override
    protected final String getItemName(final Object item) {
        return ((ProgramInfo) item).getCommunity().getName();
    }

    @Override
    protected final String getIconUrl(final Object item) {
        return ((ProgramInfo) item).getCommunity().getThumbnailUrl();
    }

    /**
     * Listener type for this selector; it adds nothing to ItemClickListener.
     */
    public interface ChannelSelectorListener extends ItemClickListener {
    }

}
