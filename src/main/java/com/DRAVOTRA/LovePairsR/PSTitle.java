/*
 * Title screen: its start button plays a sound and opens PSMenu, a second button opens a store
 * search, and a banner ad fills the adproxy layout. Background music loops in a MediaPlayer only
 * while the "bgmflg" preference is on. onPause pauses it, onResume restarts it, and onDestroy
 * releases it together with the SoundPool. The options menu toggles both vibration and music,
 * saving each to the "prefkey" preferences, and back closes the screen.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class PSTitle extends BaseActivity{
	private SoundPool soundPool;
	private int soundId;
	/**
	 * Kept from the start sound's play call so onDestroy can stop that stream before releasing the
	 * pool.
	 */
	private int streamId;
	private float seVolume =0.5f;
	/**
	 * Set on the first start tap so repeated taps open PSMenu only once.
	 */
	private boolean flg_end = false;

	private Button btn_start;
	private ImageButton btn_sat;

	private boolean flg_vibrator;
	/**
	 * True from onCreate until the first onResume with music enabled, or until BGM is switched on
	 * from the menu.
	 */
	private boolean flg_onCreate;
    /**
     * Mirrors "bgmflg"; read in onCreate and again each time the menu opens, and it gates both the
     * first start and every resume.
     */
    private boolean flg_bgm;
    private Vibrator vibrator;

//	bgmの再生に必要
	private MediaPlayer mediaplayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title);

		// バイブレータ設定
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	// SharedPreferencesを取得。
    	SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
    	// Preference取得。
    	flg_vibrator = pref.getBoolean("vibflg", true);
    	// Both settings default to on when nothing has been saved.
    	flg_bgm = pref.getBoolean("bgmflg", true);
  		Log.d("vib",String.valueOf(flg_vibrator));
 		Log.d("bgm",String.valueOf(flg_bgm));
    	flg_onCreate = true;

        mediaplayer = null;

		// Creates the player before the SoundPool; whether it actually starts depends on flg_bgm
		// in the prepared callback.
		playSound();
    		
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.se_title, 1);

        btn_start = (Button)findViewById(R.id.title_bt_start);
        btn_sat = (ImageButton)findViewById(R.id.title_bt_sat);
    	btn_start.setOnClickListener(new OnClickListener(){
    		@Override
    		synchronized public void onClick(View arg0){
    			if (flg_end == false) {
    				flg_end = true;
    			    // Keeps the stream id, then opens PSMenu and finishes so back from PSMenu does
    			    // not land here.
    			    streamId = soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			Intent intent = new Intent(PSTitle.this, PSMenu.class);
        			startActivity(intent);
        			finish();
    			}
    		}
    	});
    	
    	// No guard flag here: every tap opens the store search.
    	btn_sat.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View arg0){
		      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
		      startActivity(intent);
    		}
    	});

		LinearLayout layout = (LinearLayout) findViewById(R.id.adproxy);

		AdView ad = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest req = new AdRequest();
		layout.addView(ad);
		ad.loadAd(req);

    }

   	@Override
	protected void onResume() {
		super.onResume();
		// With music off nothing happens and flg_onCreate stays set; with music on, the first
		// resume after creation only clears the flag, and later ones restart the paused player.
		if(mediaplayer != null && flg_bgm && !mediaplayer.isPlaying()) {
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
        stopSound();
        if (soundPool != null) {
            // Stops the start sound in case it is still playing before the pool is freed.
            soundPool.stop(streamId);
            soundPool.release();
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
        stopSound();

        int mediaresource = R.raw.bgm_op;

        mediaplayer = MediaPlayer.create(this, mediaresource);
        mediaplayer.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.seekTo(0);
            	// Looping and rewinding happen either way, so a player left idle here plays from
            	// the beginning when BGM is later switched on.
            	if(flg_bgm) {
            		mp.start();
            	}
           }
        });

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
	 * Rereads both flags, which also refreshes flg_bgm for onResume; each label names the action a
	 * tap takes, so Off shows while that setting is on.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	// SharedPreferencesを取得。
    	SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
    	// Preference取得。
    	flg_vibrator = pref.getBoolean("vibflg", true);
    	flg_bgm = pref.getBoolean("bgmflg", true);
		if (flg_vibrator) {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		if (flg_bgm) {
			// BGM OFF
			menu.findItem(R.id.menu_snd_switch).setTitle("BGM(Off)");
		}else{
			// BGM ON
			menu.findItem(R.id.menu_snd_switch).setTitle("BGM(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Each toggle flips its field and saves it with commit before acting on it. Vibration buzzes
	 * 100 ms when enabled; BGM starts or pauses the existing player without recreating it.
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
		} else if (item.getItemId() == R.id.menu_snd_switch) {
			flg_bgm = !flg_bgm;
			// SharedPreferencesを取得。
			SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
			// Editor取得。
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("bgmflg", flg_bgm);
			editor.commit();
			if(flg_bgm) {
				if(mediaplayer != null && !mediaplayer.isPlaying()) {
					mediaplayer.start();
				}
				// After a start with BGM off, onResume has not cleared this and would skip the
				// next restart.
				flg_onCreate = false;
			} else {
				if(mediaplayer != null && mediaplayer.isPlaying()) {
					mediaplayer.pause();
				}
			}
		}  else if (item.getItemId() == R.id.menu_apk) {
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

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes this screen without opening another.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
