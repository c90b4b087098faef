package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * ソーシャル連携ボタン押下時のリスナ。
 */
final class SnsClickHandler extends ClickListenerBase {
    final LiveCreateView owner;

    SnsClickHandler(LiveCreateView owner, ClickHandlerListener clickListener) {
        super(clickListener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        // The click has already flipped the toggle. Switched on, it links the account through the
        // listener (the authorize page); switched off, it forgets the link, with no listener check.
        if (owner.twitterToggle.isActive()) {
            if (owner.viewListener != null) {
                owner.viewListener.onTwitterAuthRequested();
            }
        } else {
            owner.liveContext.getSettings().getTwitterToken().clearToken();
        }
    }
}
