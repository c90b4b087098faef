/*
 * Opens the front or back camera chosen by CaptureConfig and configures preview size, NV21 format,
 * fps range, torch and focus. It then hands frames to a MediaFrameReceiver. start first runs stop,
 * then sets up the state that onPreviewFrame reads: one reusable callback buffer queued to the
 * camera, a ByteSlot for the receiver, and cameraInfo as the marker that the camera is running.
 * For each frame, onPreviewFrame applies the torch setting, drops frames to match the requested
 * rate, wraps the data in a CameraPreviewFrame with the computed orientation, and re-queues the
 * buffer. A camera or receiver RuntimeException during a frame leads to stop followed by
 * ErrorListener.onError.
 */
package jp.solveren.android.sdk.domain.capture;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.request.CameraException;
import jp.solveren.android.sdk.domain.media.MediaFrameReceiver;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.image.FrameOrientation;
import jp.solveren.android.sdk.infrastructure.memory.ByteSlot;
import jp.solveren.android.sdk.infrastructure.opengl.PreviewTexture;

/**
 * カメラから取得した画像をプレビューしつつコールバック経由で提供します。
 */
public class CameraPreviewer implements Camera.PreviewCallback, CameraController {

    private static final String TAG = CameraPreviewer.class.getSimpleName();

    /**
     * The single array the camera writes frames into. It is kept across restarts when the size
     * matches, and it must be re-queued with addCallbackBuffer after every frame, or the camera
     * has no buffer for the next one.
     */
    private byte[] callbackBuffer;
    private Activity activity;
    private Camera.CameraInfo cameraInfo;
    private Camera camera;
    private PreviewTexture previewTexture;
    private ErrorListener errorListener;
    private MediaFrameReceiver<CameraFrame> frameCallback;
    /**
     * What the receiver is given for each forwarded frame, filled from callbackBuffer. It is sized
     * in start to one NV21 frame.
     */
    private ByteSlot frameBuffer;
    private boolean torchAvailable = false;
    private boolean autoFocusSupported = false;
    private boolean frameLimitReached = false;
    /**
     * Set by start when plain autofocus was configured. onPreviewFrame clears it and makes one
     * autoFocus call, since that call needs a running preview.
     */
    private boolean autoFocusPending = false;
    /**
     * Wall-clock ms of the last frame forwarded while thinning. 0 means nothing has been timed
     * yet, so the next frame passes.
     */
    private long lastFrameTime = 0;
    private final CaptureConfig config;
    private Marker marker = new Marker();

    public CameraPreviewer(Activity activity, CaptureConfig config, ErrorListener errorListener) {
        this.activity = activity;
        this.config = config;
        this.errorListener = errorListener;
    }

