package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.solveren.android.sdk.R;

/**
 * The portal's menu button. Its word tells whether a tap opens or closes the side menu.
 */
public final class SdkPortalMenuButtonView extends Button {

    public enum Status {
        MENU,
        CLOSE
    }

    public SdkPortalMenuButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(Status status) {
        setText(status == Status.MENU ? R.string.niconico_sdk_prefix_portal_menu : R.string.niconico_sdk_prefix_portal_close);
    }
}
