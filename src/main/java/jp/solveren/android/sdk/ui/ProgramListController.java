/*
 * Fills its content area with a ProgramListView built from the activity and SDK context and
 * returns that list from getCurrentView. LiveChannelController pushes it when the account is
 * clicked.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.programlist.ProgramListView;

@SuppressLint("ViewConstructor")
public final class ProgramListController extends ViewController {

    private final ProgramListView view;

    /**
     * コンストラクタ
     * 
     * @param contentView このビューを含むコンテンツview
     */
    public ProgramListController(ContentView contentView) {
        super(contentView);
        view = new ProgramListView(getActivity(), getSdkContext());
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                 ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final View getCurrentView() {
        return view;
    }
}
