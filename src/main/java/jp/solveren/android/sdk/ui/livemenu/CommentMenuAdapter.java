/*
 * Binds a list of Comment objects to list rows, showing each comment in one of three text styles
 * (back stage pass, operator, regular) and, optionally, its playback time and number. getView
 * inflates or recycles a row, caches its TextViews in a ViewHolder, resets their visibility and
 * fills them from the comment. The int displayMode decides which of time and number are shown.
 * toggleNumberMode switches between the two single-field modes until resetDisplayMode fixes
 * MODE_ALL, and both redraw the rows through notifyDataSetChanged.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * コメントリスト用のアダプタークラスです。
 */
public final class CommentMenuAdapter extends BaseAdapter {

    /**
     * These are plain int constants with a private constructor, so the class is never
     * instantiated; displayMode is compared against these values.
     */
    public static final class DisplayMode {

        /**
         * 番組再生時間が非表示となり、コメントナンバーのみが表示されるモード。
         */
        public static final int MODE_HIDE_VPOS = 1;

        /**
         * コメントナンバーが非表示となり、番組再生時間のみが表示されるモード。
         */
        public static final int MODE_HIDE_NUMBER = 2;

        /**
         * コメントのコメントナンバー、番組再生時間の両方が表示されるモード。
         */
        public static final int MODE_ALL = 3;

        /**
         * The MODES array keeps the declaration order: MODE_HIDE_VPOS, MODE_HIDE_NUMBER, MODE_ALL.
         */
        private static final int[] MODES = new int[] {MODE_HIDE_VPOS, MODE_HIDE_NUMBER, MODE_ALL};

        /**
         * Returns a clone, so callers cannot change the shared MODES array.
         */
        public static int[] values() {
            return MODES.clone();
        }

        private DisplayMode() {
        }
    }

    /**
     * Stored as the row's tag on inflation and read back when the row is recycled, so findViewById
     * runs only once per row.
     */
    static final class ViewHolder {
        TextView commentText;
        TextView broadcasterText;
        TextView backStageText;
        TextView vposText;
        TextView numberText;
    }

    private final Context context;

    /**
     * The caller's list is kept, not copied; getCount and getView read it directly.
     */
    private List<Comment> items;

    /**
     * Starts with the number shown and the time hidden.
     */
    private int displayMode = DisplayMode.MODE_HIDE_VPOS;

    /**
     * コメントリスト用のアダプタークラスを生成します。
     *
     * @param context　Context
     * @param list　コメントリスト
     */
    public CommentMenuAdapter(Context context, List<Comment> list) {
        this.context = context;
        this.items = list;
    }

    private Comment itemAt(int position) {
        return items.get(position);
    }

    /**
     * コメントリストの項目選択を無効にします。
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * コメントリストの項目選択を禁止します。
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = itemAt(position);

        View view;
        ViewHolder holder = new ViewHolder();

        // Only a null convertView is inflated; a recycled view must carry the ViewHolder set here
        // as its tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.niconico_sdk_prefix_livemenuview_comment_list_box_row, null);
            holder.commentText = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment);
            holder.broadcasterText = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_broadcaster);
            holder.backStageText = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_back_stage_pass);
            holder.vposText = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_vpos);
            holder.numberText = (TextView) view.findViewById(R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_number);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A recycled row may still show the previous comment's style, so all three views are
        // hidden before exactly one is shown.
        holder.commentText.setVisibility(View.GONE);
        holder.broadcasterText.setVisibility(View.GONE);
        holder.backStageText.setVisibility(View.GONE);

        // The checks run in order, so a BackStagePassCommentData row uses the back stage style
        // even if it is also an operator comment.
        if (comment instanceof BackStagePassCommentData) {
            holder.backStageText.setText(StringUtil.format(context.getString(R.string.niconico_sdk_prefix_livemenuview_comment_list_format),
                    ((BackStagePassCommentData) comment).getName(),
                    ((BackStagePassCommentData) comment).getMessage()));
            holder.backStageText.setVisibility(View.VISIBLE);

        } else if (comment.isOperatorComment()) {
            holder.broadcasterText.setText(comment.getText());
            holder.broadcasterText.setVisibility(View.VISIBLE);

        } else {
            holder.commentText.setText(comment.getText());
            holder.commentText.setVisibility(View.VISIBLE);
        }

        // Time and number are filled for every row whatever the mode; only their visibility
        // changes, so switching modes needs only a redraw.
        holder.vposText.setText(StringUtil.formatShortTime(comment.getVpos()));
        holder.numberText.setText(String.valueOf(comment.getNumber()));

        // MODE_ALL shows both texts, MODE_HIDE_VPOS hides the time, and MODE_HIDE_NUMBER hides the
        // number. Any other value keeps the recycled row's previous visibility.
        switch (displayMode) {
            case DisplayMode.MODE_ALL:
                holder.vposText.setVisibility(View.VISIBLE);
                holder.numberText.setVisibility(View.VISIBLE);

                break;
            case DisplayMode.MODE_HIDE_VPOS:
                holder.vposText.setVisibility(View.GONE);
                holder.numberText.setVisibility(View.VISIBLE);

                break;
            case DisplayMode.MODE_HIDE_NUMBER:
                holder.vposText.setVisibility(View.VISIBLE);
                holder.numberText.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * コメントナンバーと番組再生時間を両方表示するモードに切り替えます。
     * 以降は toggleNumberMode で表示モードが変わりません。
     */
    public final void resetDisplayMode() {
        // Redraws the visible rows with both fields shown.
        this.displayMode = DisplayMode.MODE_ALL;
        this.notifyDataSetChanged();
    }

    /**
     * 表示モードを切り替えます。
     */
    public final void toggleNumberMode(boolean showTime) {

        // Once MODE_ALL is set this does nothing. Otherwise the same flag always picks the
        // same mode: showTime shows the time only, and otherwise the number only.
        if (this.displayMode != DisplayMode.MODE_ALL) {
            if (showTime) {
                this.displayMode = DisplayMode.MODE_HIDE_NUMBER;
            } else {
                this.displayMode = DisplayMode.MODE_HIDE_VPOS;
            }
            // Redraws only when the mode may have changed; in MODE_ALL the whole call does
            // nothing.
            this.notifyDataSetChanged();
        }
    }
}
