/*
 * Checks in the background whether the session's user may open a live broadcast, and reports each
 * step to a LiveCreateListener through runnables posted to the given Handler. doInBackground runs
 * one pass of performCheck, which reads the create status and then does one of three things: it
 * fetches communities (creating one when none exist), it looks up an overlapping on-air program
 * and compares its owner with the client title, or it maps the status to an ErrorCode.ChatMessage.
 * A CreateApiException hands this object and a LiveCreateErrorCallback to a Task. onExecute, the
 * TaskCallback entry point, runs a new pass with the task it is given. Notices are posted only
 * while a listener is set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateParams;
import jp.solveren.android.sdk.core.api.community.create.CommunityCreateRequest;
import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.api.live.CreateStatus;
import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.core.api.live.community.CommunityListSource;
import jp.solveren.android.sdk.core.api.live.community.CommunityListSourceImpl;
import jp.solveren.android.sdk.core.api.live.program.list.OnAirProgram;
import jp.solveren.android.sdk.core.api.live.program.list.ProgramListSource;
import jp.solveren.android.sdk.core.api.live.program.list.ProgramListSourceImpl;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 生放送の開設可否確認とコミュニティ情報取得処理を非同期で実行します。
 */
public class LiveCreateTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    private final static String LOG_TAG = LiveCreateTask.class.getSimpleName();

    /**
     * 生放送開設可否確認処理の進捗を通知するリスナーです。
     */
    public interface LiveCreateListener {

        /**
         * 生放送の開設が可能な場合に呼び出されます。
         */
        void onCreateEnabled();

        /**
         * コミュニティのリストを取得した時に呼び出されます。
         *
         * @param communityInfoList 取得したコミュニティのリスト
         */
        void onCommunitiesFound(List<CommunityInfo> communityInfoList);

        /**
         * Posted last in every pass that records no error, after either the enabled and
         * communities notices or the blocked and program-found notices.
         */
        void onConfirmed();

        /**
         * 生放送開設可否確認処理が失敗した時に呼び出されます。
         *
         * @param errorType エラータイプ
         */
        void onCreateFailed(ErrorCode.ChatMessage errorType);

        /**
         * Posted as soon as the status reports an overlap with another program and before that
         * program is checked, so onProgramFound or onCreateFailed may follow it.
         */
        void onCreateBlocked();

        /**
         * 放送中の番組情報を取得した時に呼び出されます。
         * @param programInfo 番組情報
         */
        void onProgramFound(ProgramInfo programInfo);
    }

    /**
     * Used only to build the auto-created community's name and description from string resources.
     */
    private final Context context;


    /**
     * 生放送開設可否確認処理の進捗状況を通知するリスナーです。
     */
    LiveCreateListener listener;

    /**
     * Passed to every API client built in performCheck, and read for the user's nickname and
     * account type.
     */
    private final LiveSession session;

    /**
     * Every listener call is posted here, so it runs on the handler's thread rather than the
     * background thread, in the order it was posted.
     */
    private final Handler handler;

    /**
     * The Task that is given this object and a LiveCreateErrorCallback when the first pass fails
     * with CreateApiException.
     */
    private final Task<Void> callback;


    /**
     * No listener is set here; call setListener before execution, because any notice reached while
     * the listener is null is skipped.
     */
    public LiveCreateTask(Context context, LiveSession session, Handler handler, Task<Void> task) {
        this.context = context;
        this.session = session;
        this.handler = handler;
        this.callback = task;
    }

    /**
     * Always returns null; results reach the caller only through the listener.
     */
    @Override
    protected Void doInBackground(Void... params) {

        Void result = runCheck();

        return result;
    }

    private Void runCheck() {
        performCheck(callback);
        return null;
    }

    /**
     * Posts onCreateFailed only when a listener is set; performCheck and LiveCreateErrorCallback
     * both call it.
     */
    void notifyError(ErrorCode.ChatMessage errorType) {
        if (listener != null) {
            handler.post(new NotifyCreateFailedRunnable(this, errorType));
        }
    }

    /**
     * 生放送開設可否確認処理を実行します。
     * doInBackgroundからの呼び出しに対応しています。
     */
    private void performCheck(Task<Void> resultTask) {

        // If this is still null after the switch, the pass counts as successful and ends with a
        // NotifyConfirmedRunnable post instead of an error.
        ErrorCode.ChatMessage errorMessage = null;

        try {
            // Each pass builds its own repository and API clients, all bound to the same session,
            // so a rerun through onExecute starts from new objects.
            LiveCreateRepository repository = new LiveCreateRepository();
            ProgramApi checker = new ProgramApiClient(repository, this.session);
            CommunityListSource communityListSource = new CommunityListSourceImpl(repository, this.session);
            ProgramListSource programListSource = new ProgramListSourceImpl(repository, this.session);

            // A CreateApiException or ErrorCode thrown from here on skips the rest of the switch,
            // even after some notices were posted. For example, onCreateEnabled may already be
            // queued when getCommunities fails, and onCreateFailed then follows it.
            CreateStatus status = checker.getStatus();
            switch (status) {

                case CREATE_ENABLE:
                    if (listener != null) {
                        handler.post(new NotifyCreateEnabledRunnable(this));
                    }

                    // コミュニティを取得
                    List<CommunityInfo> communityInfoList = communityListSource.getCommunities();
                    // An empty list triggers one community creation and one re-fetch; the
                    // re-fetched list is reported even if it is still empty.
                    if (communityInfoList.isEmpty()) {
                        // コミュニティを自動新設して取得しなおす

                        String userName = this.session.getSettings().getUserInfo().getNickname();

                        // The name and description are resource format strings filled with the
                        // user's nickname.
                        String communityName = context.getString(R.string.niconico_sdk_prefix_livecreateview_auto_create_community_name, userName);
                        String communityDesc = context.getString(R.string.niconico_sdk_prefix_livecreateview_auto_create_community_description, userName);

                        LiveCreateRepository repository1 = new LiveCreateRepository();
                        CommunityCreateParams communityMetaData = new CommunityCreateParams(communityName, communityDesc, new ArrayList<>());
                        new CommunityCreateRequest(repository1, this.session).create(communityMetaData);

                        communityInfoList = communityListSource.getCommunities();
                    }

                    // On the successful path the listener sees onCreateEnabled, then
                    // onCommunitiesFound, then the closing onConfirmed.
                    if (listener != null) {
                        handler.post(new NotifyCommunitiesRunnable(this, communityInfoList));
                    }

                    break;

                case CREATE_DISABLE_PENALIZED_USER:
                    errorMessage = ErrorCode.ChatMessage.LIVE_HAS_PENALTY;
                    break;

                case CREATE_DISABLE_STANDARD_USER_LIMITATION:
                    UserAccountType accountType = this.session.getSettings().getUserInfo().getAccountType();

                    // A premium account that still hits the standard limit gets
                    // LIVE_USERINFO_NOT_REFLECTED; any other account type gets
                    // LIVE_STANDARD_USER_LIMIT.
                    if (accountType == UserAccountType.PREMIUM) {
                        errorMessage = ErrorCode.ChatMessage.LIVE_USERINFO_NOT_REFLECTED;
                    } else {
                        errorMessage = ErrorCode.ChatMessage.LIVE_STANDARD_USER_LIMIT;
                    }

                    break;

                case CREATE_DISABLE_OVERLAP_UNSUPPORTED_PROGRAM:
                    errorMessage = ErrorCode.ChatMessage.LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE;
                    break;

                case CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM:
                    if (listener != null) {
                        handler.post(new NotifyCreateBlockedRunnable(this));
                    }

                    // 重複している番組を取得し、クライアントIDが一致する場合のみ続行する
                    // With no program on air in a community, the overlapping one cannot be resumed
                    // here.
                    List<OnAirProgram> entries = programListSource.getEntries(ListTargetType.COMMUNITY);
                    if (entries.isEmpty()) {
                        errorMessage = ErrorCode.ChatMessage.LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE;
                        break;
                    }
                    // Only the first on-air entry is checked, whatever the size of the list.
                    ProgramInfo programInfo = checker.getProgramInfo(entries.get(0).getId());
                    String ownerNamae = programInfo.getOwnerId();
                    String clientId = NicoNico.getInstance().getTitle();

                    // A null client title counts as a mismatch. On a match, onProgramFound is
                    // posted, and because no error is recorded the pass ends with onConfirmed.
                    if ((clientId == null || !clientId.equals(ownerNamae))) {
                        errorMessage = ErrorCode.ChatMessage.LIVE_CLIENT_ID_MISMATCH_ERROR;
                    } else {
                        if (listener != null) {
                            handler.post(new NotifyProgramFoundRunnable(this, programInfo));
                        }
                    }

                    break;

                default:
                    // Any other CreateStatus value is reported as UNKNOWN.
                    errorMessage = ErrorCode.ChatMessage.UNKNOWN;
                    break;
            }
        } catch (CreateApiException error) {
            Logger.e(LOG_TAG, error.getMessage(), error);

            // This object is passed as the TaskCallback, and its onExecute runs a full new pass.
            try {
                // On success the API error is reported later through LiveCreateErrorCallback, so it
                // is cleared here and this pass posts NotifyConfirmedRunnable.
                resultTask.execute(this, new LiveCreateErrorCallback(this, error), new Void[]{});

                errorMessage = null;
            } catch (ErrorCode errorCode) {
                Logger.e(LOG_TAG, errorCode.getMessage(), errorCode);
                // If the hand-off itself throws ErrorCode, the original API error's code is
                // reported, not the code of the hand-off's exception.
                errorMessage = error.getErrorCode();
            }
        } catch (ErrorCode error) {
            // An ErrorCode thrown by any API call in the switch ends the pass with that
            // exception's own code.
            Logger.e(LOG_TAG, error.getMessage(), error);
            errorMessage = error.getErrorCode();
        }

        // Each pass posts exactly one closing notification: either the error or
        // NotifyConfirmedRunnable.
        if (errorMessage != null) {
            notifyError(errorMessage);
        } else {
            if (listener != null) {
                handler.post(new NotifyConfirmedRunnable(this));
            }
        }
    }

    @Override
    public final void onExecute(Task task, Object[] results) {
        // The results are ignored; the given task, not the constructor's, receives any further
        // CreateApiException hand-off.
        performCheck(task);
    }


    /**
     * Posted runnables read this field when they run, not when they are posted, so the listener in
     * place at run time is the one called.
     */
    public final void setListener(LiveCreateListener listener) {
        this.listener = listener;
    }
}
