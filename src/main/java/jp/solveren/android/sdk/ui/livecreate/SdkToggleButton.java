/*
 * A two-image toggle: the checked image or the unchecked image is shown according to the checked
 * flag. Images and the starting state come from the SdkToggleButton styleable attributes. The view
 * handles its own clicks, so a click flips the state and then calls the checked-change listener
 * and then any click listener set through setOnClickListener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.solveren.android.sdk.R;

public class SdkToggleButton extends FrameLayout implements View.OnClickListener {

    private final ImageView onImage;
    private final ImageView offImage;
    private boolean checked;
    private OnCheckedChangeListener checkedChangeListener;
    private OnClickListener clickListener;

    public SdkToggleButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SdkToggleButton);
        // Both images are built with the button's own attribute set, so view attributes on that
        // XML element are read by each image as well.
        onImage = new ImageView(context, attrs);
        onImage.setImageDrawable(attributes.getDrawable(R.styleable.SdkToggleButton_toggleCheckedSrc));
        onImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        offImage = new ImageView(context, attrs);
        offImage.setImageDrawable(attributes.getDrawable(R.styleable.SdkToggleButton_toggleUncheckedSrc));
        offImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(onImage);
        addView(offImage);
        setChecked(attributes.getBoolean(R.styleable.SdkToggleButton_toggleChecked, false));
        attributes.recycle();
        // super is used because this class's setOnClickListener only stores a secondary listener;
        // the click itself reaches onClick here.
        super.setOnClickListener(this);
    }

    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(final View v) {
        checked = !checked;
        // setChecked swaps the images; the listeners run afterwards, so they see the new value.
        setChecked(checked);

        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }

        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Calling this from code, as SdkLiveCameraMicSelectorView does, fires no listener; only a
     * click does.
     */
    public void setChecked(final boolean checked) {
        this.checked = checked;
        onImage.setVisibility(checked ? VISIBLE : GONE);
        offImage.setVisibility(checked ? GONE : VISIBLE);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener l) {
        checkedChangeListener = l;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        clickListener = l;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(final SdkToggleButton button, final boolean checked);
    }
}
