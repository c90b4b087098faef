/*
 * Sends one stream settings request on an AsyncTask background thread and reports the outcome on
 * the thread of the given Handler. Before any network work it checks the session config's gadget
 * state, and a state already marked UPDATE_REQUIRED fails at once. Otherwise it builds a
 * repository, converter and sender, then records the result in the gadget state: OK after success,
 * UPDATE_REQUIRED or ERROR after a failure. Listener callbacks are posted only if a listener is
 * set at the moment the result is known.
 */
package jp.solveren.android.sdk.publish;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.core.api.comment.StreamSettingsRequest;
import jp.solveren.android.sdk.core.api.comment.StreamSettingsSender;
import jp.solveren.android.sdk.core.api.comment.StreamSettingsConverter;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.model.config.GadgetState;
import jp.solveren.android.sdk.infrastructure.Logger;

public class CommentSendTask extends AsyncTask<Void, Integer, Void> {
    
    private static final String TAG = CommentSendTask.class.getSimpleName();
    
    private final Context context;
    
    private final LiveSession session;
    
    private final StreamSettingsRequest request;
    
    private final Handler handler;
    
    /**
     * Read on the background thread when the result is ready, so a listener set after that point
     * receives nothing.
     */
    SendResultListener resultListener;
    
    public CommentSendTask(final Context context, final LiveSession session,
                           final StreamSettingsRequest request, final Handler handler) {
        this.context = context;
        this.session = session;
        this.request = request;
        this.handler = handler;
    }
    
    private Void sendComment() {
        Logger.d(TAG, "send start: " + request.getContent().toString());
        
        // ガジェットの更新が必要な状態の場合は送信しない
        if (session.getConfig().getGadgetState() == GadgetState.UPDATE_REQUIRED) {
            Logger.d(TAG, "send error(" + ErrorCode.ChatMessage.GADGET_UPDATE_REQUIRED.name()
                    + "): " + request.getContent().toString());
            // No send in this class can clear UPDATE_REQUIRED once it is set, because the success
            // path that writes OK is skipped here; later tasks keep failing at this check.
            notifyError(ErrorCode.ChatMessage.GADGET_UPDATE_REQUIRED);
        } else {
            try {
                // New repository, converter and sender objects are built for each task; the sender
                // reports failure by throwing ErrorCode, which carries the chat-message code.
                final LiveCreateRepository repository = new LiveCreateRepository();
                final StreamSettingsConverter converter = new StreamSettingsConverter(context);
                final StreamSettingsSender sender = new StreamSettingsSender(repository, session, converter);
                sender.send(request);
                Logger.d(TAG, "send success: " + request.getContent().toString());
                // Success overwrites an earlier ERROR state, so one good send recovers from a
                // previous failure.
                session.getConfig().setGadgetState(GadgetState.OK);
                if (resultListener != null) {
                    handler.post(new SendSuccessTask(this));
                }
            } catch (ErrorCode e) {
                Logger.e(TAG, e.getMessage(), e);
                Logger.d(TAG, "send error(" + e.getErrorCode().name() + "): " + request.getContent().toString());
                // Only GADGET_UPDATE_REQUIRED blocks later sends through the check above; any
                // other code is recorded as ERROR and later tasks still try to send.
                if (e.getErrorCode() == ErrorCode.ChatMessage.GADGET_UPDATE_REQUIRED) {
                    // バージョンが古い場合
                    session.getConfig().setGadgetState(GadgetState.UPDATE_REQUIRED);
                } else {
                    session.getConfig().setGadgetState(GadgetState.ERROR);
                }
                notifyError(e.getErrorCode());
            }
        }
        
        return null;
    }
    
    /**
     * コメント送信エラーの際に通知する.
     * 
     * @param errorCode エラーコード
     */
    private void notifyError(final ErrorCode.ChatMessage errorCode) {
        if (resultListener != null) {
            // The failure is delivered later on the handler's thread, not on the background thread
            // that detected it.
            handler.post(new SendFailureTask(this, errorCode));
        }
    }
    
    /**
     * 送信結果を受け取るためのリスナーを登録する.
     * 
     * @param listener 送信結果を受け取るリスナー
     */
    public final void setListener(final SendResultListener listener) {
        resultListener = listener;
    }
    
    @Override
    protected Void doInBackground(final Void... params) {
        // All work happens here; onPostExecute is not overridden, so results reach the caller only
        // through the handler posts.
        return sendComment();
    }
    
    /**
     * コメント送信結果を受け取るリスナー.
     */
    public interface SendResultListener {
        
        /**
         * 送信に成功した場合に呼び出される。
         */
        void onSuccess();
        
        /**
         * 送信に失敗した場合に呼び出される。
         * 
         * @param errorCode エラーコード
         */
        void onFailure(ErrorCode.ChatMessage errorCode);
    }
}
