package org.cocos2dx.javascript;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivono.xlgxxx.R;

/**
 * 创建音效管理类，引入音效源并播放音效
 *
 */
public class SoundManager {

	/**
	 * Each constructor call loads both effects into a new pool that allows at most 4 streams at
	 * once.
	 */
	private SoundPool soundPool; // 安卓自带音效播放类
	private int[] soundIds; // 音效源数组
	Context context; // 上下文参数

	public SoundManager(Context context) {
		this.context = context;
		// SoundPool(int maxStreams, int streamType, int srcQuality)
		// 参数一：允许同时播放多少个音频；
		// 参数二：音频类型；参数三：音频质量
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Only indices 0 and 1 are valid arguments to playSound; any other index throws
		// ArrayIndexOutOfBoundsException.
		soundIds = new int[2];
		// load(Context context, int resId, int priority)
		// 参数一：上下文；参数二：资源ID；参数三：播放的优先级
		soundIds[0] = soundPool.load(context, R.raw.libao2, 1);
		soundIds[1] = soundPool.load(context, R.raw.coin, 1);
	}

	/**
	 * play(int soundID, float leftVolume, float rightVolume, int priority, int
	 * loop, float rate)
	 * 参数一：播放的音频资源ID；参数二：左边的音量；参数三：右边的音量（0=<v<=1.0）；参数四：流的优先级，数值越高，优先级越大；参数五：音频播放的循环次数（-1为无限循环，0为不循环，其他为播放次数）
	 * 参数六：播放比率，0.5-2.0之间，1.0表示正常播放速度
	 *
	 * @param sound 音效源数组中的下标
	 */
	public final void playSound(int sound) {
		if (AppActivity.getSoundOn()) {

			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Effects follow the media volume slider. For example, a current volume of 5 with a
			// maximum of 15 plays both channels at 0.33.
			float volume = streamVolumeCurrent / streamVolumeMax;
			soundPool.play(soundIds[sound], volume, volume, 1, 0, 1f);
		}

	}
	/**
	 * After cleanUp the fields are null, so playSound must not be called again on this instance.
	 */
	public final void cleanUp() {
		soundIds = null;
		context = null;
		soundPool.release();
		soundPool = null;
	}
}
