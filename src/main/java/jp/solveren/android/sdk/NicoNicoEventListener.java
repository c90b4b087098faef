/*
 * Callbacks an app implements to learn about publishing state, comments, statistics, errors and
 * SDK views. NicoNicoEventBridge is what calls them. For the main view, each will call is followed
 * at once by the matching did call. For the child view, the will call carries the rectangle from a
 * size change, and the did call later carries that same stored rectangle.
 */
package jp.solveren.android.sdk;

/**
 * SDK のイベントを受け取ります。{@link jp.solveren.android.sdk.publish.NicoNico#setEventListener} で設定します。
 * どのイベントでどのメソッドが呼ばれるかは {@link jp.solveren.android.sdk.publish.NicoNico.EventListener} の表にあります。
 */
public interface NicoNicoEventListener {
    void niconicoDidBeginWaitingForPublishing();

    /**
     * The only route for errors; each carries one NicoNicoError code.
     */
    void niconicoDidFailWithError(NicoNicoError error);

    void niconicoDidFinishPublishing();

    void niconicoDidHideChildView();

    void niconicoDidHideView();

    void niconicoDidPausePublishing();

    void niconicoDidReceiveBackStagePassComment(NicoNicoBackStagePassComment comment);

    void niconicoDidReceiveBackStagePassCommentWhileDisconnected(NicoNicoBackStagePassComment comment);

    /**
     * durationMilliseconds holds the timeMillis the bridge received with the comment.
     */
    void niconicoDidReceiveBroadcasterComment(NicoNicoBroadcasterComment comment, long durationMilliseconds);

    void niconicoDidReceiveBroadcasterCommentWhileDisconnected(NicoNicoBroadcasterComment comment);

    void niconicoDidReceiveComment(NicoNicoComment comment);

    void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment comment);

    void niconicoDidResumePublishing();

    void niconicoDidShowChildView(NicoNicoView view);

    void niconicoDidShowView();

    void niconicoDidStartPublishing();

    /**
     * Gets the bridge's position and duration values unchanged, in that order.
     */
    void niconicoDidUpdateElapsedTime(long elapsedTimeMilliseconds, long remainingTimeMilliseconds);

    void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics statistics);

    void niconicoProgramEndPrenotice();

    /**
     * Called on every open, each time with a new publisher object.
     */
    void niconicoReadyForPublishing(NicoNicoPublisher publisher);

    void niconicoWillHideChildView();

    void niconicoWillHideView();

    void niconicoWillShowChildView(NicoNicoView view);

    void niconicoWillShowView();
}
