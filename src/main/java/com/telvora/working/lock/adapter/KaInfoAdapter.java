/*
 * Feeds a list widget from a JSONArray of objects, and each row shows an object's name and its
 * end_time formatted as yyyy-MM-dd by Utils.stampToDate. setDatas only swaps the array reference,
 * so the list refreshes only after notifyDataSetChanged. getView reuses convertView through a
 * ViewHolder stored in the view's tag.
 */
package com.telvora.working.lock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaInfoAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray dataArray;
    private Utils util = new Utils();
    public KaInfoAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(JSONArray array) {
        dataArray = array;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the adapter can be attached before setDatas.
        return dataArray==null ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int i) {
        // A parse error or an out-of-range index gives null instead of throwing.
        JSONObject obj = null;
        try {
            if(dataArray != null){
                obj = dataArray.getJSONObject(i);
            }
        } catch (Exception e) {
        }

        return obj;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_kainfo, viewGroup, false);
                holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
                holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
                convertView.setTag(holder);
            }
            JSONObject obj =  dataArray.getJSONObject(i);
            String ttime = obj.getString("end_time");
            long time =0;
            // An empty end_time, or the literal text "null", leaves time at 0, and 0 is what
            // stampToDate receives.
            if(!TextUtils.isEmpty(ttime) && !ttime.equals("null")){
                time =Long.parseLong(ttime);
            }

            holder.textViewName.setText(obj.getString("name"));
            String daiteString = util.stampToDate(time,"yyyy-MM-dd");
            holder.textViewDate.setText(daiteString);
        } catch (Exception e) {
            Log.e("adaaasas", "KaInfoAdapter Error:"+e.getMessage());
        }
        return convertView;
    }

    /**
     * Holds a row's two text views so that reuse skips the lookups.
     */
    public final class ViewHolder {
        public TextView textViewName;
        public TextView textViewDate;
    }
}
