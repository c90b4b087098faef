/*
 * Click handler that toggles the owner's detail view on each press, with no check for a view
 * listener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * 詳細表示を切り替えるボタン押下時のリスナ。
 */
final class DetailClickHandler extends ClickListenerBase {
    final LiveCreateView owner;

    DetailClickHandler(LiveCreateView owner, ClickHandlerListener clickListener) {
        super(clickListener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        owner.detailView.toggle();
    }
}
