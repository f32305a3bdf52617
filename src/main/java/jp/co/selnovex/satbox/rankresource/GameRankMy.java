/*
 * Shows the player's locally stored best-99 scores for one game level and links to the online
 * ranking. onCreate reads the GameLevel extra, maps 0, 1 and 2 to the suffixes level1, level2 and
 * level3 that GameMyEntry writes under, fills the list from SharedPreferences and adds a banner
 * ad. The ranking button and the Back key each play a click sound, open the next screen and finish
 * this one. The SoundPool made in onCreate is stopped and released in onDestroy.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DRAVOTRA.LovePairsR.BaseActivity;
import com.DRAVOTRA.LovePairsR.PSMenu;
import com.DRAVOTRA.LovePairsR.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class GameRankMy extends BaseActivity {

    private SoundPool soundPool;
  	private ListView mListView;
	private Button btn_world_ranking;
	private TextView txtRankName;

	private int soundId;	
	private int streamId;
    /**
     * Left and right volume for every click, on SoundPool's 0.0 to 1.0 scale.
     */
    private float spVolume = 0.5f;		
    
    /**
     * Stays empty when game_level is not 0, 1 or 2, so onScoreEntry then reads keys with no level
     * suffix.
     */
    private String rankno = "";
    private int game_level = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		//タイトルバーを非表示にする(これより前に実行)
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rank);

		soundPool = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
		soundId = soundPool.load( this, R.raw.se_title, 1 );

		// Callers must put GameLevel in the intent; a bundle without that key gives level 0, which
		// maps to level1.
		Bundle extras = getIntent().getExtras();
		game_level = extras.getInt("GameLevel");
		
		// 世界のランキングを見るタッチ
		btn_world_ranking = (Button)findViewById(R.id.rank_tx_touch);
		btn_world_ranking.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// streamId is kept so onDestroy can stop the last sound played.
				streamId = soundPool.play( soundId, spVolume, spVolume, 1, 0, 1 );
				Intent intent = new Intent(GameRankMy.this, GameRankWorld.class);
				intent.putExtra("GameLevel", game_level);
				startActivity(intent);
				// This screen is removed, and GameRankWorld's Back handler starts a fresh one with
				// the same level instead of returning through the back stack.
				finish();
			}
		});		
		
		switch(game_level) {
		case 0:
			rankno = "level1";
			break;
		case 1:
			rankno = "level2";
			break;
		case 2:
			rankno = "level3";
			break;
		}
		
		mListView = (ListView)findViewById(R.id.ranklistview);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});
		
		// スコア表示
		onScoreEntry(rankno);	
		
	    // 広告の表示
		LinearLayout layout = (LinearLayout)findViewById(R.id.adproxy);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
			
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

        // Stops the last click, then frees the pool; a released pool cannot be played again.
        if( soundPool != null ){
            soundPool.stop( streamId );
            soundPool.release();
        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false; 
		
		// Back opens PSMenu rather than the previous screen and returns true so the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			streamId = soundPool.play( soundId, spVolume, spVolume, 1, 0, 1 );
			Intent intent = new Intent(GameRankMy.this, PSMenu.class);
			startActivity(intent);
			finish();
			ret = true; 
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	/**
	 * Builds rows for ranks 1 to 99 from the same keys GameMyEntry writes, so unset slots show
	 * score 0 and the placeholder date; each row is rank, score text, date part and time part for
	 * the row_my layout.
	 */
	private synchronized void onScoreEntry(String subPrefID){
		txtRankName = (TextView)findViewById(R.id.rankname);
		txtRankName.setText("My Ranking Best99");
		SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();

		for(int i=0; i<99; i++) {
			int intRankNo = i + 1; 
		    String strRankNo = String.format("%02d", intRankNo);
		    String strScore = String.valueOf(pref.getInt("MyScore" + subPrefID + strRankNo, 0));
		    String strDate = pref.getString("MyDate" + subPrefID + strRankNo, "9999/99/99 99:99:99");
		    // Assumes the 19-character stored layout; a shorter stored string would make substring
		    // throw.
		    String strYMD = strDate.substring(0, 10);
		    String strHMS = strDate.substring(11, 19);
		    dataList.add(new RankStrDelivery(intRankNo, strScore, strYMD, strHMS));			
		}
		RankAdapter rankAdapter = new RankAdapter(this, R.layout.row_my, dataList);
		ListView rankListView = (ListView)findViewById(R.id.ranklistview);
		rankListView.setAdapter(rankAdapter);
	    	    
	}

}
