/*
 * Vertical panel holding a search field and five buttons, all sharing this panel as click
 * listener. The rule button is handled locally: it hides every child and adds a RuleView filling
 * the panel, which onBackPressed removes again. The other buttons go to the OnRightViewListener, a
 * search passing the field's text; with no listener set they do nothing.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.rule.RuleView;

/**
 * The portal's side menu: a keyword search, the top page, the on-air and closed tabs, and the rule page.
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

    private final Button ruleButton;

    private final Activity activity;

    private final LiveSession session;

    /**
     * The rule page while it is shown in place of the entries.
     */
    private RuleView ruleView;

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
        // The closed-lives button is not kept in a field; onClick treats it as the remaining case.
        addButton(R.string.niconico_sdk_prefix_portal_closed_lives);
        ruleButton = addButton(R.string.niconico_sdk_prefix_portal_rule);
        // activity and session are read only when the rule page is built.
        this.activity = activity;
        this.session = session;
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
     * From the rule page the back key returns to the entries; otherwise it is left to the switcher.
     */
    boolean onBackPressed() {
        if (ruleView == null) {
            // Returning false tells the caller the key was not consumed here.
            return false;
        }
        // The RuleView is dropped rather than hidden, so each visit builds a new one.
        removeView(ruleView);
        ruleView = null;
        // This runs after the removal so that the rule page is not among the children made visible
        // again.
        setEntriesVisibility(VISIBLE);
        return true;
    }

    private void setEntriesVisibility(int visibility) {
        // Every child is affected, including the rule page if still attached, which is why onClick
        // adds it only after hiding.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ruleButton) {
            setEntriesVisibility(GONE);
            ruleView = new RuleView(activity, session);
            addView(ruleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (listener != null) {
            if (v == searchButton) {
                // The query is passed as typed, possibly empty; no trimming is done.
                listener.onSearch(searchText.getText().toString());
            } else if (v == topButton) {
                listener.onTopPrograms();
            } else if (v == onAirButton) {
                listener.onOnAirTab();
            } else {
                // Any other view reaching here is the closed-lives button, the only remaining
                // child with this listener.
                listener.onClosedTab();
            }
        }
    }
}
