/*
 * Static entry point that owns one process-wide audio mixer and builds player, sound pool,
 * recorder and client wrappers around it. The mixer exists only on API 16 (JELLY_BEAN) or later;
 * on older systems the client and recorder factories return null and the forwarding calls do
 * nothing. Until switchMixer runs, media players and sound pools are created as switchable objects
 * and tracked in two lists; switchMixer hands each tracked object the mixer once, clears the
 * lists, and from then on the factories build mixer-backed objects directly.
 */
package jp.solveren.android.sdk.infrastructure.audio;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.bindings.android.NicoAudioRecorder;
import jp.solveren.android.sdk.bindings.android.NicoMediaPlayer;
import jp.solveren.android.sdk.bindings.android.NicoMediaPlayerItf;
import jp.solveren.android.sdk.bindings.android.NicoSoundPool;
import jp.solveren.android.sdk.bindings.android.NicoSoundPoolItf;
import jp.solveren.android.sdk.bindings.android.SwitchableNicoMediaPlayer;
import jp.solveren.android.sdk.bindings.android.SwitchableNicoSoundPool;
import jp.solveren.android.sdk.bindings.unity.AudioListenerClient;
import jp.solveren.android.sdk.bindings.unity.FMODAudioClient;
import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.domain.request.AudioRecorderException;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.extender.AudioDecodeBitExtender;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;
import jp.solveren.android.sdk.infrastructure.audio.mixer.NativeAudioMixer;

/**
 * オーディオシステムを提供します。
 * 
 *
 */
public class AudioSystem {

    /**
     * Unity向けラッパーを構築します。
     */
    public static AudioListenerClient createAudioListenerClient() {
        // Null when no mixer exists, so callers must check the result; the same holds for the next
        // two factories.
        return mixer == null ? null : new AudioListenerClient(mixer);
    }

    /**
     * Unity向けラッパーを構築します。
     */
    public static FMODAudioClient createFMODAudioClient() {
        return mixer == null ? null : new FMODAudioClient(mixer);
    }

    /**
     * サウンド録音用のレコーダーAPIを構築します。
     */
    public static NicoAudioRecorder createNicoAudioRecorder(Context context) throws AudioRecorderException {
        return mixer == null ? null : new NicoAudioRecorder(context, mixer);
    }

    /**
     * 再生用のメディアプレイヤーAPIを構築します。
     */
    public static synchronized NicoMediaPlayerItf createNicoMediaPlayer(Context context) {
        // Before the switch a switchable player is returned and tracked even without a mixer;
        // after it, the result is null when no mixer exists.
        NicoMediaPlayerItf nicoMediaPlayer = null;
        if (!mixerSwitched) {
            nicoMediaPlayer = new SwitchableNicoMediaPlayer(context);
            switchablePlayers.add((SwitchableNicoMediaPlayer) nicoMediaPlayer);
        } else if (mixer != null) {
            if (audioDecodeBitExtender == null) { // ビットエクステンダーの遅延生成
                audioDecodeBitExtender = new AudioDecodeBitExtender(context);
            }
            // The extender is attached only when 8-bit mode is set and the device supports it;
            // otherwise the player gets null.
            if (audio8bitOnly && audioDecodeBitExtender.isSupported()) {
                nicoMediaPlayer = new NicoMediaPlayer(context, mixer, audioDecodeBitExtender);
            } else {
                nicoMediaPlayer = new NicoMediaPlayer(context, mixer, null);
            }
        }
        return nicoMediaPlayer;
    }

    /**
     * 効果音用のプールAPIを構築します。
     */
    public static synchronized NicoSoundPoolItf createNicoSoundPool(Context context, int size) {
        NicoSoundPoolItf nicoSoundPool = null;
        // Same before-and-after-switch split as createNicoMediaPlayer, but without any bit
        // extender.
        if (!mixerSwitched) {
            nicoSoundPool = new SwitchableNicoSoundPool(context, size);
            switchablePools.add((SwitchableNicoSoundPool) nicoSoundPool);
        } else {
            nicoSoundPool = mixer == null ? null : new NicoSoundPool(context, size, mixer);
        }
        return nicoSoundPool;
    }

    /**
     * システム上でオーディオミキサーが動作しているかどうかの状態を取得します。
     * 
     * @return オーディオミキサーの {@link MixerState}。
     */
    public static int getApplicationMixerState() {
        // Three-way result: no mixer gives UNAVAILABLE, an initialized mixer ACTIVE, an existing
        // but uninitialized one INACTIVE.
        return mixer == null ? MixerState.UNAVAILABLE : mixer.isInitialized() ?
                MixerState.ACTIVE : MixerState.INACTIVE;
    }

    /**
     * 8bit音声でのみ動作させる設定かどうかを取得します。
     * 
     * @return 8ビットであればtrue
     */
    public static boolean isAudio8bitOnly() {
        return audio8bitOnly;
    }

