/*
 * Base activity for the game's screens. After the platform's own creation step it routes the
 * hardware volume keys to the music stream, which is the stream the subclasses' SoundPool and
 * MediaPlayer play on.
 */
package com.DRAVOTRA.LovePairsR;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

//-------------------------------------------------------------------------------------------
//Class 　　　　　	BaseActivity
//Methods
//             　プロトタイプ：
//                          protected void onCreate(Bundle savedInstanceState)
//                 機能　    ：
//                          本Activityの基本設定を実行
//
//-------------------------------------------------------------------------------------------
public class BaseActivity extends Activity {
	@Override
	//Activityの生成.
	protected void onCreate(Bundle savedInstanceState) {
		//--Activityの生成--
		super.onCreate(savedInstanceState);
		//音量ボタンをメディア音量に割り当てる.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

}
