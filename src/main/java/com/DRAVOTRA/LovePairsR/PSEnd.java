/*
 * Shows the end-of-game result screen. It decodes the "Score" extra from the Intent, shows the
 * score, adds a stored per-level value to it and hands that total to GameMyEntry. The player can
 * then return to PSMenu or submit the total online under a name. The name dialog is built once in
 * onCreate and shown by onScoreEntry; its OK button saves the name in the "prefkey" preferences
 * and calls registHighScore, which picks a ranking id from get_level and posts get_total. Two
 * flags guard the buttons: flg_end makes restart act once, and flg_up blocks entry after a
 * successful upload.
 */
package com.DRAVOTRA.LovePairsR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.selnovex.satbox.rankresource.GameMyEntry;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class PSEnd extends BaseActivity{
	private SoundPool soundPool;
	private int soundId;
	private float seVolume =0.5f;
	/**
	 * 1-based level taken from the first character of the score string; it indexes prefLevel as
	 * get_level-1 and chooses the ranking id in registHighScore.
	 */
	private int get_level;
	/**
	 * Preference key per level, indexed by get_level-1, so levels 1 to 3 map to its three entries.
	 */
	private String[] prefLevel = {"level1","level2","level3"}; 	//難易度によって名称を変える
	/**
	 * Score of this round plus the stored value for the level; the same number goes to GameMyEntry
	 * and to the upload.
	 */
	private int get_total =0;

	/**
	 * Set only after the server reports success, after which the score button does nothing.
	 */
	private boolean  flg_up = false;
	/**
	 * Set on the first restart tap so repeated taps cannot launch PSMenu twice.
	 */
	private boolean  flg_end = false;
	private int server_no = 16;	//ランキングＩＤ　

	private EditText _editText;
	private AlertDialog _alertDialog;

	private TextView txt_score;
	private TextView txt_title;

	private Button btn_end;
	private Button btn_score;

	private boolean flg_vibrator;
	private Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.end);

    // Intentから値を取り出す
      Intent intent = getIntent();
      Bundle extras = intent.getExtras();
      String str_score = extras.getString("Score");

      soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      soundId= soundPool.load(this, R.raw.se_title, 1);

      txt_title = (TextView)findViewById(R.id.end_tx_title);
      txt_score = (TextView)findViewById(R.id.end_tx_score);
      btn_end = (Button)findViewById(R.id.end_bt_end);
      btn_score = (Button)findViewById(R.id.end_bt_score);

//		ステージクリアか否か,false = ゲームオーバー
	  int get_score = 0;

	  // The extra is read as a fixed-width string: character 0 is the level, characters 1-2 the
	  // score, character 3 the clear flag. For "2371", level is 2, score 37 and clear 1. A string
	  // shorter than four characters or with non-digits makes substring or parseInt throw.
	  get_level = (Integer.parseInt(str_score.substring(0,1)));
	  get_score = (Integer.parseInt(str_score.substring(1,3)));
      int get_clear = (Integer.parseInt(str_score.substring(3,4)));

      if (get_clear ==1 ){
         	txt_title.setText("FAINAL SCORE");
            }
      else {
         	txt_title.setText("GAME OVER");
         	// A game over counts as zero, so only a cleared round adds score to the total.
         	get_score =0;
            }
		txt_score.setText("LOVE   :"+ String.valueOf(get_score) );
//		SharedPreferencesを取得。
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
//		SharedPreferences.Editor取得。
		final SharedPreferences.Editor editor = pref.edit();
//		バイブレータ設定
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		flg_vibrator = pref.getBoolean("vibflg", true);

 		// Level 1 adds nothing from preferences; higher levels add the int stored under their own
 		// key, default 0. With level 2, score 30 and 40 stored under "level2", get_total is 70.
 		int get_cleared = 0;
		if (get_level > 1)
 		get_cleared = pref.getInt(prefLevel[get_level-1], 0);
//		アカウントエントリ用に点数を渡す
		get_total = get_score + get_cleared;

//		クリアしたスコアを記録
		GameMyEntry gamemyentry = new GameMyEntry(this,prefLevel[get_level-1], get_total);
		// Hands the level key and total to GameMyEntry as soon as the screen opens, before any
		// button is pressed.
		gamemyentry.onMyScoreEntry();

