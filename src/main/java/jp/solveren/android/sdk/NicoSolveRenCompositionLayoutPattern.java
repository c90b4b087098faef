/*
 * Two game screen placements: centred for portrait, top-left for landscape.
 */
package jp.solveren.android.sdk;

/**
 * 配信の映像にゲームの画面を置く配置です。
 */
public enum NicoSolveRenCompositionLayoutPattern {
    PortraitCenter, LandscapeTopLeft
}
