/*
 * Shows one user's name and a list of records fetched from the backend for the current plot and
 * that user's id. The data object comes in through getInstance and is held in a static field,
 * which both onCreateView and the request read. A response whose "code" is "200" fills the
 * adapter; any other code shows "msg" in a toast. Exceptions are logged rather than thrown, and
 * DataReset lets the host reload the list.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.RecordAdapter;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONObject;

public class RecordFragment extends Fragment {

    /**
     * One shared fragment, returned by every getInstance call.
     */
    private static RecordFragment recordFragment = null;
    /**
     * Static, so each getInstance call replaces the object used by the next view build or request.
     */
    private static JSONObject dataObj = null;
    private Context mContext;
    private ListView listViewRecord;
    private RecordAdapter adapter;
    private TextView textViewUserName;

    /**
     * Always returns the same fragment but stores obj each time. The name label is set only in
     * onCreateView, so a newer obj reaches the list through DataReset but leaves the label
     * unchanged until the view is rebuilt.
     */
    public static RecordFragment getInstance(JSONObject obj) {
        if (recordFragment == null) {
            recordFragment = new RecordFragment();
        }
        dataObj = obj;
        return recordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        // Any failure here, such as a null dataObj or a missing "user_name", is logged, and the
        // view is returned only partly set up.
        try {
            mContext = getActivity();
            textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
            textViewUserName.setText(dataObj.getString("user_name"));
            adapter = new RecordAdapter(mContext);
            listViewRecord = (ListView) view.findViewById(R.id.listViewRecord);
            listViewRecord.setAdapter(adapter);
            getVestedRecord();
        } catch (Exception e) {
            Log.e("adaaasas", "RecordFragment onCreate error:" + e.getMessage());
        }
        return view;
    }

    /**
     * Reloads the list using whatever dataObj currently holds.
     */
    public void DataReset() {
        getVestedRecord();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getVestedRecord() {
        try {
            // plot_id is the value readDCD stores under the user's phone; father_id is dataObj's
            // "id". If that key is missing, getString throws and the catch below stops the request
            // from being sent.
            GetRequest request = OkGo.get("https://api.doorlock.example/api/check/vestedRecord?" +
                    "token=" + ShareprefaceUtils.readToken(mContext)
                    + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))
                    + "&father_id=" + dataObj.getString("id"));
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jt = new JSONObject(response.body());
                        // Android's getString also turns a numeric 200 into "200", so a numeric
                        // code and a string code both match here.
                        if ("200".equals(jt.getString("code"))) {
                            // The adapter is given the new array and then told to redraw; without
                            // notifyDataSetChanged the list would keep showing the old rows.
                            adapter.setDatas(jt.getJSONArray("data"));
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, jt.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("adaaasas", "getCheckList error:" + e.getMessage());
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // On failure the exception text is shown briefly.
                    Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("adaaasas", "getVestedRecord error:" + e.getMessage());
        }
    }
}
