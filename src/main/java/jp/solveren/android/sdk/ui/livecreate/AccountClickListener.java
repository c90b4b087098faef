/*
 * Forwards taps on the account row to the owning LiveChannelView's listener, and does nothing when
 * no listener is set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

final class AccountClickListener extends ClickListenerBase {

    final LiveChannelView owner;

    AccountClickListener(LiveChannelView owner, ClickHandlerListener handlerListener) {
        super(handlerListener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        if(this.owner.listener != null) {
            this.owner.listener.onAccountClick();
        }
    }

}
