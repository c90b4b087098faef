/*
 * Five quality levels declared from worst to best, so enum ordinal order follows quality.
 */
package jp.solveren.android.sdk;

/**
 * 配信の画質です。
 */
public enum NicoNicoPublisherQuality {
    QualityWorst, QualityWorse, QualityMedium, QualityBetter, QualityBest
}
