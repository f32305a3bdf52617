/*
 * Shows the result after a cleared level by parsing the packed Score extra into a level digit and
 * a two-digit score. The score is saved under a per-level preference key, and the saved scores of
 * lower levels are summed into a cleared total shown next to the overall total. The next button
 * starts PS again with the level just cleared, while the end button and the back key go to
 * PSTitle. flg_end lets only the first tap on either button take effect.
 */
package com.DRAVOTRA.LovePairsR;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

//-------------------------------------------------------------------------------------------
//Class 　　　　　	PSClear extends BaseActivity
//Methods
//             　プロトタイプ：
//                          public void onCreate(Bundle savedInstanceState)
//                 機能　    ：
//                          レイアウトに置くものを作成
//             　プロトタイプ：
//                          public void onDestroy()
//                 機能　    ：
//                          終了時に　ｓｏｕｎｄＰｏｏｌ　を開放
//             　プロトタイプ：
//                          public boolean onKeyDown(int keyCode, KeyEvent event)
//                 機能　    ：
//                          ハードキーのボタンを押されたとき処理を実行
//             　プロトタイプ：
//                          public boolean onCreateOptionsMenu(Menu menu)
//                 機能　    ：
//                          本アプリのオプションメニューを生成
//
//-------------------------------------------------------------------------------------------
public class PSClear extends BaseActivity {
	//----------メンバ変数の宣言----------
	private TextView txt_score[] = new TextView[4];
	private int soundId;
	private float seVolume = 0.5f;
	private SoundPool soundPool;
	private Button btn_next;
	private Button btn_end;
	/**
	 * One preference key per level, indexed by level minus one; clearing a level again overwrites
	 * its saved score.
	 */
	private String[] prefLevel = {"StageLv1", "StageLv2"};
	/**
	 * The first button tap sets this, so a second tap cannot start another screen.
	 */
	private boolean flg_end = false;
	private Vibrator vibrator;
	private boolean flg_vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルバーやステータスバーの非表示.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Viewの設定.
		setContentView(R.layout.clear);
		//インテントからデータを取得
		Intent i = this.getIntent();
		// Expects the string PS builds: one level digit, two score digits, then the clear flag,
		// such as 1811.
		String str_score = i.getExtras().getString("Score");

		//--サウンド--
		//---サウンドの設定
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.se_title, 1);

		//テキストのＩＤを取得
		txt_score[0] = (TextView) findViewById(R.id.clear_tx_level);
		txt_score[1] = (TextView) findViewById(R.id.clear_tx_score);
		txt_score[2] = (TextView) findViewById(R.id.clear_tx_clear);
		txt_score[3] = (TextView) findViewById(R.id.clear_tx_total);
		//ボタンのＩＤを取得
		btn_next = (Button) findViewById(R.id.clear_bt_next);
		btn_end = (Button) findViewById(R.id.clear_bt_end);

		//数値の変換
		int get_level = Integer.parseInt(str_score.substring(0, 1));
		int get_score = Integer.parseInt(str_score.substring(1, 3));        //先頭　３つ目の　前が０
		//値の表示
		txt_score[0].setText("LEVEL   " + String.valueOf(get_level));
		txt_score[1].setText("LOVE   :" + String.valueOf(get_score));
		//値の保持
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		//--バイブレータ―--
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		flg_vibrator = pref.getBoolean("vibflg", true);

		// The new score is saved before the totals are computed, and the loop below reads only
		// lower levels.
		editor.putInt(prefLevel[get_level - 1], get_score);
		editor.commit();
		//累計スコアの取得
		int get_cleared = 0;
		if (get_level > 1) {
			// For level 2 with a saved level 1 score of 81 and a new score of 75, cleared is 81
			// and the total is 156.
			for (int i_level = 1; i_level < get_level; i_level++) {

				get_cleared = get_cleared + pref.getInt(prefLevel[i_level - 1], 0);
			}
		}
		//総合スコア
		int get_total = get_score + get_cleared;
		//スコアの表示
		txt_score[2].setText("CLEARED:" + String.valueOf(get_cleared));
		txt_score[3].setText("TOTAL  :" + String.valueOf(get_total));
		//ネクストボタンの処理
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flg_end) {
					// Set before starting the next screen, so a quick second tap on either button
					// does nothing.
					flg_end = true;
					//効果音の再生
					soundPool.play(soundId, seVolume, seVolume, 1, 0, 1.0f);
					//**********メイン処理へ飛ぶ**********//
					//メインActivityを呼び出し　レベルを持っていくIntent
					Intent intent = new Intent(PSClear.this, PS.class);
					// Carries the level just cleared under GameLevel, the name PS reads; PS adds one,
					// so the following level is played.
					intent.putExtra("GameLevel", get_level);
					startActivity(intent);

					// Closing this screen leaves the new PS round in its place.
					finish();
				}
			}
		});
		//エンドボタンの処理
		btn_end.setOnClickListener(new OnClickListener() {
			public synchronized void onClick(View v) {
				if (!flg_end) {
					// Shares flg_end with the next button, so only one of the two buttons can act.
					flg_end = true;
					//効果音の再生
					soundPool.play(soundId, seVolume, seVolume, 1, 0, 1.0f);
					//**********タイトルへ飛ぶ**********//
					//タイトルActivityを呼び出すIntent
					Intent intent = new Intent(PSClear.this, PSTitle.class);
					startActivity(intent);
					//タイトルをよんだらクリアを消す
					finish();
				}
			}

		});
	}

	public void onDestroy() {
		super.onDestroy();
		//サウンドの開放
		if (soundPool != null) {
			// Frees the loaded effect when the screen closes.
			soundPool.release();
		}
	}

	@Override
	//ハードキーのボタンが押されたの割り込み到達する.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//"戻る"キーが押されたとき
			//**********タイトルに飛ぶ**********//
			Intent intent = new Intent(PSClear.this, PSTitle.class);
			//PSTitleアクティビティを起動.
			startActivity(intent);
			// Back goes to the title instead of the previous screen; returning true marks the key
			// as handled.
			finish();
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}

		return rtn;

	}

	//**********メニュー関係**********//
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
		// Reread so that a change saved from PS's menu shows in the label.
		flg_vibrator = pref.getBoolean("vibflg", true);

		//タイトルの名前の変更
		if (flg_vibrator) {
			// The title names the action: while vibration is on the item reads Off.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {

		// The base handling runs first, and its result is returned whichever branch runs.
		boolean rtn = super.onMenuItemSelected(featureId, item);

		if (item.getItemId() == R.id.menu_vib_switch) {
			//バイブレーターのON/OFF切り替え.
			flg_vibrator = !flg_vibrator;

			SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			// commit writes synchronously, so the flag is stored before any later read.
			editor.commit();
			//On.
			if (flg_vibrator) {
				//振動.
				vibrator.vibrate(100);
			}
		} else if (item.getItemId() == R.id.menu_apk) {
			//自分のアプリのページに飛ぶ
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example-Publisher"));
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_hp) {
			//自分のホームページに飛ぶ
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.developer.example/"));
			// ACTION_VIEW lets the system choose the app that opens the page.
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_end) {
			//アプリの終了
			finish();
		}

		return rtn;
	}
}
