/*
 * Holds lookup tables that turn enum-like values into small branch numbers for switch statements
 * elsewhere in the package. Each table is sized by the count of its type's values and filled once
 * in the static initializer; slots never assigned stay 0, which falls to the default branch.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishStartException;
import jp.solveren.android.sdk.domain.comment.CommentLocation;
import jp.solveren.android.sdk.domain.comment.ServerCommand;

/**
 * switch文で使用する、列挙値から分岐番号への対応表.
 */
final class EnumSwitchMaps {
    
    static final int[] shareTarget = new int[CommentLocation.values().length];
    
    static final int[] controlAction;
    
    static final int[] publishState;
    
    static final int[] connectionStatus;
    
    static final int[] publishError;
    
    static {
        // Each assignment sits in its own try so that a constant missing at run time leaves only
        // its own slot at 0 instead of failing the whole class initialization.
        try {
            shareTarget[CommentLocation.SHOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            shareTarget[CommentLocation.SHOW_TW.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            shareTarget[CommentLocation.LINE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        
        // Indexed by ServerCommand ordinal: DISCONNECT gives 1, PRESS 2.
        controlAction = new int[ServerCommand.values().length];
        try {
            controlAction[ServerCommand.DISCONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            controlAction[ServerCommand.PRESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        
        // PublishState values are ints, so this table is indexed by value minus 1; states not
        // listed here, such as STARTING and STOPPING, read 0. For example PAUSED reads 1, which is
        // the first case in RtmpConnectionListener.onConnectionStop.
        publishState = new int[PublishSession2.PublishState.getValues().length];
        try {
            publishState[PublishSession2.PublishState.PAUSED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishState[PublishSession2.PublishState.RESUMING - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishState[PublishSession2.PublishState.RETRY_WAIT - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishState[PublishSession2.PublishState.STANDBY - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishState[PublishSession2.PublishState.PUBLISHING - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishState[PublishSession2.PublishState.STOPPED - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        
        // Indexed by RtmpPublisher.Status ordinal: OK gives 1, BUSY 2, NEED_RETRY 3, matching the
        // cases in RtmpConnectionListener.onStatusChanged.
        connectionStatus = new int[RtmpPublisher.Status.values().length];
        try {
            connectionStatus[RtmpPublisher.Status.OK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionStatus[RtmpPublisher.Status.BUSY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionStatus[RtmpPublisher.Status.NEED_RETRY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        
        // Kind values are ints indexed as value minus 1: CONNECT_FAILED gives 1, START_FAILED 2,
        // STREAM_LOST 3, matching the cases in onPublishError.
        publishError = new int[LivePublishStartException.Kind.values().length];
        try {
            publishError[LivePublishStartException.Kind.CONNECT_FAILED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishError[LivePublishStartException.Kind.START_FAILED - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            publishError[LivePublishStartException.Kind.STREAM_LOST - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
