/*
 * Shows the user's selected house entry (its buname and door_name) and the cards tied to it, and
 * lets the user send a card delay command to BleOpendoorService over Bluetooth. onCreate wires the
 * views, registers bleReceiver and calls getDataHttp. That request fills dataArray and picks an
 * entry into job, and kaInfoHttp then loads the cards for job into adapter. Returning from
 * MyRoomActivity with an index replaces job and reloads the cards. Tapping a card starts the
 * service with command 7, and the service's broadcasts become a device picker (command 8) or
 * status dialogs, all held in the shared dialog field.
 */
package com.telvora.working.lock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.KaInfoAdapter;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.service.BleOpendoorService;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoDelayActivity extends Activity {
    private KaInfoAdapter adapter;
    /**
     * The selected entry from dataArray. Its door_name, plot_id, build_name and unit_name form
     * kaInfoHttp's query, and it is set either by getDataHttp (the last element) or by
     * onActivityResult (the chosen index).
     */
    private JSONObject job;
    /**
     * The one loading or status dialog this screen tracks. Each broadcast case passes it to
     * LoadingUtils.closeDialog before replacing it.
     */
    private Dialog dialog;
    private TextView textViewMyPark;
    private ListView kaInfoListView;
    /**
     * The full list from getDataHttp. onActivityResult indexes into it, so while it is still null,
     * a result from MyRoomActivity fails inside that method's catch and changes nothing.
     */
    private JSONArray dataArray;
    private Utils util;

    private AlertDialog.Builder builderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_delay);
        kaInfoListView = findViewById(R.id.listViewKaInfo);
        textViewMyPark = findViewById(R.id.textViewPark);
        // Both targets share onClickListener, which tells them apart by view id.
        findViewById(R.id.textViewSwitch).setOnClickListener(onClickListener);
        findViewById(R.id.back_rl).setOnClickListener(onClickListener);
        util = new Utils();

        adapter = new KaInfoAdapter(this);
        kaInfoListView.setAdapter(adapter);
        kaInfoListView.setOnItemClickListener(onItemClickListener);


        // The action string must match the one bleReceiver checks. The receiver stays registered
        // until onDestroy.
        IntentFilter filer = new IntentFilter();
        filer.addAction("com.telvora.working.lock.service.INTENT_ACTION");
        registerReceiver(bleReceiver, filer);

        getDataHttp();
    }
    /**
     * Sends a GET with the stored token and a plot id that is read from preferences under the
     * stored phone number.
     */
    private void getDataHttp(){
        OkGo.<String>get("https://kd.lockvendor.example/api/api/my_house_back?token="
                + ShareprefaceUtils.readToken(this) + "&plot_id="
                + ShareprefaceUtils.readDCD(this, ShareprefaceUtils.readPhone(this))).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean success = jsonObject.getBoolean("succ");
                    String msg =  jsonObject.getString("msg");
                    if (success){
                        dataArray = jsonObject.getJSONArray("data");
                        // Takes the last entry, so with 3 entries index 2 is chosen. An empty
                        // array gives index -1, which throws a JSONException that the catch
                        // swallows, leaving job unchanged.
                        job = dataArray.getJSONObject(dataArray.length()-1);
                        textViewMyPark.setText(job.getString("buname") + " " + job.getString("door_name"));
                    }else {
                        Toast.makeText(AutoDelayActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block runs even after a parse failure, so the card list loads
                    // whenever job holds any entry, including one set earlier.
                    if(job!=null)
                        kaInfoHttp();
                }

            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(AutoDelayActivity.this, response.message(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds a POST whose query comes from job. Only build_name and unit_name are URL-encoded as
     * UTF-8. A missing key or an encoding failure is logged and no request is sent.
     */
    private void kaInfoHttp(){
        try{
        OkGo.<String>post("https://kd.lockvendor.example/api/api/ka_info?did_name=" + job.getString("door_name")
                + "&plot_id=" + job.getString("plot_id") + "&build_name="
                + URLEncoder.encode(job.getString("build_name"),"utf-8")
                + "&unit_name=" + URLEncoder.encode(job.getString("unit_name"),"utf-8")).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    JSONArray array = jsonObject.getJSONArray("data");
                    String msg = jsonObject.getString("msg");
                    // A non-empty array replaces the adapter's data and redraws the list. An empty
                    // one keeps the previous list and shows the server's msg instead.
                    if ( array.length()!=0){
                        adapter.setDatas(array);
                        adapter.notifyDataSetChanged();

                    }else {
                        Toast.makeText(AutoDelayActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }



            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(AutoDelayActivity.this, response.message(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        }catch (Exception e){
            Log.e("adaaasas","AutoDelayActivity Error:"+e.getMessage());
        }
    }
    /**
     * Lists the device names the service found. Picking one closes the picker, shows a loading
     * dialog and asks the service to run command 8 on that name.
     */
    private void showListDialog(final String[] deviceList) {
        builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("周边设备");
        builderDialog.setItems(deviceList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is stored in the activity field, not in the click's dialog parameter,
                // so the next broadcast from the service can close it.
                AutoDelayActivity.this.dialog = LoadingUtils.createLoadingDialog(AutoDelayActivity.this, "请稍侯...");
                Intent intent = new Intent(AutoDelayActivity.this, BleOpendoorService.class);
                intent.putExtra("command_state", 8);
                intent.putExtra("device_nickname", deviceList[which]);
                startService(intent);
            }
        });
        builderDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//获取返回值
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            try {
                // A missing "result" extra defaults to -1, which means no selection was made. A
                // null data Intent or an out-of-range index ends in the empty catch.
                if (-1 != data.getIntExtra("result", -1)) {
                    int index = data.getIntExtra("result", -1);
                    job = dataArray.getJSONObject(index);
                    textViewMyPark.setText(job.getString("buname") + " " + job.getString("door_name"));
                    kaInfoHttp();
                }
            } catch (Exception e) {
            }
        }


    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewSwitch:
                    Intent intent = new Intent();
                    intent.setClass(AutoDelayActivity.this, MyRoomActivity.class);
                    intent.putExtra("state", 1);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.back_rl:
                    finish();

                    break;
            }
        }
    };

    /**
     * Sends a delay request for the tapped card.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // opendoorEventLock is a global flag in BaseApplication. Taps are ignored while it
                // is true, and this listener sets it but never clears it.
                if(!BaseApplication.getInstance().opendoorEventLock) {
                    BaseApplication.getInstance().opendoorEventLock = true;
                    dialog = LoadingUtils.createLoadingDialog(AutoDelayActivity.this, "请稍侯...");
                    Intent intent = new Intent(AutoDelayActivity.this, BleOpendoorService.class);
                    // This local job shadows the field. It is the tapped card row, not the
                    // selected house entry.
                    JSONObject job = (JSONObject) adapter.getItem(position);
                    // end_time is parsed as a long timestamp and formatted as yyyyMMdd. A
                    // non-numeric value throws here, after the flag and the loading dialog are
                    // already set, and startService is then skipped.
                    String endTime = util.stampToDate(Long.parseLong(job.getString("end_time")), "yyyyMMdd");
                    intent.putExtra("command_state", 7);
                    intent.putExtra("card_number", job.getString("card_number"));
                    intent.putExtra("end_time", endTime);
                    startService(intent);
                }
            }catch (Exception e){

            }
        }
    };

    /**
     * Handles the service's status codes 2, 4, 5 and 6. A missing OPENDOOR_BROADCAST_ACTION extra
     * reads as 0 and falls to the default case, which does nothing.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.telvora.working.lock.service.INTENT_ACTION".equals(intent.getAction())) {
                    int opendoor_broadcast_action = intent.getIntExtra("OPENDOOR_BROADCAST_ACTION", 0);
                    switch (opendoor_broadcast_action) {
                        case 2: // devices discovered
                            LoadingUtils.closeDialog(dialog);
                            final String[] deviceList = intent.getStringArrayExtra("DEVICES");
                            showListDialog(deviceList);
                            break;
                        case 4: // delay command accepted
                            LoadingUtils.closeDialog(dialog);
                            dialog = LoadingUtils.createLoadingDialog(AutoDelayActivity.this, "操作成功，请在60秒内刷卡延期");
                            // The Handler binds to the main looper because onReceive runs on the
                            // main thread for a receiver registered without a handler. The success
                            // dialog closes after 5000 ms, while the failure and no-device dialogs
                            // close after 2000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Closes whatever dialog holds when the delay ends, which
                                        // may be a newer dialog if another broadcast has replaced
                                        // it by then.
                                        LoadingUtils.closeDialog(dialog);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 5000);
                            break;
                        case 5: // delay failed
                            LoadingUtils.closeDialog(dialog);
                            dialog = LoadingUtils.createLoadingDialog(AutoDelayActivity.this, "延期失败 ", false, false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LoadingUtils.closeDialog(dialog);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 2000);
                            break;
                        case 6: // no device found
                            LoadingUtils.closeDialog(dialog);
                            dialog = LoadingUtils.createLoadingDialog(AutoDelayActivity.this, "未搜索到设备 ", false, false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LoadingUtils.closeDialog(dialog);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 2000);
                            break;
                        default:
                            break;
                    }
                }
            }catch (Exception e){
                // Any exception raised while handling a broadcast is shown to the user as a long
                // toast.
                Toast.makeText(AutoDelayActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Without it, the destroyed activity
        // would keep receiving broadcasts.
        unregisterReceiver(bleReceiver);
    }
}
