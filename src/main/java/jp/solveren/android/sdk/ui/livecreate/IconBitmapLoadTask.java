/*
 * Loads an icon bitmap for an AbstractIconSelectorView and writes it into the view's icon. A
 * failed load and a null bitmap both fall back to the no-image drawable.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.graphics.Bitmap;

import jp.solveren.android.sdk.publish.BitmapLoadTask;

final class IconBitmapLoadTask extends BitmapLoadTask {

    final AbstractIconSelectorView owner;

    IconBitmapLoadTask(AbstractIconSelectorView owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    protected final void onLoadFailed() {
        owner.showNoImage();
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        if(bitmap != null) {
            owner.icon.setImageBitmap(bitmap);
        } else {
            owner.showNoImage();
        }
    }

}
