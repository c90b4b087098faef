/*
 * Builds a vertical LinearLayout of a title, a hidden message line and a ListView backed by a
 * LiveItemAdapter; containerView is the root that callers add to their own layouts. setItems
 * replaces the rows and hides the message, while showMessage reveals the message without clearing
 * the rows. The two-argument setItems joins earlier items with a fetched page before passing them
 * on.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;

/**
 * A titled list of lives (containerView). A tapped live opens its page.
 */
final class ItemListView {

    final View containerView;

    final TextView titleView;

    private final TextView messageView;

    private final LiveItemAdapter adapter;

    ItemListView(Context context, int title) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        container.addView(titleView);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        container.addView(messageView);
        adapter = new LiveItemAdapter(context, new PortalItemClickListener(this));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        // Height 0 with weight 1 lets the list take the space that the title and message leave.
        container.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        containerView = container;
    }

    void setItems(List<? extends LiveDetail> items) {
        // New items hide any earlier error message.
        messageView.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    /**
     * Shows the earlier items, if any, followed by the fetched page.
     */
    void setItems(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        // A new list is built, so the caller's list is not changed; for example 3 earlier items
        // and a page of 10 give 13 rows in that order.
        List<LiveProgram> lives = new ArrayList<LiveProgram>();
        if (items != null) {
            lives.addAll(items);
        }
        // meta must not be null; its items always follow the earlier ones.
        lives.addAll(meta.getItems());
        setItems(lives);
    }

    void showMessage(String message) {
        // The current rows stay on screen under the message.
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }
}
