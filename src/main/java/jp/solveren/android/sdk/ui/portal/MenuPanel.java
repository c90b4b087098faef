package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * The portal's side menu: a keyword search, the top page, and the on-air and closed tabs.
 */
@SuppressLint("ViewConstructor")
final class MenuPanel extends LinearLayout implements View.OnClickListener {

    interface OnRightViewListener {
        void onClose();

        void onSearch(String queryString);

        void onTopPrograms();

        void onOnAirTab();

        void onClosedTab();

        void showLoading();

        void hideLoading();
    }

    private final EditText searchText;

    private final Button searchButton;

    private final Button topButton;

    private final Button onAirButton;

    private OnRightViewListener listener;

    MenuPanel(Activity activity, LiveSession session) {
        super(activity);
        setOrientation(VERTICAL);
        searchText = new EditText(activity);
        searchText.setSingleLine();
        searchText.setHint(R.string.niconico_sdk_prefix_portal_search_hint);
        addView(searchText);
        searchButton = addButton(R.string.niconico_sdk_prefix_portal_search);
        topButton = addButton(R.string.niconico_sdk_prefix_portal_top);
        onAirButton = addButton(R.string.niconico_sdk_prefix_portal_onair_lives);
        addButton(R.string.niconico_sdk_prefix_portal_closed_lives);
    }

    private Button addButton(int label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    void setOnRightViewListener(OnRightViewListener listener) {
        this.listener = listener;
    }

    /**
     * The menu has no page of its own to go back from, so the back key is left to the switcher.
     */
    boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == searchButton) {
                listener.onSearch(searchText.getText().toString());
            } else if (v == topButton) {
                listener.onTopPrograms();
            } else if (v == onAirButton) {
                listener.onOnAirTab();
            } else {
                listener.onClosedTab();
            }
        }
    }
}
