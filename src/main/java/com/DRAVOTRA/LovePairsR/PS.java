/*
 * Runs one round of a pair-matching game on a grid of 36 RectImage panels. onCreate reads the
 * level, the preferences and the sounds, and viewInitialize binds the views and calls reset. reset
 * lays out numbered, coloured panels for the level, shuffles them, and starts the countdown and
 * the music. Each tap goes through onClickListener, which reveals up to two panels, scores a pair
 * or a miss, and restarts the countdown; the Handler ticks once a second and lowers the shared
 * score cnt_power each time a full countdown runs out. pairStoneGameEnd stops the timer and the
 * music and hands a packed score string to PSEnd.
 */
package com.DRAVOTRA.LovePairsR;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

//-------------------------------------------------------------------------------------------
//Class 　　　　　	PS extends BaseActivity
//Methods
//             　プロトタイプ：
//                          public void onCreate(Bundle savedInstanceState)
//                 機能　    ：
//                          インスタンスの生成
//
//             　プロトタイプ：
//                          public boolean onKeyDown(int keyCode, KeyEvent event)
//                 機能　    ：
//                          ハードキーのボタンを押されたとき処理を実行
//             　プロトタイプ：
//                          public boolean onCreateOptionsMenu(Menu menu)
//                 機能　    ：
//                          本アプリのオプションメニューを生成
//             　プロトタイプ：
//                          protected void onResume()
//                 機能　    ：
//                          本アプリのレジュームを実行
//             　プロトタイプ：
//                          protected void onPause()
//                 機能　    ：
//                          本アプリのポーズを実行
//             　プロトタイプ：
//                          public void onDestroy()
//                 機能　    ：
//                          本アプリの終了時の処理を行う
//             　プロトタイプ：
//                          private static float[] seVolume
//                 機能　    ：
//                          SEのボリュームの設定
//-------------------------------------------------------------------------------------------
public class PS extends BaseActivity {
	//----------メンバ変数の宣言----------
	//--SE関係--
	private static final float seVolume[] = {0.99f, 0.99f, 0.75f};
	/**
	 * Background music player. It is null while BGM was off from the start or after stopSound
	 * releases it, so the lifecycle and menu code check it for null before use.
	 */
	private MediaPlayer mediaplayer;
	/**
	 * Holds the three short effects. It is created once in onCreate and released in onDestroy.
	 */
	private SoundPool soundPool;
	/**
	 * Index 0 plays on a first touch, 1 on a pair and 2 on a miss. seVolume and streamIds use the
	 * same indices.
	 */
	private int soundIds[] = new int[3];
	/**
	 * Keeps the stream id returned by the last play call for each effect, so onDestroy can stop
	 * any effect still sounding; an effect never played keeps 0 here.
	 */
	private int streamIds[] = new int[3];
	private Vibrator vibrator;
	/**
	 * Mirrors the bgmflg preference. onCreate and onPrepareOptionsMenu read it from preferences,
	 * and the menu flips and saves it.
	 */
	private boolean flg_bgm;
	private boolean flg_vibrator;
	/**
	 * True from onCreate until the first resume or BGM menu toggle; while it is set a stopped
	 * player is not restarted, which leaves the first start to the listener set in playSound.
	 */
	private boolean flg_onCreate;
	//--メインViewの宣言--
	private LinearLayout bg_panel;
	//--テキストViewの宣言--
	private TextView txt_power;
	/**
	 * Index 0 shows the first revealed panel of the current try and index 1 the second, the same
	 * index as cnt_touch.
	 */
	private TextView txt_cntpanel[] = new TextView[2];
	//--ImageViewの宣言--
	private ImageView pic_life[] = new ImageView[10];
	//--RectImageの宣言--
	private RectImage rectImageButton[] = new RectImage[36];
	//--各機能用変数--
	private boolean isGameOver = false;     //ゲームｵｰﾊﾞｰの判定 true = ｵｰﾊﾞｰ　false = 経過
	private boolean isMiss = false;         //ミスの判定 true = ミス false = OK
	private boolean isHandlingTouch = false;       //複数処理の防止 true = 経過　false = 実行
	private int cnt_touch;                  //オブジェクトをタッチした数
	/**
	 * Holds the GameLevel extra until reset adds one, so an extra of 0 plays level 1 and an extra
	 * of 2 plays level 3.
	 */
	private int level = 0;
	/**
	 * Pairs found so far; the round is cleared when it reaches 18, which is half of the 36 panels.
	 */
	private int cnt_no = 0;                     //カウント用
	/**
	 * Drops by one for each pair, each miss and each countdown that runs out, so a clear with no
	 * misses and no timeouts ends at 99 - 18 = 81.
	 */
	private int cnt_power = 99;                          //残機数
	/**
	 * Holds 1-based button numbers, so 0 means no panel and every lookup into rectImageButton
	 * subtracts one.
	 */
	private int get_touch[] = new int[2];   //前後にタッチしたオブジェクトのナンバー保持

