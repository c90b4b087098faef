/*
 * Reloads the owner's settings each time an item is picked in the community selector; the picked
 * item itself is not read here.
 */
package jp.solveren.android.sdk.ui.livecreate;

/**
 * 項目選択時のイベントリスナー。
 */
final class CommunitySelectedListener implements SelectorView.ItemClickListener {
    final LiveCreateView owner;

    CommunitySelectedListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(Object item) {
        owner.loadSettings();
    }
}
