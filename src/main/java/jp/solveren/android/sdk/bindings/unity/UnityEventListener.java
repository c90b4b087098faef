/*
 * Relays every SDK event to Unity through one Unity wrapper, always addressed to "NicoNico" with a
 * callback name per event. Events without data go through sendEvent. Events with data are first
 * encoded by the matching JSON converter and sent as a JSON string through sendMessage. Besides
 * relaying, the listener manages the wrapper's publishWrapper: it creates it when publishing
 * becomes ready and clears it when publishing finishes. It also calls the wrapper's view hooks
 * around showing and hiding the view.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNicoBackStagePassComment;
import jp.solveren.android.sdk.NicoNicoBroadcasterComment;
import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoEventListener;
import jp.solveren.android.sdk.NicoNicoProgramStatistics;
import jp.solveren.android.sdk.NicoNicoPublisher;
import jp.solveren.android.sdk.NicoNicoView;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.JSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoBackStagePassCommentJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoBroadcasterCommentJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoCommentJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoErrorJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoProgramJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoProgramStatisticsJSONConverter;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UnityEventListener implements NicoNicoEventListener {

    /**
     * The wrapper every callback reports to; the listener also sets and clears its publishWrapper
     * field.
     */
    final UnityWrapper unityWrapper;

    UnityEventListener(UnityWrapper unityWrapper) {
        this.unityWrapper = unityWrapper;
    }

    @Override
    public void niconicoDidBeginWaitingForPublishing() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidBeginWaitingForPublishing");
    }

    @Override
    public void niconicoDidFailWithError(NicoNicoError error) {
        JSONConverter converter = new NicoNicoErrorJSONConverter();
        JSONObject errorObject = converter.encodeObject(error);
        String message = errorObject.toString();
        unityWrapper.sendMessage("NicoNico", "NicoNicoDidFailWithError", message);
    }

    @Override
    public void niconicoDidFinishPublishing() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidFinishPublishing");
        // Cleared after the event is sent. Together with niconicoReadyForPublishing, this limits
        // the publish wrapper to the span from ready to finished.
        unityWrapper.publishWrapper = null;
    }

    @Override
    public void niconicoDidHideChildView() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidHideChildView");
    }

    @Override
    public void niconicoDidHideView() {
        // The wrapper's hidden hook runs before Unity hears NicoNicoDidHideView, the reverse of
        // the show path, where the event goes first.
        unityWrapper.onNicoNicoViewHidden();
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidHideView");
    }

    @Override
    public void niconicoDidPausePublishing() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidPausePublishing");
    }

    @Override
    public void niconicoDidReceiveBackStagePassComment(NicoNicoBackStagePassComment comment) {
        // Live and disconnected back-stage-pass comments share one serializer and differ only in
        // the callback name.
        sendBackStagePassComment("NicoNicoDidReceiveBackStagePassCommentInPublishing", comment);
    }

    @Override
    public void niconicoDidReceiveBackStagePassCommentWhileDisconnected(NicoNicoBackStagePassComment comment) {
        sendBackStagePassComment("NicoNicoDidReceiveBackStagePassCommentWhileDisconnectedInPublishing", comment);
    }

    @Override
    public void niconicoDidReceiveBroadcasterComment(NicoNicoBroadcasterComment comment, long durationMilliseconds) {
        try {
            JSONConverter converter = new NicoNicoBroadcasterCommentJSONConverter();
            JSONObject jsonObject = converter.encodeObject(comment);
            // Duration goes to Unity in seconds as a double; e.g. 2500 ms becomes 2.5. This put is
            // what the JSONException catch guards.
            jsonObject.put("duration", (double) durationMilliseconds / 1000.0);
            String message = jsonObject.toString();
            unityWrapper.sendMessage("NicoNico", "NicoNicoDidReceiveBroadcasterCommentInPublishing", message);
        } catch (JSONException exception) {
            Logger.e(UnityWrapper.TAG, "Failed to serialize duration times : " + exception.getLocalizedMessage());
        }
    }

    @Override
    public void niconicoDidReceiveBroadcasterCommentWhileDisconnected(NicoNicoBroadcasterComment comment) {
        JSONConverter converter = new NicoNicoBroadcasterCommentJSONConverter();
        // No duration is passed for comments received while disconnected, so the object holds only
        // the converter's keys.
        JSONObject errorObject = converter.encodeObject(comment);
        String message = errorObject.toString();
        unityWrapper.sendMessage("NicoNico", "NicoNicoDidReceiveBroadcasterCommentWhileDisconnectedInPublishing", message);
    }

    @Override
    public void niconicoDidReceiveComment(NicoNicoComment comment) {
        // Live and disconnected viewer comments share sendComment and differ only in the callback
        // name.
        sendComment("NicoNicoDidReceiveCommentInPublishing", comment);
    }

    @Override
    public void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment comment) {
        sendComment("NicoNicoDidReceiveCommentWhileDisconnectedInPublishing", comment);
    }

    @Override
    public void niconicoDidResumePublishing() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidResumePublishing");
    }

    @Override
    public void niconicoDidShowChildView(NicoNicoView view) {
        // The shown view is not forwarded; Unity receives only the event name.
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidShowChildView");
    }

    @Override
    public void niconicoDidShowView() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidShowView");
    }

    @Override
    public void niconicoDidStartPublishing() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoDidStartPublishing");
    }

    @Override
    public void niconicoDidUpdateElapsedTime(long elapsedTimeMilliseconds, long remainingTimeMilliseconds) {
        try {
            JSONObject object = new JSONObject();
            // Both times are converted from milliseconds to seconds; e.g. 90500 ms and 29500 ms
            // become 90.5 and 29.5.
            object.put("elapsed_time", (double) elapsedTimeMilliseconds / 1000.0);
            object.put("remaining_time", (double) remainingTimeMilliseconds / 1000.0);
            String message = object.toString();
            unityWrapper.sendMessage("NicoNico", "NicoNicoDidUpdatePublishTimes", message);
        } catch (JSONException exception) {
            Logger.e(UnityWrapper.TAG, "Faild to serialize publish times : " + exception.getLocalizedMessage());
        }
    }

    @Override
    public void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics statistics) {
        // Statistics are encoded by their own converter and sent without any extra keys.
        JSONConverter converter = new NicoNicoProgramStatisticsJSONConverter();
        JSONObject jsonObject = converter.encodeObject(statistics);
        String message = jsonObject.toString();
        unityWrapper.sendMessage("NicoNico", "NicoNicoDidUpdateProgramStatistics", message);
    }

    @Override
    public void niconicoProgramEndPrenotice() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoProgramEndPrenotice");
    }

    @Override
    public void niconicoReadyForPublishing(NicoNicoPublisher publisher) {
        // The publish wrapper is an inner instance bound to unityWrapper. It is stored before
        // Unity is told publishing is ready, so it already exists when that message goes out.
        unityWrapper.publishWrapper = unityWrapper.new PublishWrapper(publisher);

        JSONConverter converter = new NicoNicoProgramJSONConverter();
        // The payload is the publisher's program, not the publisher itself.
        JSONObject programObject = converter.encodeObject(publisher.getProgram());
        String message = programObject.toString();
        unityWrapper.sendMessage("NicoNico", "NicoNicoReadyForPublishing", message);
    }

    @Override
    public void niconicoWillHideChildView() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoWillHideChildView");
    }

    @Override
    public void niconicoWillHideView() {
        unityWrapper.sendEvent("NicoNico", "NicoNicoWillHideView");
    }

    @Override
    public void niconicoWillShowChildView(NicoNicoView view) {
        unityWrapper.sendEvent("NicoNico", "NicoNicoWillShowChildView");
    }

    @Override
    public void niconicoWillShowView() {
        // Unity hears NicoNicoWillShowView before the wrapper's will-show hook runs.
        unityWrapper.sendEvent("NicoNico", "NicoNicoWillShowView");

        unityWrapper.onNicoNicoViewWillShow();
    }

    /**
     * Encodes a viewer comment and sends it under the given callback name; both viewer-comment
     * callbacks use it.
     */
    private void sendComment(String functionName, NicoNicoComment comment) {
        JSONConverter converter = new NicoNicoCommentJSONConverter();
        JSONObject commentObject = converter.encodeObject(comment);
        String message = commentObject.toString();
        unityWrapper.sendMessage("NicoNico", functionName, message);
    }

    /**
     * Works like sendComment but uses the back-stage-pass converter, which also writes name and
     * omits position, size and is_mine.
     */
    private void sendBackStagePassComment(String functionName, NicoNicoBackStagePassComment comment) {
        JSONConverter converter = new NicoNicoBackStagePassCommentJSONConverter();
        JSONObject commentObject = converter.encodeObject(comment);
        String message = commentObject.toString();
        unityWrapper.sendMessage("NicoNico", functionName, message);
    }
}
