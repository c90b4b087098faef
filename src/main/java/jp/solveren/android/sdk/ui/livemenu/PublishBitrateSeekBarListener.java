/*
 * Shows a quality label while the publish bitrate bar is dragged, and reports the chosen position
 * to the host only when the drag ends. Progress is turned into a quality by
 * PublishQuality.fromIndex, and each quality picks its own label string.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;
import android.widget.SeekBar;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publish.NicoNico;

final class PublishBitrateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMenuView owner;

    PublishBitrateSeekBarListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        final NicoNico.PublishQuality quality = NicoNico.PublishQuality.fromIndex(progress);
        // Runs on every progress change, including setProgress from updateStatus; a quality with
        // no case leaves the label unchanged.
        switch (quality) {
            case WORST:
                owner.publishBitrateText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_worst);
                break;

            case WORSE:
                owner.publishBitrateText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_worse);
                break;

            case MEDIUM:
                owner.publishBitrateText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_medium);
                break;

            case BETTER:
                owner.publishBitrateText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_better);
                break;

            case BEST:
                owner.publishBitrateText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_quality_best);
                break;

            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // The label is visible only during a drag.
        owner.publishBitrateText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (owner.listener != null) {
            // One call per drag, with the final position, unlike the mic gain bar, which reports
            // every change.
            owner.listener.setPublishBitrate(seekBar.getProgress());
        }
        owner.publishBitrateText.setVisibility(View.GONE);
    }
}
