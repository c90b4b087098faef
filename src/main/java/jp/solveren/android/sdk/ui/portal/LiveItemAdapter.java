/*
 * Backs a ListView with a list of LiveDetail and is also the list's item-click listener, mapping a
 * tapped position back to its LiveDetail for the OnItemClickListener. setItems swaps the list and
 * notifies the view; getView fills Android's two-line list row with the title and a formatted view
 * count.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.LiveDetail;

/**
 * One row per live: its title and its number of viewers. A tapped row goes to the item listener.
 */
final class LiveItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    interface OnItemClickListener {
        void onItemClick(LiveDetail live);
    }

    private final Context context;

    private final OnItemClickListener listener;

    /**
     * Starts empty so getCount is 0 before the first setItems; setItems keeps the given list
     * itself, and a null list would make getCount throw.
     */
    private List<? extends LiveDetail> items = new ArrayList<LiveDetail>();

    LiveItemAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void setItems(List<? extends LiveDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a live across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every row has the same two-line layout; only
        // its two texts are set again.
        View view = convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_2, null);
        LiveDetail live = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(live.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                context.getString(R.string.niconico_sdk_prefix_portal_view_count, live.getViewCount()));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is resolved against the current list, so after setItems it picks from the new
        // items.
        listener.onItemClick(items.get(position));
    }
}
