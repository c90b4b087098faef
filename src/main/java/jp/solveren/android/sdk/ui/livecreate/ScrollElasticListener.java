/*
 * Reacts to an elastic view's callbacks. Expansion scrolls to the end, and showing or hiding flips
 * the arrow icon and reloads the owner's settings.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.widget.ScrollView;

import jp.solveren.android.sdk.R;

/**
 * 展開・収納に付随する処理を行うリスナー。
 */
final class ScrollElasticListener implements SdkElasticView.ElasticViewListener {
    final LiveCreateView owner;
    final ScrollView scrollView;

    ScrollElasticListener(LiveCreateView owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public final void onExpanded() {
        // 最下部へスクロールする。
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    @Override
    public final void onShown() {
        // 矢印を上向きにする。
        owner.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);

        owner.loadSettings();
    }

    @Override
    public final void onHidden() {
        // 矢印を下向きにする。
        owner.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);

        owner.loadSettings();
    }
}
