/*
 * Schedules comments for display by time. addComment queues comments in a pending list kept sorted
 * by vpos. buildFrame, called once per frame, hands comments whose window has opened to a
 * CommentPoster, drops stale ones, and lays out placed items into the shared DrawList. Rendered
 * patches come back through onPatchCompleted, which places each on the timeline and records its
 * comment as displayed. Items leave the timeline when a layout call marks them expired or when
 * more than 40 are held. The timeline object is the lock for this shared state.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.render.DrawList;
import jp.solveren.android.sdk.infrastructure.render.PatchRequest;
import jp.solveren.android.sdk.infrastructure.render.RenderEngine;
import jp.solveren.android.sdk.infrastructure.render.RenderedPatch;

/**
 * 受け取った {@link Comment} を vpos 順に保持し、表示時刻に合わせて描画へ回し、
 * 表示の終わったコメントや古くなったコメントを取り除くクラス。
 */
public class CommentManager implements CommentPoster.PostListener, CommentSink {

    private static final String logTag = CommentManager.class.getSimpleName();
    /**
     * Shared by addPending and addDisplayed, which re-sort on every insert so pending stays in
     * ascending vpos order for the early break in buildFrame.
     */
    private static final Comparator<Comment> vposComparator = new VposComparator();
    private final DrawList drawList;
    private final List<Comment> pending;
    private final List<Comment> displayed;
    private final List<PlacedComment> expiredItems;
    private final List<Comment> expired;
    /**
     * Maps each submitted PatchRequest to its comment while rendering is in flight; guarded by the
     * timeline lock.
     */
    private Map<PatchRequest, Comment> patchedComments;
    /**
     * Current playback time in the same units as vpos * 10; set once by setBaseTime and moved
     * forward by advanceTime.
     */
    private long baseTime;
    private float opacity;
    private boolean baseTimeSet;
    private final Timeline timeline;
    private final CommentLayoutManager normalRenderer;
    private final BottomRenderer bottomRenderer;
    private final TopRenderer topRenderer;
    private final CommentPlacement placementFactory;
    private final CommentPoster poster;
    private final float ratio;
    private int scaledHeight;
    private int scaledWidth;
    private final int maxRetained;

    /**
     * Creates a new instance.
     */
    public CommentManager(int screenWidth, int screenHeight) {
        baseTimeSet = false;
        drawList = new DrawList();
        opacity = 1f;
        pending = Collections.synchronizedList(new ArrayList<Comment>());
        displayed = Collections.synchronizedList(new ArrayList<Comment>());
        // expiredItems and expired are scratch lists, emptied after each use under the timeline
        // lock.
        expiredItems = new ArrayList<PlacedComment>();
        expired = new ArrayList<Comment>();
        patchedComments = new HashMap<PatchRequest, Comment>();
        timeline = new Timeline();
        bottomRenderer = new BottomRenderer();
        topRenderer = new TopRenderer();
        placementFactory = new ItemFactory();
        poster = new CommentPoster();
        // Comments are laid out on a half-size canvas, e.g. a 1280 by 720 screen gives 640 by 360.
        ratio = 0.5f;
        scaledWidth = (int) (ratio * screenWidth);
        scaledHeight = (int) (ratio * screenHeight);
        // The argument is 4/3, from scaledWidth / (scaledWidth * 0.75), when the canvas is wider
        // than 16:9, and 1 otherwise. For a 1920 by 800 screen, scaled to 960 by 400, 400 * 16 / 9
        // is 711 in integer math, so 960 > 711 picks 4/3.
        normalRenderer = new CommentLayoutManager(scaledWidth > scaledHeight * 16 / 9 ? scaledWidth / (scaledWidth * 9d * 4d / 16d / 3d) : 1);
        poster.start();
        maxRetained = 40;
    }

    private void addPending(Comment comment) {
        synchronized (pending) {
            // contains uses equals, so a comment already queued, such as one re-queued by resize,
            // keeps a single entry.
            if (!pending.contains(comment)) {
                pending.add(comment);
            }
            Collections.sort(pending, vposComparator);
        }
    }

    private void addDisplayed(Comment comment) {
        synchronized (displayed) {
            if (!displayed.contains(comment)) {
                displayed.add(comment);
            }
            Collections.sort(displayed, vposComparator);
        }
    }

    private void removeOverflow() {
        List<PlacedComment> items = timeline.getItems();
        if (items.size() <= maxRetained) {
            return;
        }
        // The first size - 40 entries of getItems are detached, e.g. 45 items drops the first 5.
        // Each gets the same cleanup buildFrame gives expired items.
        List<PlacedComment> itemsToDetach = items.subList(0, items.size() - maxRetained);
        for (PlacedComment item : itemsToDetach) {
            timeline.remove(item);
            drawList.remove(item.getSprite());
            item.getSprite().getPatch().recycle();
            displayed.remove(item.getComment());
        }
    }

    // 表示時刻から 4 秒以上過ぎたコメントか
    private boolean isStale(Comment comment) {
        // Example: vpos 500 gives 5000, so the comment turns stale once baseTime passes 9000.
        return comment.getVpos() * 10 + 4000 < baseTime;
    }

    @Override
    public final void clear() {
        // Clearing under the timeline lock keeps buildFrame from running midway. A patch still
        // rendering loses its mapping, so onPatchCompleted will not place it.
        synchronized (timeline) {
            drawList.clear();
            timeline.clear();
            displayed.clear();
            pending.clear();
            patchedComments.clear();
        }
    }