	//インスタンスの生成.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルバーやステータスバーを非表示に.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Viewの設定.
		setContentView(R.layout.main);
		//インテントからゲームレベルを取得
		Intent i = this.getIntent();
		// getExtras is used without a check, so the starting intent must carry a GameLevel extra.
		level = i.getExtras().getInt("GameLevel");
		//バイブレータ―.
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		//シェアード・プリファレンスの取得（サウンドのフラグを取得）.
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
		// Both settings count as on when they were never saved.
		flg_vibrator = pref.getBoolean("vibflg", true);
		flg_bgm = pref.getBoolean("bgmflg", true);
		Log.d("vib", "" + flg_vibrator);
		Log.d("bgm", "" + flg_bgm);
		//フラグの初期設定.
		flg_onCreate = true;
		// Left null here; reset, which runs inside viewInitialize, creates the player through
		// playSound when BGM is on.
		mediaplayer = null;
		//ビューの初期設定.
		viewInitialize();
		//サウンドの設定.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIds[0] = soundPool.load(getApplication(), R.raw.se_next, 1);
		soundIds[1] = soundPool.load(getApplication(), R.raw.se_true, 1);
		soundIds[2] = soundPool.load(getApplication(), R.raw.se_false, 1);

		//--アドモブ広告の設定--
		LinearLayout adBar = (LinearLayout) findViewById(R.id.adproxy);
		// Banner ad placed in the adproxy container and requested at once.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adBar.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adreq = new AdRequest();
		adView.loadAd(adreq);
	}

	@Override
	//ハードキーのボタンが押されたの割り込み到達する.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;

		// Back returns to PSMenu and closes this round; returning true marks the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//"戻る"キーが押されたとき
			//このアクティビティを終了する。
			Intent intent = new Intent(this, PSMenu.class);
			//ＰＳＭenuアクティビティを起動.
			startActivity(intent);
			finish();

			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}

		return rtn;
	}

	/**
	 * 本アプリがレジュームされたときに自動的に呼ばれる.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The timer that onPause stopped goes on; after onCreate its first tick is already queued.
		if (!handler.hasMessages(0)) {
			// The one-second delay keeps a resume from costing a tick at once.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
		//---BGM起動のための準備---
		if (mediaplayer != null && flg_bgm == true) {
			if (!mediaplayer.isPlaying()) {
				if (flg_onCreate) {
					//初回起動なのでフラグを落とすだけ
					flg_onCreate = false;
				} else {
					//BGMの再起動.
					mediaplayer.start();
				}
			}
		}
	}

	/**
	 * 本アプリがポーズ中に自動的に呼ばれる.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Pausing rather than stopping keeps the prepared player, so onResume or the menu can call
		// start again.
		if (mediaplayer != null && mediaplayer.isPlaying()) {
			mediaplayer.pause();
		}
		// The timer waits while the game is away, so it cannot drain the count or end the game.
		handler.removeMessages(0);
	}

	//アプリ終了の処理.
	public void onDestroy() {
		super.onDestroy();
		//ＢＧＭの停止.
		stopSound();
		//----サウンドの開放----
		if (soundPool != null) {
			//----サウンドの停止----
			for (int i = 0; i < 3; i++) {
				// Each effect's last stream is stopped before the pool is released.
				soundPool.stop(streamIds[i]);
			}
			soundPool.release();
		}
		//登録前のメッセージを消す.
		handler.removeMessages(0);
	}

	//ＢＧＭの停止.
	private void stopSound() {
		//要求されたインスタンスが再利用可能な状態か.
		if (mediaplayer != null) {
			//要求された楽曲が再生中か.
			if (mediaplayer.isPlaying()) {
				mediaplayer.stop();
			}
			// The player is released and then set to null, and the null checks elsewhere depend on
			// that to tell that no player exists.
			mediaplayer.release();
			mediaplayer = null;
		}
	}

	//サウンドの再生.
	private void playSound() {
		//判定_BGMの再生.
		if (flg_bgm == true) {
			//ＢＧＭの停止.
			stopSound();
			//BGMのリソーの設定
			int mediaResource = R.raw.bgm_game;
			//BGMの生成.
			mediaplayer = MediaPlayer.create(this, mediaResource);
			//BGM再生の準備が出来た時.
			mediaplayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					//BGMのループ設定.
					mp.setLooping(true);
					// Loops from the start so the track repeats for the whole round.
					mp.seekTo(0);
					//ＢＧＭの起動.
					mp.start();
				}
			});
		}
	}

	//各ビューの設定や初期化をする.
	private void viewInitialize() {
		//背景パネルの生成.
		bg_panel = (LinearLayout) findViewById(R.id.main_background);
		//RectImageButtonの生成.
		int[] panel_resource = {
				R.id.la1, R.id.la2, R.id.la3, R.id.la4, R.id.la5, R.id.la6,
				R.id.lb1, R.id.lb2, R.id.lb3, R.id.lb4, R.id.lb5, R.id.lb6,
				R.id.lc1, R.id.lc2, R.id.lc3, R.id.lc4, R.id.lc5, R.id.lc6,
				R.id.ld1, R.id.ld2, R.id.ld3, R.id.ld4, R.id.ld5, R.id.ld6,
				R.id.le1, R.id.le2, R.id.le3, R.id.le4, R.id.le5, R.id.le6,
				R.id.lf1, R.id.lf2, R.id.lf3, R.id.lf4, R.id.lf5, R.id.lf6,
		};
		// Button numbers run 1 to 36 in layout order, row la first and row lf last, and get_touch
		// stores these numbers.
		for (int i = 0; i < 36; i++) {
			//Viewからレイアウト後を取得
			rectImageButton[i] = (RectImage) findViewById(panel_resource[i]);

			rectImageButton[i].setOnClickListener(onClickListener);
			rectImageButton[i].setButtonNo(i + 1);

			rectImageButton[i].setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		}
		//TextViewの生成.
		txt_power = (TextView) findViewById(R.id.main_power);

		txt_cntpanel[0] = (TextView) findViewById(R.id.main_cnt1);
		txt_cntpanel[1] = (TextView) findViewById(R.id.main_cnt2);
		//ImageViewの生成.
		int[] life_resource = {R.id.main_life1, R.id.main_life2, R.id.main_life3, R.id.main_life4, R.id.main_life5,
				R.id.main_life6, R.id.main_life7, R.id.main_life8, R.id.main_life9, R.id.main_life10,
		};

		// The ten life images form the countdown bar: timerCnt refills it and the handler clears
		// one image per tick.
		for (int i = 0; i < 10; i++) {
			//Viewからレイアウト後を取得
			pic_life[i] = (ImageView) findViewById(life_resource[i]);
			pic_life[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}

		// reset writes to the panels, texts and life images, so every view above must be bound
		// before it runs.
		reset();        //すべてのデータのリセット

	}

//すべてのデータのリセット
	private void reset() {
		isGameOver = false;
		isMiss = false;
		isHandlingTouch = false;
		// After this increment level is the one actually played; the layout branches below handle
		// 1, 2 and 3.
		level++;

		resetPanelNo();     //パネル　NO　リセット
		//BGの設定
		bg_panel.setBackgroundResource(R.drawable.bg_panel);

		cnt_no = 0;             //プラスする値
		cnt_power = 99;              //最初の残機数

		txt_power.setText(String.valueOf(cnt_power));
		//パネルの生成(NO,色)
		if (level == 1) {
			// Level 1 uses numbers 1 to 6 in six rows coloured 1,2,3,1,2,3, so each number and
			// colour combination appears exactly twice.
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 6; j++) {
					rectImageButton[i * 6 + j].setPanelNo(j + 1);
					rectImageButton[i * 6 + j].setPanelResource(i % 3 + 1);
				}
			}
		} else if (level == 2) {
			// Level 2 fills four rows of nine with numbers 1 to 9, so each number appears four
			// times, once in each colour.
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 9; j++) {
					rectImageButton[i * 9 + j].setPanelNo(j + 1);
					rectImageButton[i * 9 + j].setPanelResource(i + 1);
				}
			}
		} else if (level == 3) {
			// Level 3 fills two rows of 18, so each number from 1 to 18 appears twice, once in
			// each of the two colours.
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 18; j++) {
					rectImageButton[i * 18 + j].setPanelNo(j + 1);
					rectImageButton[i * 18 + j].setPanelResource(i + 1);
				}
			}
		}
		// Only the numbers and colours move; each button keeps its button number in layout order.
		panelShuffle();
		//ライフ表示の初期化
		for (int i = 0; i < 10; i++) {
			pic_life[i].setImageResource(R.drawable.pc_life);
		}

		// The countdown starts here, and its first tick runs at once.
		timerCnt();

		playSound();
	}

	//パネルNo々の取得
	private void resetPanelNo() {

		// Clears the current try: no panel is chosen and both indicator slots are blank, with
		// colour 0.
		cnt_touch = 0;          //カウント初期設定
		get_touch[0] = 0;
		get_touch[1] = 0;

		cntSetPanel(0, 0, 0);
		cntSetPanel(1, 0, 0);
	}

	//パネルのシャッフル
	private void panelShuffle() {

		final ArrayList<RandomShuffle> randomize = new ArrayList<RandomShuffle>();

		for (int i = 0; i < 36; i++) {
			// Each button's number and colour go into a list, the list is shuffled, and the values
			// are written back by index, so the same set of panels lands on new positions.
			randomize.add(new RandomShuffle(rectImageButton[i].getPanelNo(), rectImageButton[i].getPanelResource()));
		}
		Collections.shuffle(randomize);
		for (int i = 0; i < randomize.size(); i++) {
			//シャッフルされた値を取得
			RandomShuffle shuffled = randomize.get(i);
			rectImageButton[i].setPanelNo(shuffled.getPanelNo());
			rectImageButton[i].setPanelResource(shuffled.getPanelResource());
			// Every panel starts face down and unmatched.
			rectImageButton[i].setPanelColor(false);
			rectImageButton[i].setPanelSet(false);
		}
	}

	//カウントされたパネルの表示
	private void cntSetPanel(int cntTouch, int cntPanelNo, int cntPanelColor) {
		//パネルNoを設定
		if (cntPanelNo == 0) {
			// A panel number of 0 marks an empty slot and shows blank text.
			txt_cntpanel[cntTouch].setText("");
		} else {
			txt_cntpanel[cntTouch].setText(String.valueOf(cntPanelNo));
		}
		//カウント配置されたパネルを表示
		int[] cnt_panel_color = {R.drawable.pc_panel_0, R.drawable.pc_panel_1, R.drawable.pc_panel_2, R.drawable.pc_panel_3, R.drawable.pc_panel_4,};
		// cntPanelColor picks one of the five drawables: 0 is the blank slot and 1 to 4 are the
		// panel colours the layouts use.
		txt_cntpanel[cntTouch].setBackgroundResource(cnt_panel_color[cntPanelColor]);
	}

	//ボタンが押された時のアクション
	private OnClickListener onClickListener = new OnClickListener() {
		public synchronized void onClick(View v) {
			// Taps are ignored after the game ends or while another tap is being handled.
			if (isGameOver == false && isHandlingTouch == false) {
				isHandlingTouch = true;

				RectImage rect = (RectImage) v;

				// Panels that are already matched ignore taps.
				if (rect.getPanelSet() == false) {
					//**********ミスの場合**********//
					if (isMiss == true) {
						//パネル表示非表示ON
						if (get_touch[0] != 0) {
							// After a miss both wrong panels stay face up until this next tap,
							// which hides them and clears the try before the new panel is handled.
							rectImageButton[get_touch[0] - 1].setPanelColor(false);
						}
						if (get_touch[1] != 0) {
							rectImageButton[get_touch[1] - 1].setPanelColor(false);
						}
						//NO　リセット
						resetPanelNo();
						isMiss = false;
					}
					//**********ON/OFF**********//
					if (cnt_touch == 0 || (cnt_touch == 1 && get_touch[0] != rect.getButtonNo())) {
						//パネル表示非表示OFF
						rect.setPanelColor(true);
						//テキスト表示
						cntSetPanel(cnt_touch, rect.getPanelNo(), rect.getPanelResource());
						//ボタンＮＯ保持
						get_touch[cnt_touch] = rect.getButtonNo();

						//------タッチ回数の識別------
						//一発目の場合
						if (cnt_touch == 0) {

							// First panel of a try: plays the first-touch effect and waits for the
							// second panel.
							streamIds[0] = soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
							cnt_touch++;
						} else {
							//**********パネルの取得**********//
							if (rect.checkPanelNo(rectImageButton[get_touch[0] - 1].getPanelNo())) {
								//ペア成立
								streamIds[1] = soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0f);
								//タッチを外す
								rectImageButton[get_touch[0] - 1].setPanelSet(true);
								// Both matched panels are marked as set, so later taps on them are
								// ignored.
								rectImageButton[get_touch[1] - 1].setPanelSet(true);
								//残機数のカウント
								cnt_power--;
								// A pair also costs one point and restarts the countdown.
								txt_power.setText(String.valueOf(cnt_power));
								//タイマーのリトライ
								timerReStart();
								// Only pairs advance cnt_no, so misses never bring the clear
								// closer.
								cnt_no++;
								//タッチ数のリセット
								resetPanelNo();
							} else {
								//何かが違う場合の処理
								isMiss = true;
							}
						}
						//**********継続処理**********//
						if (isMiss == true) {
							// A miss costs one point, restarts the countdown, plays the miss
							// effect and, if enabled, vibrates twice: wait 0 ms, on 100, off 100,
							// on 100, and -1 means no repeat.
							cnt_power--;
							txt_power.setText(String.valueOf(cnt_power));
							timerReStart();
							streamIds[2] = soundPool.play(soundIds[2], seVolume[2], seVolume[2], 1, 0, 1.0f);
							if (flg_vibrator) {
								long[] pattern = {0, 100, 100, 100};
								vibrator.vibrate(pattern, -1);
							}
							//ゲーム終了の判定（ミスの場合）
							if (cnt_power <= 0) {
								isGameOver = true;
								// The score is clamped to 0 before the end screen.
								cnt_power = 0;
								pairStoneGameEnd(false);
							}
						} else {
							if (flg_vibrator) {
								vibrator.vibrate(100);            //OKだったとき
							}
							//ゲーム終了の判定
							if (18 <= cnt_no) {
								// The game is cleared once all 18 pairs are found.
								isGameOver = true;
								pairStoneGameEnd(true);
							}
						}

					}
				}
				// Also reached when the tap did nothing, such as a second tap on the panel already
				// shown, so the next tap is accepted.
				isHandlingTouch = false;
			}
		}
	};

	//----------タイマー用の処理----------
	private int tmr = 0;
	/**
	 * Each message is one tick. tmr counts down from 10 and the image at the new tmr is cleared,
	 * so ticks clear images 9 down to 0. The first tick runs at once, so the tenth tick, about
	 * nine seconds later, brings tmr to 0. That costs one point and refills the bar, or ends the
	 * game without rescheduling when the score reaches 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			tmr--;
			pic_life[tmr].setImageResource(R.drawable.pc_life_clear);
			if (tmr <= 0) {

				cnt_power--;
				txt_power.setText(String.valueOf(cnt_power));
				if (cnt_power <= 0) {
					cnt_power = 0;
					isGameOver = true;
					pairStoneGameEnd(false);
					return;
				} else {
					tmr = 10;
					for (int i = 0; i < 10; i++) {
						pic_life[i].setImageResource(R.drawable.pc_life);
					}
				}
			}
			// The loop stops when the game ends or removeMessages(0) is called.
			sendEmptyMessageDelayed(0, 1000);
		}
	};

	//ゲーム終了処理
	private void pairStoneGameEnd(boolean isGameClear) {
		//登録前のメッセージを消す
		handler.removeMessages(0);
		stopSound();
		if (cnt_power <= 0) {
			cnt_power = 0;
		}
		String str_power = "";
		// Pads the score to two digits: 5 becomes 05 and 81 stays 81.
		if (cnt_power < 10) {
			str_power = "0";
		}
		str_power += String.valueOf(cnt_power);

		String str_clear;
		Intent intent;
		if (isGameClear) {
			//クリア
			str_clear = "1";
			intent = new Intent(PS.this, PSEnd.class);
		} else {
			//ゲームオーバー
			str_clear = "0";
			// A game over reports 00 whatever score remains.
			str_power = "00";
			intent = new Intent(PS.this, PSEnd.class);
		}
		Log.d("str_power", "" + str_power);
		// Packs the level, the two-digit score, then 1 for a clear or 0 for a game over: a level 1
		// clear with 81 left sends 1811, and a level 2 loss sends 2000.
		intent.putExtra("Score", String.valueOf(this.level) + str_power + str_clear);
		startActivity(intent);
		//終わる.
		finish();
	}

	private void timerReStart() {
		// Removing the queued tick first keeps a single tick chain running; timerCnt then posts a
		// fresh tick.
		handler.removeMessages(0);
		timerCnt();
	}

	private void timerCnt() {
		tmr = 10;
		for (int i = 0; i < 10; i++) {
			pic_life[i].setImageResource(R.drawable.pc_life);
		}
		handler.sendEmptyMessage(0);
	}

	//**********メニュー関係**********//
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The flags are reread each time the menu opens, so values saved under the same keys by
		// another screen show in the labels.
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);

		flg_vibrator = pref.getBoolean("vibflg", true);
		flg_bgm = pref.getBoolean("bgmflg", true);

		if (flg_vibrator) {
			// Titles name the action: while vibration is on the item reads Off.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		if (flg_bgm) {
			menu.findItem(R.id.menu_snd_switch).setTitle("BGM(Off)");
		} else {
			menu.findItem(R.id.menu_snd_switch).setTitle("BGM(On)");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {

		// The base handling runs first, and its result is returned whichever branch below runs.
		boolean rtn = super.onMenuItemSelected(featureId, item);

		if (item.getItemId() == R.id.menu_vib_switch) {
			flg_vibrator = !flg_vibrator;

			SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			// commit writes synchronously, so the next read of the preferences sees the new value.
			editor.commit();

			if (flg_vibrator) {
				// A short vibration confirms that vibration is now on.
				vibrator.vibrate(100);
			}
		} else if (item.getItemId() == R.id.menu_snd_switch) {
			//本アプリ実行中のBGMのON/OFF切り替え
			flg_bgm = !flg_bgm;

			SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("bgmflg", flg_bgm);
			editor.commit();

			if (flg_bgm) {
				//---BGM起動---
				//BGM起動.
				if (mediaplayer != null && !mediaplayer.isPlaying()) {
					if (flg_onCreate) {
						//初回起動なのでフラグを落とすだけ
						flg_onCreate = false;
					} else {
						//BGMの再起動.
						mediaplayer.start();
					}
				} else if (mediaplayer == null) {
					// With BGM off at the start there is no player yet: make one, and let later
					// resumes and toggles restart it.
					flg_onCreate = false;
					playSound();
				}
			} else {
				//---BGM停止---
				//BGM停止.
				if (mediaplayer != null && mediaplayer.isPlaying()) {
					// Pausing keeps the player, so turning BGM back on can resume it with start.
					mediaplayer.pause();
				}
			}
		} else if (item.getItemId() == R.id.menu_apk) {
			//自分のアプリのページに飛ぶ
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example-Publisher"));
			// ACTION_VIEW lets the system choose the app that handles the URI.
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_hp) {
			//自分のホームページに飛ぶ
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.developer.example/"));
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_end) {
			//アプリの終了
			finish();
		}

		return rtn;
	}
}
