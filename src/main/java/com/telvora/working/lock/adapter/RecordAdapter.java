/*
 * Feeds a classic ListView from a JSONArray of records. setDatas swaps the array, and getCount,
 * getItem and getView all read that same field. Each row shows a time, a device name, and a status
 * label and icon chosen from the record's status value. Row views are recycled by storing a
 * ViewHolder in each view's tag.
 */
package com.telvora.working.lock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordAdapter extends BaseAdapter {
    private Context mContext; // 运行上下文
    /**
     * This is null until setDatas is called, and while it is null getCount reports 0 rows.
     */
    private JSONArray dataArray;

    private Utils util = new Utils();// 工具类

    public RecordAdapter(Context context) {
        mContext = context; // 获取上下文
    }

    /** 载入返回参数 */
    public void setDatas(JSONArray data) {
        // Keeps the given array by reference only, and the list shows new data only after
        // notifyDataSetChanged is called on this adapter.
        dataArray = data;
    }

    /** 获取总数 */
    public int getCount() {
        return (dataArray == null) ? 0 : dataArray.length();
    }

    /** 获取对应数据 */
    public Object getItem(int position) {
        JSONObject obj = null;
        try {
            // A null array, an index out of range or a non-object entry all yield null rather than
            // an exception.
            obj = (dataArray != null) ? dataArray.getJSONObject(position) : null;
        } catch (Exception e) {
        }
        return obj;
    }

    /** 获取条目ID */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View llContent = null; // 条目布局
        ViewHolder holder = null;

        // 初始显示
        try {
            // A recycled view already carries its ViewHolder as its tag, so the four findViewById
            // lookups run only when a new row is inflated.
            if (convertView != null) {
                llContent = convertView; // 整体
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // Passing parent with false gives the row the list's layout params without
                // attaching it, because the ListView attaches the returned view itself.
                llContent = LayoutInflater.from(mContext).inflate(
                        R.layout.item_record, parent, false); // 取得布局

                holder.imageViewIco = (ImageView) llContent.findViewById(R.id.imageViewIco);
                holder.textViewTime = (TextView) llContent.findViewById(R.id.textViewTime);
                holder.textViewDevice = (TextView) llContent.findViewById(R.id.textViewDevice);
                holder.textViewStatus = (TextView) llContent.findViewById(R.id.textViewStatus);

                llContent.setTag(holder); // 保存布局
            }

            // dataArray is read directly here, so this relies on setDatas having been called, and
            // any JSON error goes to the catch below.
            JSONObject obj = dataArray.getJSONObject(position);

            // Only the status string "2" gives the red checked label and the yes icon. Any other
            // value, for example "1", gives the grey unchecked state.
            if ("2".equals(obj.getString("status"))) {
                holder.textViewStatus.setText("已检");
                holder.textViewStatus.setTextColor(Color.parseColor("#DC143C"));

                holder.imageViewIco.setImageResource(R.mipmap.record_line_yes);
            } else {
                holder.textViewStatus.setText("未检");
                holder.textViewStatus.setTextColor(Color.parseColor("#ADADAD"));

                holder.imageViewIco.setImageResource(R.mipmap.record_line_no);
            }
            holder.textViewTime.setText(obj.getString("vesed_time"));
            holder.textViewDevice.setText(obj.getString("name"));

        } catch (Exception e) {
            // Errors are only logged, so a recycled row keeps whatever values it last showed.
            Log.e("adaaasas", "KaInfoAdapter Error:" + e.getMessage());
        }

        return llContent;
    }

    /** 缓存容器类 */
    public final class ViewHolder {
        public ImageView imageViewIco;//状态图标
        public TextView textViewTime;//时间
        public TextView textViewDevice;//设备
        public TextView textViewStatus;//状态
    }
}
