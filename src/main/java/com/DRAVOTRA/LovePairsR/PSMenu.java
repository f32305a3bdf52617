/*
 * Level-select menu: six buttons either start PS or open GameRankMy, each passing a GameLevel of
 * 0, 1 or 2, and every tap plays a short sound and finishes this activity. Opening music loops in
 * a MediaPlayer that onPause pauses, onResume resumes and onDestroy releases along with the
 * SoundPool. flg_onCreate makes the first onResume after creation leave the player alone. Back
 * returns to PSTitle, and the options menu offers a vibration toggle stored in the "prefkey"
 * preferences plus store, web page and exit items. A banner ad is added to the adproxy layout.
 */
package com.DRAVOTRA.LovePairsR;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.selnovex.satbox.rankresource.GameRankMy;

public class PSMenu extends BaseActivity{
	private boolean flg_vibrator;
	/**
	 * True from onCreate until the first onResume, which clears it instead of starting the player.
	 */
	private boolean flg_onCreate;
	/**
	 * Null until playSound runs and again after stopSound; the lifecycle methods check for null
	 * before using it.
	 */
	private MediaPlayer mediaplayer;
	private SoundPool soundPool;
	/**
	 * Shared by all six buttons, near full volume.
	 */
	private static final float seVolume =0.99f;
	private int soundId=0;
///  設定処理
	private Vibrator vibrator;

	private Button btn_play_easy;
	private Button btn_play_normal;
    private Button btn_play_hard;
    private Button btn_rank_easy;
    private Button btn_rank_normal;
    private Button btn_rank_hard;

	// Activityの状態表示
	@Override
	public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_menu);
		// バイブレータ設定
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Preference取得。
		flg_vibrator = pref.getBoolean("vibflg", true);
		// サウンドプール初期化。
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.se_next, 1);
		// Set before viewInitialize starts the music so the first onResume skips its restart.
		flg_onCreate = true;
        mediaplayer = null;

        // Wires every button and starts the music; it relies on setContentView above having
        // already run so findViewById finds the views.
        viewInitialize();

		//admob ==============================================
		LinearLayout layout = (LinearLayout) findViewById(R.id.adproxy);

		// The banner is created in code and added to the adproxy container rather than declared in
		// the layout.
		AdView ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest req = new AdRequest();
		layout.addView(ad);
		ad.loadAd(req);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back leads to the title screen rather than simply closing, and finishes the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
						Intent intent = new Intent(PSMenu.this, PSTitle.class);
						startActivity(intent);
						finish();
						ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mediaplayer != null && !mediaplayer.isPlaying()) {
			// The first resume after creation returns early and leaves the start to the prepared
			// listener; later resumes restart music paused in onPause.
			if(flg_onCreate) {
				flg_onCreate = false;
				return;
			}
			mediaplayer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mediaplayer != null && mediaplayer.isPlaying()) {
			mediaplayer.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Releases the MediaPlayer first, then the pool; nulling the pool makes a repeated call
        // skip it.
        stopSound();
		if(soundPool != null){
    		soundPool.release();
    		soundPool = null;
    	}
	}

	//フィールド変数にMediaPlayerを生成し、BGMなどを再生。

    private void stopSound() {
        if (mediaplayer != null) {
            if (mediaplayer.isPlaying()) {
                mediaplayer.stop();
            }
            mediaplayer.release();
            mediaplayer = null;
        }
    }
    private void playSound() {
        // Frees any previous player so only one exists at a time.
        stopSound();

        int mediaresource = R.raw.bgm_op;
        mediaplayer = MediaPlayer.create(this, mediaresource);
        mediaplayer.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the music running for as long as the menu stays open.
                mp.setLooping(true);
                mp.seekTo(0);
                mp.start();
            }
        });

    }

    private void viewInitialize(){
    	{
    		btn_play_easy = (Button)findViewById(R.id.play_easy_button);
    		btn_play_easy.setOnClickListener(new OnClickListener(){
    			@Override
    			synchronized public void onClick(View arg0){
        			// Each play and rank button builds an Intent for PS or GameRankMy with
        			// GameLevel 0, 1 or 2, plays the shared sound, starts the target and finishes
        			// the menu so back does not return to it.
        			Intent intent = new Intent(PSMenu.this, PS.class);
        			intent.putExtra("GameLevel",0);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});
    		
    		btn_play_normal= (Button)findViewById(R.id.play_normal_button);
    		btn_play_normal.setOnClickListener(new OnClickListener(){
    			@Override
    			synchronized public void onClick(View arg0){
        			Intent intent = new Intent(PSMenu.this, PS.class);
        			intent.putExtra("GameLevel",1);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});

    		btn_play_hard= (Button)findViewById(R.id.play_hard_button);
    		btn_play_hard.setOnClickListener(new OnClickListener(){
       			@Override
    			synchronized public void onClick(View arg0){
        			Intent intent = new Intent(PSMenu.this, PS.class);
        			intent.putExtra("GameLevel",2);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});

    		btn_rank_easy = (Button)findViewById(R.id.rank_easy_button);
    		btn_rank_easy.setOnClickListener(new OnClickListener(){
    			@Override
    			synchronized public void onClick(View arg0){
        			Intent intent = new Intent(PSMenu.this, GameRankMy.class);
        			intent.putExtra("GameLevel",0);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});

    		btn_rank_normal= (Button)findViewById(R.id.rank_normal_button);
    		btn_rank_normal.setOnClickListener(new OnClickListener(){
    			@Override
    			synchronized public void onClick(View arg0){
        			Intent intent = new Intent(PSMenu.this, GameRankMy.class);
        			intent.putExtra("GameLevel",1);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});

    		btn_rank_hard = (Button)findViewById(R.id.rank_hard_button);
    		btn_rank_hard.setOnClickListener(new OnClickListener(){
    			@Override
    			synchronized public void onClick(View arg0){
        			Intent intent = new Intent(PSMenu.this, GameRankMy.class);
        			intent.putExtra("GameLevel",2);
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			startActivity(intent);
        			finish();
    			}
    		});

    		// Music starts only after all six buttons are wired.
    		playSound();
    		gameInitialize();
    	}
    }
    /**
     * Empty; called once from viewInitialize.
     */
    private void gameInitialize() {
    	
    }

    /**
     * メニュー押したときのイベント定義
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Rereads the vibration flag each time the menu opens, so the label follows the saved value;
	 * it names the action a tap takes, showing Off while vibration is on.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// SharedPreferencesを取得。
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// SharedPreferences取得。
		flg_vibrator = pref.getBoolean("vibflg", true);
		if (flg_vibrator) {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * This menu has no BGM item. The vibration item flips the flag, commits it and buzzes 100 ms
	 * when enabling; the other items open the store search, the web page, or finish the menu.
	 */
	@Override
	synchronized public boolean onMenuItemSelected(int featureid,final MenuItem item){
		boolean result = super.onMenuItemSelected(featureid, item);
		if (item.getItemId() == R.id.menu_vib_switch) {
			flg_vibrator = !flg_vibrator;
			// SharedPreferencesを取得。
			SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
			// Editor取得。
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			editor.commit();
			if (flg_vibrator)
				vibrator.vibrate(100);
		} else if (item.getItemId() == R.id.menu_apk) {
		      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
		      startActivity(intent);
		}else if (item.getItemId() == R.id.menu_hp) {
		      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/"));
		      startActivity(intent);
		}else if (item.getItemId() == R.id.menu_end) {
			finish();
		}
		return result;
	}

}
