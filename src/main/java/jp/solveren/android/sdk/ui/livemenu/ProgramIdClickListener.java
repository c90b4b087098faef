/*
 * Copies a shareable program URL to the clipboard when the program id text is tapped, then shows a
 * confirmation dialog. The URL is the template's format string filled in with the id by
 * StringUtil.format, with one query parameter appended from the template's key and value. The clip
 * label and the template both come from the session settings.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.common.config.ProgramTemplate;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;
import jp.solveren.android.sdk.util.StringUtil;

final class ProgramIdClickListener extends ClickListenerBase {
    final LiveMenuView owner;
    final String programId;

    ProgramIdClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener,
            final String programId) {
        super(listener);
        this.owner = owner;
        this.programId = programId;
    }

    @Override
    protected final void handleClick(final View v) {
        final Context context = owner.context;
        final LiveSession session = owner.session;

        // コピー先
        final ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 番組IDから組み立てたURLをコピー
        final String label = session.getSettings().getClipLabel();
        final ProgramTemplate programTemplate = session.getSettings().getProgramUrlTemplate();
        final String url = StringUtil.format(programTemplate.getUrlFormat(), programId);
        final Map<String, String> params = new HashMap<String, String>();
        // The map holds a single entry, so appendQuery adds exactly one key/value pair.
        params.put(programTemplate.getQueryKey(), programTemplate.getQueryValue());
        final String programUrl = StringUtil.appendQuery(url, params);
        final ClipData clip = ClipData.newPlainText(label, programUrl);
        // Replaces whatever was on the primary clip.
        clipboard.setPrimaryClip(clip);

        // コピー完了の表示
        DialogBuilder.create(context, session,
                R.string.niconico_sdk_prefix_livemenuview_copy_program_id).show();
    }
}