    /**
     * 要求サイズに収まる最大のプレビューサイズを選びます。収まるものがなければ最小のものを選びます。
     */
    private static Camera.Size selectPreviewSize(Camera.Parameters param, final int reqW, final int reqH) {
        // Example: supported sizes 1280x720, 640x480 and 320x240 with a 640x480 request. 1280x720
        // is taken first. 640x480 replaces it because it fits and the current pick is too large.
        // 320x240 is passed over because it fits but is smaller than the pick, so the result is
        // 640x480. If nothing fits, only case 3 applies, and the pick shrinks to a size no larger
        // in either dimension.
        Camera.Size selected = null;
        for (Camera.Size i : param.getSupportedPreviewSizes()) {
            if (selected == null) {
                selected = i;
            } else if (i.width <= reqW && i.height <= reqH) {
                if (selected.width <= i.width && selected.height <= i.height) {
                    // 1. (i.width,i.height) are smaller than required and larger than current selected.
                    selected = i;
                } else if (selected.width > reqW || selected.height > reqH) {
                    // 2. (selected.width,selected.height) are larger than required
                    selected = i;
                }
            } else if (i.width <= selected.width && i.height <= selected.height) {
                // 3. rest of the cases 
                selected = i;
            }
        }
        return selected;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // Release failures are only logged, so stop and the error paths in start still go
                // on to clear their fields.
                camera.release();
            } catch (Exception e) {
                Logger.postReleaseError("failed to call camera.release()", e);
            }
        }
    }

    /**
     * 要求フレームレートに最も近いプレビュー fps 範囲を選びます。
     */
    private int[] chooseFpsRange() {
        // The first supported range is the starting pick. Each later range replaces it, or raises
        // its minimum, depending on where the request falls relative to the current maximum.
        List<int[]> ranges = camera.getParameters().getSupportedPreviewFpsRange();
        int minFps = ranges.get(0)[0];
        int maxFps = ranges.get(0)[1];
        Logger.d(TAG, StringUtil.format("supported fps range [%d,%d]", minFps, maxFps));
        if (ranges.size() > 1) {
            final int request = config.getFrameRate() * 1000; // fps 範囲は 1000 倍の値で表される
            for (int i = 1; i < ranges.size(); ++i) {
                int mi = ranges.get(i)[0];
                int mx = ranges.get(i)[1];
                Logger.d(TAG, StringUtil.format("supported fps range [%d,%d]", mi, mx));

                // Example: a 15 fps request (15000) with ranges [7000,30000] and [15000,15000].
                // The start is [7000,30000], and the second range's max equals the request, so it
                // is taken. Once the pick matches the request, only a range with the same max and
                // a higher min can replace it.
                if (request == maxFps) {
                    if (maxFps == mx && minFps < mi) {
                        // exists the same fps range but has higher minimum fps
                        minFps = mi;
                    }
                } else if (request == mx) {
                    minFps = mi;
                    maxFps = mx;
                } else if (request < maxFps) {
                    // The request is below the current max. Move to a range whose max is still
                    // above the request but lower than the current one, e.g. from 30000 down to
                    // 20000 for a 15000 request.
                    if (mx > request && mx < maxFps) {
                        // there exists the range that is closer to "request"
                        minFps = mi;
                        maxFps = mx;
                    }
                } else if (request > maxFps) {
                    // The request is above the current max, so any range with a higher max moves
                    // the pick upward.
                    if (mx > maxFps) {
                        // there exists the range that is closer to "request"
                        minFps = mi;
                        maxFps = mx;
                    }
                }
            }
        }
        return new int[] { minFps, maxFps };
    }

    @Override
    public final void start() throws CameraException {
        // Releases the camera, texture and flags of a previous start, so start can be called
        // repeatedly.
        stop();

        // CameraIdHolder scans the cameras once, on first use. The facing value picks which of its
        // two ids is opened.
        int index = config.getFacing() == CaptureConfig.CameraFacing.BACK ? CameraIdHolder.backCameraId : CameraIdHolder.frontCameraId;
        try {
            camera = Camera.open(index);
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
        } catch (RuntimeException e) {
            Logger.postReleaseError(String.format("failed to open camera(%s)", index), e);
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("failed to open a camera");
        }
        // Reset before scanning so a camera without torch support does not keep an earlier
        // camera's flag.
        torchAvailable = false;

        {
            Camera.Parameters param = camera.getParameters();

            List<String> flashModes = param.getSupportedFlashModes();
            if (flashModes != null) {
                for (String f : flashModes) {
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(f)) {
                        torchAvailable = true;
                    }
                }
            }
            List<String> focusModes = param.getSupportedFocusModes();
            // Only the back camera counts, and only when auto focus mode is listed.
            autoFocusSupported = config.getFacing() == CaptureConfig.CameraFacing.BACK && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);

            frameLimitReached = false;

            // The requested size comes from CaptureConfig, e.g. 176x144 with the CaptureSettings
            // defaults.
            Camera.Size previewSize = selectPreviewSize(param, config.getWidth(), config.getHeight()) ;
            final int selectedPreviewWidth = previewSize.width;
            final int selectedPreviewHeight = previewSize.height;

            param.setPreviewSize(selectedPreviewWidth, selectedPreviewHeight);

            // The buffer size below is computed for NV21, so the format and the buffer size must
            // change together.
            param.setPreviewFormat(ImageFormat.NV21);

            int[] range = chooseFpsRange();
            param.setPreviewFpsRange(range[0], range[1]);

            Logger.d(TAG, StringUtil.format("request fps [%d]", config.getFrameRate()));
            Logger.d(TAG, StringUtil.format("android fps range [%d,%d]", range[0], range[1]));
            try {
                camera.setParameters(param);
            } catch (RuntimeException e) {
                Logger.postReleaseError("failed to set Camera.Parameters", e);
                releaseCamera();
                camera = null;
                cameraInfo = null;
                throw new CameraException("failed to set Camera.Parameters");
            }

            // NV21 の 1 フレーム分のバッファを確保する
            final int bpp = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
            // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*12*480/8 = 460800 bytes.
            int size = (selectedPreviewWidth * bpp * selectedPreviewHeight) / 8;
            if (callbackBuffer == null || callbackBuffer.length != size) {
                callbackBuffer = new byte[size];
            }
            frameBuffer = new ByteSlot(size);
            // Queues the one buffer the camera may fill; onPreviewFrame puts it back after each
            // frame.
            camera.addCallbackBuffer(callbackBuffer);
        }
        // With this callback mode, frames are delivered only into queued buffers, which is why the
        // buffer was added just before.
        camera.setPreviewCallbackWithBuffer(this);

        try {
            // Each failure path from here on releases the camera and clears camera and cameraInfo
            // before throwing, so any late frame is ignored by onPreviewFrame.
            previewTexture = new PreviewTexture();
        } catch (RuntimeException e) {
            Logger.postReleaseError("failed to create texture and SurfaceTexture", e);
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("failed to create SurfaceTexture");
        }
        try {
            camera.setPreviewTexture(previewTexture.getSurfaceTexture());
        } catch (IOException e) {
            Logger.postReleaseError(String.format("failed to setPreviewTexture to camera(%s)", index), e);
            if (previewTexture != null) {
                previewTexture.release();
            }
            releaseCamera();
            camera = null;
            cameraInfo = null;
            throw new CameraException("setPreviewTexture failed");
        }
        // Focus setup failures below do not throw. They stop the camera and report through
        // ErrorListener, leaving camera null so startPreview is skipped.
        if (camera != null && cameraInfo != null) {
            // 連続フォーカスが使えればそれを、使えなければオートフォーカスを設定する
            try {
                Camera.Parameters param = camera.getParameters();
                List<String> supported = param.getSupportedFocusModes();
                // Continuous video focus needs no trigger, so focus areas are cleared and no
                // autoFocus call is scheduled.
                if (supported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    camera.cancelAutoFocus();
                    param.setFocusAreas(null);
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    camera.setParameters(param);
                } else if (camera != null && cameraInfo != null) {
                    try {
                        Camera.Parameters autoFocusParam = camera.getParameters();
                        List<String> autoFocusModes = autoFocusParam.getSupportedFocusModes();
                        if (autoFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            camera.cancelAutoFocus();
                            autoFocusParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            // Focus areas are set only when the device accepts at least one; with
                            // null the camera chooses its own area.
                            if (autoFocusParam.getMaxNumFocusAreas() > 0) {
                                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                                // Area coordinates span -1000 to 1000 on each axis, so this
                                // rectangle is the central 200x200 of the field; 1000 is the
                                // highest allowed weight.
                                focusAreas.add(new Camera.Area(new Rect(-100, -100, 100, 100), 1000)); // 中央の 1 割
                                autoFocusParam.setFocusAreas(focusAreas);
                            } else {
                                autoFocusParam.setFocusAreas(null);
                            }
                            camera.setParameters(autoFocusParam);
                            autoFocusPending = true; // 最初のプレビューフレームでオートフォーカスを開始する
                        }
                    } catch (RuntimeException e) {
                        Logger.postReleaseError("failed to Camera.getParameter/setParameter", e);
                        autoFocusPending = false;
                        // stop nulls camera, which is what keeps the later startPreview call from
                        // running.
                        stop();
                        if (errorListener != null) {
                            errorListener.onError();
                        }
                    }
                }
            } catch (RuntimeException e) {
                Logger.postReleaseError("failed to Camera.getParameter/setParameter", e);
                stop();
                if (errorListener != null) {
                    errorListener.onError();
                }
            }
        }
        // Preview starts last, after the buffer, callback, texture and focus mode are in place,
        // unless a focus setup failure has already stopped the camera.
        if (camera != null) camera.startPreview();

    }

    /**
     * フレームの受信者を設定します。
     * 
     * @param frameReceiver
     *            MediaFrameReceiver
     */
    @Override
    public final void setFrameReceiver(MediaFrameReceiver<CameraFrame> frameReceiver) {
        this.frameCallback = frameReceiver;
    }

    @Override
    public final void stop() {
        // cameraInfo is cleared under the same lock that onPreviewFrame holds. Once stop gets past
        // this point, every later frame fails the check at the top of onPreviewFrame.
        synchronized (this) {
            cameraInfo = null;
        }

        if (camera != null) {
            try {
                // stopPreview failures are only logged, so release still runs.
                camera.stopPreview();
            } catch (Exception e) {
                Logger.postReleaseError("failed to call camera.stopPreview()", e);
            }
            releaseCamera();
            camera = null;
        }

        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        autoFocusSupported = false;
        frameLimitReached = false;
    }

    @Override
    synchronized public void onPreviewFrame(final byte[] data, Camera camera) {

        // Ignores frames that arrive after stop, or that come from a camera object other than the
        // current one; their buffer is not re-queued.
        if (cameraInfo == null || this.camera != camera) {
            return;
        }
        // Autofocus is triggered once, on the first frame after start, because autoFocus needs an
        // active preview.
        if (autoFocusPending) {
            autoFocusPending = false;
            this.camera.cancelAutoFocus();
            this.camera.autoFocus(new AutoFocusListener(this));
        }

        // 設定に合わせてライトを点灯・消灯する
        if (torchAvailable) {
            Camera.Parameters param;
            String f;
            try {
                // The flash mode is read on every frame, so a change in isTorchEnabled takes
                // effect on the next frame.
                param = camera.getParameters();
                f = param.getFlashMode();
            } catch (RuntimeException e) {
                Logger.postReleaseError("failed to get Camera.Parameters", e);
                stop();
                if (errorListener != null) {
                    errorListener.onError();
                }
                return;
            }
            // isTorchEnabled drives the torch: true turns it on, false turns it off. Parameters are
            // only written when the current mode differs, so a steady state costs no setParameters
            // call per frame.
            if (!config.isTorchEnabled() && Camera.Parameters.FLASH_MODE_TORCH.equals(f)) {
                try {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(param);
                } catch (RuntimeException e) {
                    Logger.postReleaseError("failed to set Camera.Parameters", e);
                    stop();
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }
                if (marker != null) {
                }
            } else if (config.isTorchEnabled() && !Camera.Parameters.FLASH_MODE_TORCH.equals(f)) {
                try {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(param);
                } catch (RuntimeException e) {
                    Logger.postReleaseError("failed to set Camera.Parameters", e);
                    stop();
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }
            }
        }

        // カメラの fps が要求より高い場合は、要求フレームレートに合わせてフレームを間引く
        int[] actual = new int[2];
        // actual receives the fps range set in start, scaled by 1000, e.g. [15000,30000]; its max
        // is compared with the request.
        this.camera.getParameters().getPreviewFpsRange(actual);
        final int frameRate = actual[1];
        final int reqired = config.getFrameRate() * 1000;
        final boolean skipFrame;
        // Thinning applies only when the camera's max fps is above the request; when it is equal
        // or lower, every frame passes.
        if (reqired != frameRate && reqired <= frameRate) {
            long now = System.currentTimeMillis();
            if (lastFrameTime == 0) {
                lastFrameTime = now;
                skipFrame = false;
            } else if (1000000 / reqired <= 1000000 / frameRate / 2 + (now - lastFrameTime)) {
                lastFrameTime = now;
                skipFrame = false;
            } else {
                skipFrame = true;
            }
        } else {
            skipFrame = false;
        }
        if (skipFrame) {
            // Skipped frames still return the buffer; otherwise the camera would have nowhere to
            // write the next frame.
            camera.addCallbackBuffer(callbackBuffer);
        } else {
            if (frameCallback != null) {
                // cameraInfo is read once into a local. The lock this method holds keeps stop from
                // clearing it mid-frame.
                final Camera.CameraInfo info = cameraInfo;
                final int deviceOrientation = info.orientation;
                final int windowRotaion;
                // The display rotation in degrees is combined with the sensor orientation and the
                // front-camera flag to build the frame orientation; unknown rotation values count
                // as 0.
                switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    windowRotaion = 0;
                    break;
                case Surface.ROTATION_90:
                    windowRotaion = 90;
                    break;
                case Surface.ROTATION_180:
                    windowRotaion = 180;
                    break;
                case Surface.ROTATION_270:
                    windowRotaion = 270;
                    break;
                default:
                    windowRotaion = 0;
                    break;
                }
                final FrameOrientation faceOrientation = FrameOrientation.create(deviceOrientation, windowRotaion, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

                // The receiver gets frameBuffer, not callbackBuffer; callbackBuffer is re-queued
                // to the camera right after onFrame returns.
                frameBuffer.fill(callbackBuffer);

                Camera.Size size = null;
                try {
                    // The preview size is read back from the camera, so the frame carries the size
                    // the camera reports as applied.
                    size = camera.getParameters().getPreviewSize();
                } catch (RuntimeException e) {
                    Logger.postReleaseError("failed to get Camera.Parameters", e);
                    stop();
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }

                try {
                    frameCallback.onFrame(new CameraPreviewFrame(config, faceOrientation, size.width, size.height, frameBuffer, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
                } catch (RuntimeException e) {
                    Logger.postReleaseError("failed to call MediaFrameReceiver.onFrame()", e);
                    stop();
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }
            }
            // Re-queues the buffer after a forwarded frame. The error paths above return before
            // this point, after stop.
            camera.addCallbackBuffer(callbackBuffer);
        }

    }

    /**
     * 前面カメラと背面カメラの ID を保持します。見つからなければ -1 です。
     */
    private static final class CameraIdHolder {

        /**
         * Holder class, so the static block runs on first access to these ids from start, not when
         * CameraPreviewer is loaded.
         */
        private static final int frontCameraId;
        private static final int backCameraId;
        static {
            int index = 0;
            int front = -1;
            int back = -1;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            while (index < numberOfCameras) {
                Camera.getCameraInfo(index, info);
                // If several cameras face the same way, the highest index wins, because later
                // matches overwrite earlier ones.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = index;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    back = index;
                }
                index++;
            }
            frontCameraId = front;
            backCameraId = back;
        }
    }

    private final class Marker {

        private Marker() {
        }
    }
}
