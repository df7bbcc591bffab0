/*
 * Backs a ListView of lines from a JSONArray. setDatas swaps in the array, getCount and getItem
 * read it, and getView inflates or reuses an item_line row through a ViewHolder. getView then
 * fills the name, a start-end time range, and a status label with a matching image. The array is
 * read on each call rather than copied, and nothing here triggers a redraw when it is replaced.
 * Any exception while binding is logged, and the row is returned as it stands.
 */
package com.telvora.working.lock.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.working.lock.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineAdapter extends BaseAdapter {
    private JSONArray dataArray;
    private Context mContext;

    public LineAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the array reference only, so the caller must call notifyDataSetChanged afterwards for
     * the list to redraw.
     */
    public void setDatas(JSONArray dataArray) {
        this.dataArray = dataArray;
    }

    @Override
    public int getCount() {
        // A null array, as before setDatas is first called, counts as zero rows.
        return dataArray == null ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no array is set, or when the entry at position is missing or is not a
        // JSON object, because the exception is swallowed.
        JSONObject data = null;
        try {
            if (dataArray != null) {
                data = dataArray.getJSONObject(position);
            }
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // A recycled row already carries the ViewHolder that the inflate branch stored as its
            // tag, so the child lookups are skipped.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // Passing parent with attachToRoot false gives the row its layout params without
                // adding it to the parent; the list adds it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_line, parent, false);
                holder.textViewLineName = convertView.findViewById(R.id.textViewLineName);
                holder.textViewTime = convertView.findViewById(R.id.textViewTime);
                holder.textViewButton = convertView.findViewById(R.id.textViewButton);
                holder.imageViewButton = convertView.findViewById(R.id.imageViewButton);
                convertView.setTag(holder);
            }

            JSONObject data = dataArray.getJSONObject(position);
            String lineName = data.getString("name");
            // Joins the two fields with a hyphen, so 08:00 and 09:30 become 08:00-09:30.
            String time = data.getString("start_time") + "-" + data.getString("end_time");
            // status is read as a string, so the switch below compares text such as "2", not
            // numbers.
            String stateIndex = data.getString("status");

            holder.textViewLineName.setText(lineName);
            holder.textViewTime.setText(time);
            // Attaches the whole JSON record to the time view, so code holding that view can read
            // the row's data back with getTag.
            holder.textViewTime.setTag(data);

            // 1不开始 2进行中 3过期
            switch (stateIndex) {
                // A status other than 1, 2 or 3 matches no case, so a reused row keeps the label
                // and image it showed before.
                case "1": {
                    holder.textViewButton.setText("未开始");
                    holder.imageViewButton.setBackgroundResource(R.mipmap.inspection_line3);
                    break;
                }
                case "2": {
                    holder.textViewButton.setText("正在进行");
                    holder.imageViewButton.setBackgroundResource(R.mipmap.inspection_line1);
                    break;
                }
                case "3": {
                    holder.textViewButton.setText("已过期");
                    holder.imageViewButton.setBackgroundResource(R.mipmap.inspection_line2);
                    break;
                }
            }

        } catch (Exception ex) {
            // A missing key or a bad position ends binding here, and the row is still returned,
            // possibly only partly filled.
            Log.e("adaaasas","LineAdapter Error:"+ex.getMessage());
        }
        return convertView;
    }

    /**
     * Caches the four child views of an item_line row, so findViewById runs once per inflated row.
     */
    public final class ViewHolder {
        public TextView textViewLineName;
        public TextView textViewTime;
        public TextView textViewButton;
        public ImageView imageViewButton;
    }
}
