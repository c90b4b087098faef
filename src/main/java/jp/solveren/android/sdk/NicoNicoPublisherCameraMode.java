/*
 * Four modes: neither device, camera only, microphone only, or both.
 */
package jp.solveren.android.sdk;

/**
 * 配信でカメラとマイクのどちらを使うかです。
 */
public enum NicoNicoPublisherCameraMode {
    Off, CameraOnly, MicrophoneOnly, Both
}
