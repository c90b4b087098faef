/*
 * Handles LiveChannelView's publish button by showing a titled yes/no confirmation dialog. Only
 * the yes button has an action, a PublishConfirmListener that starts publishing; no closes the
 * dialog with nothing done. The selector is kept so that the confirmation can read the channel
 * that is current at confirm time.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

final class PublishClickListener extends ClickListenerBase {

    final LiveChannelView owner;

    final SdkLiveChannelSelectorView channelSelector;

    PublishClickListener(LiveChannelView owner, ClickHandlerListener handlerListener,
            SdkLiveChannelSelectorView channelSelector) {
        super(handlerListener);
        this.owner = owner;
        this.channelSelector = channelSelector;
    }

    @Override
    public final void handleClick(View view) {
        // The owner's session is passed to the dialog builder along with the context, as the other
        // dialogs in this package do.
        DialogBuilder.create(this.owner.getContext(), this.owner.repository,
                R.string.niconico_sdk_prefix_livechannelview_publish_confirm,
                R.string.niconico_sdk_prefix_yes, new PublishConfirmListener(this)).setNegativeButton(
                R.string.niconico_sdk_prefix_no, null).setTitle(
                R.string.niconico_sdk_prefix_livechannelview_publish_confirm_title).show();
    }

}
