/*
 * Shows the list of lines returned by the vestedList endpoint for the plot saved under the current
 * phone, and opens InspectionActivity for a tapped row whose status is "2". onCreate wires the
 * back button and row clicks, attaches the LineAdapter, and only then calls getLineData. The
 * success callback of getLineData fills the adapter, stores user_name and reveals bottomLine. The
 * click handler forwards userName, which is null until a load has succeeded.
 */
package com.telvora.working.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.LineAdapter;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONObject;

/**
 * 巡逻线路
 */
public class InspectionLineActivity extends BaseActivity {
  private ListView listViewLine;
  private View bottomLine;
  private LineAdapter adapter;
  /**
   * Set from data.user_name on each successful load and sent to InspectionActivity; it is null
   * before then.
   */
  private String userName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_inspection_line);
    adapter = new LineAdapter(this);
    bottomLine=findViewById(R.id.bottomLine);

    findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    listViewLine = findViewById(R.id.listViewLine);
    listViewLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        try {
          // Reads the row's JSON back from the view tags the LineAdapter set: the row tag must be
          // a ViewHolder and its textViewTime tag a JSONObject, otherwise the exception is only
          // logged and the tap does nothing.
          LineAdapter.ViewHolder holder = (LineAdapter.ViewHolder) view.getTag();
          JSONObject jsonObject = (JSONObject) holder.textViewTime.getTag();
          String status = jsonObject.getString("status");
          if ("2".equals(status)) {
            Intent intent = new Intent();
            intent.setClass(InspectionLineActivity.this, InspectionActivity.class);
            // Passes the item as text; string concatenation turns a null item into "null" rather
            // than failing.
            intent.putExtra("dataObject", "" + adapter.getItem(position));
            intent.putExtra("userName", userName);
            startActivity(intent);
          }
        } catch (Exception ex) {
          Log.e("adaaasas", "LineList ItemClick error:" + ex.getMessage());
        }

      }
    });
    listViewLine.setAdapter(adapter);

    getLineData();
  }

  /**
   * 获取巡逻的线路
   */
  private void getLineData() {
    // The plot id is looked up by the stored phone number, so it belongs to the account currently
    // saved in preferences.
    String url = "https://lock.example/api/check/vestedList"
            + "?token=" + ShareprefaceUtils.readToken(InspectionLineActivity.this)
            + "&plot_id=" + ShareprefaceUtils.readDCD(this, ShareprefaceUtils.readPhone(this));//小区
    OkGo.<String>post(url).tag(this).execute(new StringCallback() {
      @Override
      public void onSuccess(Response<String> response) {
        try {
          JSONObject jsonObject = new JSONObject(response.body());
          // Android's getString also converts a numeric code, so both "200" and 200 reach the
          // success branch; any other code shows the server's msg.
          if ("200".equals(jsonObject.getString("code"))) {

            JSONObject data = jsonObject.getJSONObject("data");

            userName = data.getString("user_name");
            // Replaces the adapter's data with the list array; notifyDataSetChanged is what makes
            // the ListView redraw.
            adapter.setDatas(data.getJSONArray("list"));
            adapter.notifyDataSetChanged();
            bottomLine.setVisibility(View.VISIBLE);
          } else {
            showToast(jsonObject.getString("msg"));
          }
        } catch (Exception ex) {
          Log.e("adaaasas", "getLineData error:" + ex.getMessage());
        }
      }

      @Override
      public void onError(Response<String> response) {
        // Network failures show the response message, while parse failures above are only logged,
        // with no toast.
        super.onError(response);
        showToast(response.message());
      }
    });

  }
}