    @Override
    public final void resize(int newScreenWidth, int newScreenHeight) {
        int previousScreenWidth = scaledWidth;
        int previousScreenHeight = scaledHeight;
        scaledWidth = (int) (newScreenWidth * ratio);
        scaledHeight = (int) (newScreenHeight * ratio);
        synchronized (timeline) {
            // Work happens only when the scaled size changes. Placed and still-rendering comments
            // go back to pending to be rendered again at the new size. Patches that complete after
            // patchedComments is cleared find no comment and are not placed.
            if (previousScreenWidth != scaledWidth || previousScreenHeight != scaledHeight) {
                RenderEngine.invalidate();
                timeline.clear();
                drawList.clear();
                for (Comment comment : displayed) {
                    addPending(comment);
                }
                for (Comment comment : patchedComments.values()) {
                    addPending(comment);
                }
                displayed.clear();
                patchedComments.clear();
            }
        }
    }

    @Override
    public final void setBaseTime(long time) {
        // Only the first call takes effect; later calls just log a warning, so from then on the
        // time moves only through advanceTime.
        if (!baseTimeSet) {
            baseTimeSet = true;
            baseTime = time;
            Logger.i(logTag, "baseTime set to :" + time);
        } else {
            Logger.w(logTag, "baseTime setter called twice or more. ignoring...");
        }
    }

    @Override
    public final void addComment(Comment comment) {
        addPending(comment);
    }

    @Override
    public final void onPatchRequested(Comment comment, PatchRequest patch) {
        synchronized (timeline) {
            // The mapping is stored before the patch is submitted, both under the timeline lock,
            // so onPatchCompleted, which takes the same lock, can find it.
            patchedComments.put(patch, comment);
            RenderEngine.submitPatch(patch);
        }
    }

    @Override
    public final void onPatchFailed(PatchRequest patch) {
        synchronized (timeline) {
            // A failed patch is forgotten, so resize will not re-queue its comment.
            patchedComments.remove(patch);
        }
        Logger.postReleaseError("failed patching on comment:" + patch.getText());
    }

    @Override
    public final void onPatchCompleted(PatchRequest patch, RenderedPatch items) {
        synchronized (timeline) {
            // The mapping is removed here, so only patches still in flight are re-queued by resize.
            Comment comment = patchedComments.remove(patch);
            if (comment != null) {
                // Each position kind gets its own placement from the factory; any other result has
                // no placement, so its patch is recycled here.
                switch (CommentPositionResolver.resolve(comment)) {
                    case NORMAL:
                        timeline.add(placementFactory.createScrollComment(items, comment));
                        addDisplayed(comment);
                        break;
                    case TOP:
                        timeline.add(placementFactory.createFixedComment(items, comment));
                        addDisplayed(comment);
                        break;
                    case BOTTOM:
                        timeline.add(placementFactory.createBottomComment(items, comment));
                        addDisplayed(comment);
                        break;
                    default:
                        items.recycle();
                        break;
                }
            }
        }
    }

    @Override
    public final long getBaseTime() {
        return baseTime;
    }

    @Override
    public final void advanceTime(long offset) {
        // baseTime moves before the lock is taken. Stale pending comments are then dropped the
        // same way buildFrame drops them, but nothing is posted.
        baseTime += offset;
        synchronized (timeline) {
            // Lock order is timeline, then pending, as in buildFrame.
            synchronized (pending) {
                for (Comment comment : pending) {
                    if (isStale(comment)) {
                        expired.add(comment);
                    }
                }
                pending.removeAll(expired);
                expired.clear();
            }
        }
    }

    @Override
    public final DrawList buildFrame() {
        synchronized (timeline) {
            long now = baseTime;
            synchronized (pending) {
                for (Comment comment : pending) {
                    if (isStale(comment)) {
                        expired.add(comment);
                    } else if (comment.getVpos() * 10 - 2000 > now) {
                        Logger.e(logTag, "ignoring=" + comment.getText());
                        break;
                    } else {
                        Logger.e(logTag, "posting=" + comment.getText());
                        // Posted comments are collected in expired and removed after the loop
                        // rather than during iteration. The poster renders at the current scaled
                        // size and is given this object as its listener.
                        expired.add(comment);
                        poster.post(comment, scaledWidth, scaledHeight, this);
                    }
                }
                pending.removeAll(expired);
                expired.clear();
            }
            long localTime = baseTime;
            // Each position kind has its own layout call, all with the same localTime, drawList,
            // scaled size and opacity.
            normalRenderer.layout(drawList, timeline.getNormalItems(), expiredItems, localTime, scaledWidth, scaledHeight, opacity);
            BottomRenderer.layout(drawList, timeline.getBottomItems(), expiredItems, localTime, scaledWidth, scaledHeight, opacity);
            TopRenderer.layout(drawList, timeline.getTopItems(), expiredItems, localTime, scaledWidth, scaledHeight, opacity);
            // Items the layout calls put in expiredItems are detached from the timeline, drawList
            // and displayed, and their patches are recycled.
            for (PlacedComment item : expiredItems) {
                timeline.remove(item);
                item.getSprite().getPatch().recycle();
                drawList.remove(item.getSprite());
                displayed.remove(item.getComment());
            }
            // Overflow trimming runs after expired items are removed, so only items still on the
            // timeline count toward the limit of 40.
            removeOverflow();
            // Emptied so the next frame starts with no expired items.
            expiredItems.clear();
            return drawList;
        }
    }

}
