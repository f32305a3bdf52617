/*
 * Fetches an online top-99 list for one game level through GetScoreController and shows it with
 * RankAdapter. onCreate maps the GameLevel extra 0, 1 or 2 to server number 57, 58 or 59, hides
 * the link button that GameRankMy uses, adds a banner ad and starts the request. The result
 * arrives in a listener that fills the list on success or goes to PSTitle on failure, doing
 * nothing once this activity is finishing. Back plays a click and reopens GameRankMy with the same
 * level, and onDestroy releases the SoundPool.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DRAVOTRA.LovePairsR.BaseActivity;
import com.DRAVOTRA.LovePairsR.PSTitle;
import com.DRAVOTRA.LovePairsR.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

public class GameRankWorld extends BaseActivity {
	private GetScoreController controller;
	private SoundPool soundPool;
	private ListView mListView;
	private TextView txtRankName, txtRankTouch;
	int game_level;
	/**
	 * Server number passed to GetScoreController; 16 remains only when game_level is not 0, 1 or
	 * 2.
	 */
	private int server_no = 16;
	private int soundId;
	private int streamId;
	private float spVolume = 0.5f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    //タイトルバーを非表示にする(これより前に実行)
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rank);

		soundPool = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
		soundId = soundPool.load( this, R.raw.se_title, 1 );
		
		Bundle extras = getIntent().getExtras();
		game_level = extras.getInt("GameLevel");

		// サーバーナンバーの取得
		switch(game_level) {
		case 0:
			server_no = 57;
			break;
		case 1:
			server_no = 58;
			break;
		case 2:
			server_no = 59;
			break;
		}		
		
		mListView = (ListView)findViewById(R.id.ranklistview);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});

		// The rank layout is shared with GameRankMy; its button for opening the world ranking has
		// no use on this screen, so it is removed from the layout.
		txtRankTouch = (TextView)findViewById(R.id.rank_tx_touch);
		txtRankTouch.setVisibility(View.GONE);

	    // 広告の表示
		LinearLayout layout = (LinearLayout)findViewById(R.id.adproxy);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);	

		// スコア表示
		onScoreEntry();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

        if( soundPool != null ){
            soundPool.stop( streamId );
            soundPool.release();
        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false; 
		
		// GameRankMy needs the GameLevel extra, so the same level is passed back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			streamId = soundPool.play( soundId, spVolume, spVolume, 1, 0, 1 );
			Intent intent = new Intent(GameRankWorld.this, GameRankMy.class);
			intent.putExtra("GameLevel", game_level);
			startActivity(intent);
			finish();
			ret = true; 
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	/**
	 * The listener runs once getHighScore completes, unless Back has already finished this
	 * activity. result false shows a failure toast, opens PSTitle and finishes this activity.
	 */
	private synchronized void onScoreEntry(){
		// A new controller is made on each call, and the listener reads its results back through
		// this field.
		controller = new GetScoreController(server_no);

		// Activity を設定
		controller.setActivity(this);

		// 取得する順位の設定
		controller.setRank(99);
		controller.setReverse(false);

		controller.setOnFinishListener(new HttpCommunicationListener() {

			public void onFinish(boolean result) {
			
				// After Back this screen is finishing, and the ranking it opened is already shown.
				if (isFinishing()) {
					return;
				}
				// The title is set only once a result arrives, so it keeps the layout's text while
				// the request runs.
				txtRankName = (TextView)findViewById(R.id.rankname);
				txtRankName.setText("World Ranking");

				Toast toast = null;

				if ( result ) {
					// スコアの取得完了の場合
		
					// データの表示
					toast = Toast.makeText(GameRankWorld.this, "High score acquisition completion.", Toast.LENGTH_LONG);
		        	// Can be null even on success; then the success toast still shows but no
		        	// adapter is set and the list stays empty.
		        	List<Score> scores = controller.getHighScoreList();
					if(scores != null) {
						List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
						int j=0;
				        for (Score data : scores) {
				        	int intRankNo = j + 1;
				        	// Rank numbers follow list order, 1 for the first score; the name goes
				        	// in item1 and the score as text in item21, as the row_world layout
				        	// expects.
				        	dataList.add(new RankStrDelivery(intRankNo, data.getName(), String.valueOf(data.getScore()), ""));
				        	j++;
				        }		
						RankAdapter rankAdapter = new RankAdapter(GameRankWorld.this, R.layout.row_world, dataList);
						ListView rankListView = (ListView)findViewById(R.id.ranklistview);
						rankListView.setAdapter(rankAdapter);
					}
	
				} else {
					// 取得失敗の場合
					toast = Toast.makeText(GameRankWorld.this, "High score acquisition failure.", Toast.LENGTH_LONG);
					// Failure leaves for PSTitle rather than GameRankMy; the toast below is still
					// shown after finish because toasts are displayed by the system.
					Intent intent = new Intent(GameRankWorld.this, PSTitle.class);
					startActivity(intent);
					finish();
				}
				toast.show();
			}
		});

		// スコア取得
		controller.getHighScore();
	
	}
}
