/*
 * ArrayAdapter that binds each RankStrDelivery to a row layout given by resource ID, filling four
 * text views: rank number, item1, item21 and item22. Both ranking screens use it with different
 * row layouts, each of which must contain all four view IDs.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DRAVOTRA.LovePairsR.R;

import java.util.List;

public class RankAdapter extends ArrayAdapter<RankStrDelivery> {

    private List<RankStrDelivery> items;
    private LayoutInflater inflater;
    private int intRid;

    public RankAdapter(Context context, int resourceId, List<RankStrDelivery> items) {
        super(context, resourceId, items);
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        intRid = resourceId;
    }

    public List<RankStrDelivery> test() {
    	return items;
    }

    /**
     * Reuses convertView when the list offers one and inflates a new row otherwise; all four
     * fields are set on every call, so a recycled row keeps no stale text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(intRid, null);
        }
        
        RankStrDelivery row = items.get(position);

        TextView txtRankNo = (TextView) v.findViewById(R.id.txtRankNo);
        // The int is turned into text first, because setText with a bare int would be taken as a
        // string resource ID.
        txtRankNo.setText(String.valueOf(row.getRankNo()));

        TextView txtItem1 = (TextView) v.findViewById(R.id.txtItem1);
        txtItem1.setText(row.getItem1());   

        TextView txtItem21 = (TextView) v.findViewById(R.id.txtItem21);
        txtItem21.setText(row.getItem21());   

        TextView txtItem22 = (TextView) v.findViewById(R.id.txtItem22);
        txtItem22.setText(row.getItem22());   

        return v;

    }
}