//    　リスタートボタン
    	btn_end.setOnClickListener(new OnClickListener(){
    		@Override
    		synchronized public void onClick(View arg0){
    			if (flg_end == false) {
    				flg_end = true;
    			    // Plays the sound, then opens PSMenu and finishes this screen so back does not
    			    // return here.
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
        			Intent intent = new Intent(PSEnd.this, PSMenu.class);
        			startActivity(intent);
        			finish();
    			}
    		}
    	});
 //      スコアボタン
    	btn_score.setOnClickListener(new OnClickListener(){
    		@Override
    		synchronized public void onClick(View arg0){
    			if (flg_up == false) {
    			    // Only opens the name dialog; the upload itself runs from the dialog's OK
    			    // button.
    			    soundPool.play(soundId,seVolume, seVolume, 1, 0,1f);
    				onScoreEntry();
    			}
    		}
    	});
//　		アカウント入力欄へ
		_editText = new EditText(this);
		_editText.setFocusable(true);
		_editText.setFocusableInTouchMode(true);
		// 最大入力文字数を設定
		InputFilter[] filters = new InputFilter[1];
		// Names longer than six characters cannot be typed.
		filters[0] = new InputFilter.LengthFilter(6);
		_editText.setFilters(filters);
		// キャッシュから保存済みのアカウント名をセットする
		_editText.setText(pref.getString("username", "Player"));


		// Built once and reused, so each press of the score button shows the same EditText with
		// whatever it last held.
		_alertDialog = new AlertDialog.Builder(this)
                          .setTitle( "Score entry" )
                          .setMessage("Enter your name")
                          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                            	    String name = _editText.getText().toString();
                                    // The name is saved before the upload, so it is prefilled next
                                    // time even if the upload fails.
                                    editor.putString( "username", name );
//                                * Editorにdataを保持させるには最後にcommit()をする必要がある
                                    editor.commit();
                                    registHighScore( name );
                               }
                          })
                          .setNegativeButton ("Cancel", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                            	    // Restores the field to the saved name so a cancelled edit is
                            	    // not shown on the next opening.
                            	    _editText.setText(pref.getString("username", "Player"));
                               }
                          })
                          .setView(_editText)  // EditTextを設定
                          .create();
  	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Frees the pool loaded in onCreate when the screen is destroyed.
		if(soundPool != null){
    		soundPool.release();
    	}
    }

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back acts like the restart button but without the sound or the flg_end guard.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent(PSEnd.this, PSMenu.class);
			startActivity(intent);
			finish();
			ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		return ret;
		}

	/**
     * スコアエントリー実行。
     */
	private void onScoreEntry()
    {
    	_alertDialog.show();
    }

     private void registHighScore( String name )
    {
    	Log.d("ps_end", String.valueOf(get_level));
    	// Levels 1 to 3 choose ids 57 to 59; any other level keeps the field's initial 16.
    	switch(get_level){
    	case 1:
    	server_no = 57;
    	break;
    	case 2:
      	server_no = 58;
    	break;
    	case 3:
      	server_no = 59;
    	break;
    	}

 		// The controller receives this activity and reports through onFinish; the button and flag
 		// change only when result is true, so a failed entry can be retried.
 		RegistScoreController controller = new RegistScoreController(server_no, get_total, name);
  		controller.setActivity( this );
        controller.setOnFinishListener( new HttpCommunicationListener()
                {
                	@Override
                    public void onFinish(boolean result){
                      Toast toast;
                      if(result == true){
                        btn_score.setEnabled(false);
                        flg_up = true;
                        toast = Toast.makeText
                          ( PSEnd.this, "Score entry completion.", Toast.LENGTH_LONG );
                      }else{
                        toast = Toast.makeText
                          ( PSEnd.this, "Score entry failure.", Toast.LENGTH_LONG );
                      }
                      toast.show();
                    }
                }
        );
        // Sends the request; its outcome is handled in the onFinish listener set above.
        controller.registScore();
 
//      スコアエントリー保存　ここまで
        }

    /**
     * メニュー押したときのイベント定義
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Fills the menu from R.menu.menu and returns the superclass result.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Rereads the saved flag each time the menu opens, so the label follows the stored value; the
	 * label names the action a tap will take, so Off shows while vibration is on.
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
	 * The vibration item flips the flag, saves it with commit and buzzes for 100 ms when it turns
	 * on; the other items open the store search or web page through ACTION_VIEW, or close the
	 * screen. The superclass result is returned in every case.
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
