/*
 * Adds one new score to a best-99 list kept in the "prefkey" SharedPreferences under MyScore and
 * MyDate keys, each followed by subPrefID and a two-digit rank. onMyScoreEntry reads all 99 slots,
 * appends the new score with the current local time, sorts highest first and writes back the top
 * 99.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GameMyEntry {
	private Context context;
	private String subPrefID;
	private int entryScore;
	
	public GameMyEntry(Context context, String subPrefID, int entryScore) {
		this.context = context;
		this.subPrefID = subPrefID;
		this.entryScore = entryScore;
	}
	
	public void onMyScoreEntry(){
		SharedPreferences pref = context.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	    ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();
		// Unset slots read as score 0 with a placeholder date, so even an empty store yields 99
		// entries plus the new one.
		for(int i=0; i<99; i++) {
			int intRankNo = i + 1; 
		    String strRankNo = String.format("%02d", intRankNo);
			int intScore = pref.getInt("MyScore" + subPrefID + strRankNo, 0);
			String strDate = pref.getString("MyDate" + subPrefID + strRankNo, "9999/99/99 99:99:99");
			itemSort.add(new RankStrDelivery(intScore, strDate, "", ""));			
		}

		// ランキングに新データを追加
		Calendar calendar = Calendar.getInstance(); 
		int myYear = calendar.get(Calendar.YEAR);		
		int myMonth = calendar.get(Calendar.MONTH) + 1;		
		int myDay = calendar.get(Calendar.DAY_OF_MONTH);		
		int myHour = calendar.get(Calendar.HOUR_OF_DAY);		
		int myMinute = calendar.get(Calendar.MINUTE);		
		int mySecond = calendar.get(Calendar.SECOND);		

		// Zero-padded to a fixed 19-character layout, which GameRankMy splits into its first ten
		// characters and characters 11 to 18.
		String strDate = String.format("%04d", myYear) + "/" + String.format("%02d", myMonth) + "/" + String.format("%02d", myDay) + " " + String.format("%02d", myHour)  + ":" + String.format("%02d", myMinute)  + ":" + String.format("%02d", mySecond);
		itemSort.add(new RankStrDelivery(entryScore, strDate, "", ""));			
		
		// The rank-number slot carries the score here; val2 - val1 sorts highest first, and
		// because the sort is stable a new score that ties an old one lands below it.
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
				public int compare(RankStrDelivery o1, RankStrDelivery o2) {
				int val1 = o1.getRankNo();
				int val2 = o2.getRankNo();
				return val2 - val1;
			}
		});

		// Shared Preferenceに書き込み
		SharedPreferences.Editor editor = pref.edit();
		// Only the first 99 of the 100 sorted entries are written, so the lowest is dropped; with
		// a full list ending in 10, a new 5 is not kept.
		for(int i=0; i<99; i++) {
			int intRankNo = i + 1; 
		    String strRankNo = String.format("%02d", intRankNo);
			RankStrDelivery rsd = itemSort.get(i);
			editor.putInt("MyScore" + subPrefID + strRankNo, rsd.getRankNo());
			editor.putString("MyDate" + subPrefID + strRankNo, rsd.getItem1());
		}
		editor.commit();

	}
}
