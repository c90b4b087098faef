/*
 * Generic single-choice selector: a row shows the current item's name and, when there is more than
 * one item, opens a dialog listing them all. Items live in an ArrayAdapter backing the dialog's
 * ListView; setItems or setItemsAt fills it and picks the current item, and setCurrentItem adds an
 * unknown item before choosing it. Subclasses supply getItemName, used for the row text and each
 * list entry, and may change the row layout. Row and list clicks go through
 * ShowDialogClickListener and PickerItemClickListener, which receive this view.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;

public abstract class SelectorView<T> extends FrameLayout {

    final ItemAdapter adapter;
    final AlertDialog dialog;

    ItemClickListener<T> itemClickListener;
    private final View selectorView;
    private final TextView selectedItemName;
    private final View cursor;
    private final ListView listView;

    /**
     * Null until an item is set.
     */
    T currentItem;

    protected abstract String getItemName(final T item);

    public T getCurrentItem() {
        return currentItem;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    protected int getLayoutResource() {
        return R.layout.niconico_sdk_prefix_live_menu_selector;
    }

    public SelectorView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutResource(), this);
        selectorView = findViewById(R.id.niconico_sdk_prefix_live_menu_selector);
        // The row starts disabled with no cursor; setItemsAt enables it only for more than one
        // item.
        selectorView.setEnabled(false);
        selectorView.setOnClickListener(new ShowDialogClickListener(this));
        selectedItemName = (TextView)findViewById(R.id.niconico_sdk_prefix_live_menu_selector_selected_item_name);
        cursor = findViewById(R.id.niconico_sdk_prefix_live_menu_selector_cursor);
        cursor.setVisibility(INVISIBLE);

        adapter = new ItemAdapter(getContext());
        listView = (ListView)View.inflate(context, R.layout.niconico_sdk_prefix_livemenuview_selector_list, null);
        listView.setOnItemClickListener(new PickerItemClickListener(this));
        listView.setAdapter(adapter);

        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        // The dialog is created once here, with the list as its view.
        dialog = ab.create();
        dialog.setView(listView);
    }

    public void setCurrentItem(final T item) {
        // A null item is ignored; an item not yet in the adapter is appended, so the list can hold
        // an item that did not come through setItems.
        if (item != null) {
            // ArrayAdapter.getPosition compares with equals and returns -1 when the item is
            // absent.
            if (adapter.getPosition(item) == -1) {
                adapter.add(item);
                adapter.notifyDataSetChanged();
            }
            setCurrentItemInternal(item);
        }
    }

    protected void setCurrentItemInternal(final T item) {
        this.currentItem = item;
        selectedItemName.setText(getItemName(currentItem));
    }

    /**
     * Only the text colour changes; whether the row is enabled is left to setItemsAt.
     */
    public void setEditable(final boolean editable) {
        if (editable) {
            selectedItemName.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        } else {
            selectedItemName.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        }
    }

    public void setItems(List<T> items) {
        setItemsAt(items, 0);
    }

    public final void setItemsAt(List<T> items, int selection) {
        // Example: two items enable the row, set its background and show the cursor; one item
        // leaves it disabled with no cursor. The adapter contents are replaced in either case.
        if (items.size() > 1) {
            selectorView.setEnabled(true);
            selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.niconico_sdk_prefix_livecreateview_selector_list));
            cursor.setVisibility(VISIBLE);
        } else {
            selectorView.setEnabled(false);
            selectorView.setBackground(null);
            cursor.setVisibility(INVISIBLE);
        }
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        listView.setSelection(selection);
        // selection must be a valid index; an empty list throws IndexOutOfBoundsException here,
        // including through setItems with index 0.
        setCurrentItemInternal(items.get(selection));
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener<U> {
        void onItemClick(final U item);
    }

    public final class ItemAdapter extends ArrayAdapter<T> {

        private final LayoutInflater inflater;

        public ItemAdapter(final Context context) {
            super(context, 0);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            View view;
            // Rows are recycled: a given convertView is reused and only its text is reset.
            if (convertView == null) {
                view = inflater.inflate(R.layout.niconico_sdk_prefix_livemenuview_selector_item, parent, false);
            } else {
                view = convertView;
            }

            TextView tv = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livedetailview_community_item_name);
            T item = getItem(position);
            tv.setText(getItemName(item));
            return view;
        }
    }

}
