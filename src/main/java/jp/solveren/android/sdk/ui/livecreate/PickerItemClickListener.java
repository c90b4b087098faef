/*
 * Handles a tap in the selector dialog's list. It stores the adapter item at the tapped position
 * through the view and passes view.currentItem, as left by that setter, to the view's item
 * listener if one is set. The dialog is dismissed even with no listener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.widget.AdapterView;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {

    final SelectorView view;

    PickerItemClickListener(SelectorView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        view.setCurrentItemInternal(view.adapter.getItem(position));
        if (view.itemClickListener != null) {
            view.itemClickListener.onItemClick(view.currentItem);
        }
        view.dialog.dismiss();
    }
}