    /**
     * マイクサポートチェック。
     * 
     * @param context Activity
     * @return マイク録音をサポート (メディアプレイヤーが有効でないなど、使用不可の場合にはfalseになります)
     */
    public static boolean isMicrophoneSupported(Context context) {
        // Probes by creating and releasing a recorder; an AudioRecorderException or an uninitialized
        // recorder yields false.
        boolean result = false;
        if (mixer != null) {
            try {
                NicoAudioRecorder r = createNicoAudioRecorder(context);
                boolean initialized = r != null && r.isRecorderStateInitialized();
                r.release();
                result = initialized;
            } catch (AudioRecorderException e) {
            }
        }
        return result;
    }

    /**
     * アプリケーションがバックグラウンドに遷移した時、または画面がOFFになった時に呼び出します。
     */
    public static void onEnterBackground() {
        if (mixer != null) {
            // With no mixer, pause and resume requests are ignored.
            mixer.pause();
        }
    }

    /**
     * アプリケーションがフォアグラウンドに遷移した時、または画面がONになった時に呼び出します。
     */
    public static void onEnterForeground() {
        if (mixer != null) {
            mixer.resume();
        }
    }

    /**
     * 内部リストを操作します。
     */
    public static synchronized void release(SwitchableNicoMediaPlayer player) {
        // Removes a switchable object so a later switchMixer does not move it; after the switch
        // the lists are empty and removal does nothing. The logged size is taken before removal.
        Logger.i(TAG, "release player mediaPlayers.size=" + switchablePlayers.size());
        switchablePlayers.remove(player);
    }

    /**
     * 内部リストを操作します。
     */
    public static synchronized void release(SwitchableNicoSoundPool pool) {
        Logger.i(TAG, "release pool soundPools.size=" + switchablePools.size());
        switchablePools.remove(pool);
    }

    /**
     * アプリケーション全体の音量を設定します。
     * 
     * @param volume 音量
     */
    public static void setApplicationVolume(float volume) {
        if (mixer != null) {
            mixer.setMasterVolume(volume);
        }
    }

    /**
     * 8bit音声でのみ動作させる場合に設定します。
     * 
     * @param v 8bitのみで動作させる場合はtrue
     */
    public static void setAudio8bitOnly(boolean v) {
        // Read when players are created or switched, so changing it affects only players made or
        // moved afterwards.
        audio8bitOnly = v;
    }

    /**
     * オーディオミキサーが出力する音声の受け取り先を設定します。
     */
    public static void setAudioMixerReceiver(AudioOutputListener receiver) {
        if (mixer != null) {
            // The receiver gets the mixer's output; with no mixer the call is ignored.
            mixer.setListener(receiver);
        }
    }

    /**
     * 切り替え可能版のNicoMediaPlayer, NicoSoundPoolの出力先をネイティブミキサーに移行します。
     */
    public static synchronized void switchMixer(Context context) {
        // The flag makes the switch one-way and one-time: later calls return at once, and objects
        // created afterwards are never tracked.
        if (!mixerSwitched) {
            mixerSwitched = true;

            for (SwitchableNicoMediaPlayer player : switchablePlayers) {
                // ビットエクステンダーの遅延生成
                if (audio8bitOnly) {
                    // Shares the lazily built extender with createNicoMediaPlayer; both run under
                    // the class lock, so at most one is created.
                    if (audioDecodeBitExtender == null) {
                        audioDecodeBitExtender = new AudioDecodeBitExtender(context);
                    }
                    player.setAudioDecodeBitExtender(audioDecodeBitExtender);
                }
                player.switchMixer(mixer);
            }

            // Clearing after the loop, not inside it, avoids changing the list while iterating it,
            // which would throw ConcurrentModificationException.
            switchablePlayers.clear();

            for (SwitchableNicoSoundPool pool : switchablePools) {
                pool.switchMixer(mixer);
            }

            switchablePools.clear();

            Logger.i(TAG, "AudioEngine switched to ours");
        }
    }

    /**
     * アプリケーションミキサーの状態を表す定数群。
     */
    public static final class MixerState {

        /**
         * アクティブ状態。
         */
        public static final int ACTIVE = 1;

        /**
         * 非アクティブ状態。
         */
        public static final int INACTIVE = 2;

        /**
         * 利用不可の状態。
         */
        public static final int UNAVAILABLE = 3;

        private static final int[] VALUES = new int[] {
        ACTIVE, INACTIVE, UNAVAILABLE
        };

        /**
         * {@link MixerState} の全ての値の配列を返します。
         */
        public static int[] values() {
            // クライアントに変更されないように、複製を返す
            return VALUES.clone();
        }

        protected MixerState() {
        }
    }

    private static final String TAG = AudioSystem.class.getSimpleName();
    private static final List<SwitchableNicoMediaPlayer> switchablePlayers =
            new ArrayList<SwitchableNicoMediaPlayer>();
    private static final List<SwitchableNicoSoundPool> switchablePools =
            new ArrayList<SwitchableNicoSoundPool>();
    private static boolean audio8bitOnly = false;
    private static AudioDecodeBitExtender audioDecodeBitExtender = null;
    /**
     * Built once at class initialization; these static fields follow the methods in the source but
     * still initialize before any static method runs.
     */
    private static final AudioTrackOutput mixer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
            new AudioTrackOutput(new NativeAudioMixer()) : null;
    /**
     * False by default, so every player and pool created before the first switchMixer call is
     * switchable.
     */
    private static boolean mixerSwitched;
}
