/*
 * Attendance screen for the current month: each time the fragment is shown after being hidden, it
 * formats the current year and month, shows that label, requests the month's check records and
 * lists one text line per day. Rows are rebuilt only when the server answers with code 200; other
 * codes show the server's message.
 */
package com.telvora.working.lock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsFragment extends Fragment {
    private static StatisticsFragment statisticsFragment;
    private Context mContext;
    private TextView textViewMonth;
    private ArrayAdapter<String> adapter;

    /**
     * Lazily created once; later calls return the same instance.
     */
    public static StatisticsFragment getInstance() {
        if (statisticsFragment == null) {
            statisticsFragment = new StatisticsFragment();
        }
        return statisticsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // The context is taken from the host activity here, so it is set only once a view has been
        // created.
        mContext = getActivity();
        textViewMonth = (TextView) view.findViewById(R.id.textViewMonth);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listViewStatistics)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Records load only when the fragment becomes visible after being hidden; creating the
            // view sends no request.
            getCheckRecord();
        }
    }

    /**
     * 本月考勤记录
     */
    private void getCheckRecord() {
        // The month is formatted as yyyy-MM from the device clock in the default time zone and
        // sent unencoded in the query.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        textViewMonth.setText(month);
        OkGo.<String>get("https://attendance.example/api/check/checkRecord?token=" + ShareprefaceUtils.readToken(mContext) + "&month=" + month)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Code is compared as a string, so a numeric 200 in the JSON also
                            // matches, because getString converts it.
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Old rows are cleared before the loop, so if the third day lacks
                                // a field, the exception stops the loop with the first two days
                                // shown.
                                adapter.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject day = data.getJSONObject(i);
                                    adapter.add(day.getString("date") + "  上班 " + day.getString("in_time")
                                            + "  下班 " + day.getString("out_time") + "  " + day.getString("state"));
                                }
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any failure, including a missing field or a non-JSON body, is only
                            // logged.
                            Log.e("adaaasas", "getCheckRecord error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The exception's class name and message become the toast text.
                        Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
