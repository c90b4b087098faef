/*
 * A selector view whose current item also drives an icon image. Setting an item updates the base
 * selector, cancels any icon load still running, and then either shows the no-image drawable or
 * starts a background bitmap load for the item's URL. Subclasses supply the URL for each item
 * through getIconUrl, and the load task writes its result back into the shared icon view.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publish.BitmapLoadTask;

abstract class AbstractIconSelectorView<T> extends SelectorView<T> {

    /**
     * The single icon load in flight, or null. It is replaced each time the current item changes.
     */
    private BitmapLoadTask loadTask;

    final ImageView icon;

    AbstractIconSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.icon = (ImageView)findViewById(R.id.niconico_sdk_prefix_live_menu_selector_icon);
    }

    final void showNoImage() {
        this.icon.setImageResource(R.drawable.niconico_sdk_prefix_icon_noimage);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.niconico_sdk_prefix_live_menu_selector_with_icon;
    }

    @Override
    protected final void setCurrentItemInternal(T item) {
        super.setCurrentItemInternal(item);
        String url = this.getIconUrl(item);

        // Cancelling first keeps a slow earlier load from overwriting the icon of the newer item.
        if(this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        // A null or empty URL starts no load, so the icon falls back to the no-image drawable at
        // once.
        if(url == null || url.isEmpty()) {
            this.showNoImage();
        } else {
            this.loadTask = new IconBitmapLoadTask(this, url);
            this.loadTask.execute(new Void[0]);
        }
    }

    protected abstract String getIconUrl(T item);

}
