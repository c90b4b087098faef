/*
 * Handles the result of fetching the encoding configuration during publish start-up, under the
 * session's lock. A failure while STARTING pauses and stops the publish and warns the listener. A
 * success always stores the configuration and recomputes the bitrates, but goes on to startPublish
 * only if the session is still STARTING, so a late result after a stop or pause does not restart
 * publishing.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.client.api.model.EncodingConfig;

final class ConnectionCallback implements FetchListTask.ListCallback {
    
    private final PublishSession2 controller;
    
    private final boolean retryOnFailure;
    
    ConnectionCallback(final PublishSession2 controller, final boolean retryOnFailure) {
        this.controller = controller;
        this.retryOnFailure = retryOnFailure;
    }
    
    @Override
    public void onFailure() {
        synchronized (controller) {
            if (controller.state == PublishSession2.PublishState.STARTING) {
                controller.changeState(PublishSession2.PublishState.PAUSED);
                controller.stopPublish(true);
                // 通信エラー発生のwarning
                controller.listener.onWarning(controller.activity
                        .getString(R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
            }
        }
    }
    
    @Override
    public void onSuccess(final EncodingConfig encodingConfig) {
        synchronized (controller) {
            controller.encodingConfig = encodingConfig;
            controller.totalBitrate = controller.getTotalBitrate();
            controller.muxer.setVideoBitrate(controller.calculateVideoBitrate());
            if (controller.state == PublishSession2.PublishState.STARTING) {
                controller.changeState(PublishSession2.PublishState.STANDBY);
                // The retryOnFailure flag given at construction is passed on unchanged.
                controller.startPublish(retryOnFailure);
            }
        }
    }
}
