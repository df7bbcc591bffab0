/*
 * Screen that hosts two fragments, a check-in fragment and a record fragment, in one container,
 * and switches between them by hiding one and showing the other. onCreate builds a JSONObject from
 * the dataObject extra, adds the userName extra to it as user_name, and passes the same object to
 * both fragments. When the check-in fragment reports a data reset, the record fragment is told to
 * reset as well. One click listener handles the back button and the two tab layouts, and updates
 * icons, text colours and the title to match the fragment shown.
 */
package com.telvora.working.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.fragment.CheckInFragment;
import com.telvora.working.lock.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考勤打卡界面
 */
public class InspectionActivity extends BaseActivity {
    /**
     * Stays null when the dataObject extra is missing, is empty or fails to parse; in that case
     * both fragments receive null.
     */
    private JSONObject dataObj;
    private TextView textViewTitle,textViewCheck,textViewRecord;
    private ImageView imageViewCheck,imageViewRecord;
    private List<Fragment> fragmentList;
    private CheckInFragment checkInFragment;
    private RecordFragment recordFragment;
    /**
     * Shared by back_rl, layoutCheck and layoutRecord. The tab cases rely on the fragmentList
     * order set in onCreate: index 0 is the check-in fragment and index 1 is the record fragment.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_rl:
                    finish();
                    break;
                case R.id.layoutCheck:
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragmentList.get(1))
                            .show(fragmentList.get(0)).commit();
                    imageViewCheck.setImageResource(R.mipmap.attendance_down);
                    imageViewRecord.setImageResource(R.mipmap.record);
                    textViewCheck.setTextColor(ContextCompat.getColor(InspectionActivity.this, R.color.green));
                    textViewRecord.setTextColor(ContextCompat.getColor(InspectionActivity.this, R.color.black));
                    textViewTitle.setText("签到");
                    break;
                case R.id.layoutRecord:
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragmentList.get(0))
                            .show(fragmentList.get(1)).commit();
                    imageViewCheck.setImageResource(R.mipmap.attendance_up);
                    imageViewRecord.setImageResource(R.mipmap.record_down);
                    textViewCheck.setTextColor(ContextCompat.getColor(InspectionActivity.this, R.color.black));
                    textViewRecord.setTextColor(ContextCompat.getColor(InspectionActivity.this, R.color.green));
                    textViewTitle.setText("记录");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        try {
            Intent intent = getIntent();
            String dataObject = intent.getStringExtra("dataObject");
            String userName = intent.getStringExtra("userName");
            // dataObj is created only for non-empty input, so user_name is added only when there
            // is an object to add it to.
            if (!TextUtils.isEmpty(dataObject)) {
                dataObj = new JSONObject(dataObject);
                dataObj.put("user_name",userName);
            }
        } catch (Exception e) {
            Log.e("adaaasas","InspectionActivity onCreate error:" + e.getMessage());
            showToast(e.getMessage());
        }
        if (savedInstanceState != null) {
            // Recreated (e.g. rotated): drop the fragments the manager restored, the pair below is added again.
            removeRestoredFragments(getSupportFragmentManager());
        }
        fragmentList = new ArrayList<>();
        checkInFragment = CheckInFragment.getInstance(dataObj);
        // The callback reads recordFragment when it fires, not when it is registered, so assigning
        // recordFragment a few lines later works as long as no reset is reported before that.
        checkInFragment.setOnDataResetListener(new CheckInFragment.OnDataResetListener() {
            @Override
            public void OnDataReset() {
                recordFragment.DataReset();
            }
        });
        recordFragment = RecordFragment.getInstance(dataObj);
        fragmentList.add(checkInFragment);
        fragmentList.add(recordFragment);
        // Both fragments are added hidden, and the tabs then toggle them with hide and show; this
        // keeps each fragment alive instead of replacing it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayoutAttendancel, checkInFragment).hide(checkInFragment)
                .add(R.id.frameLayoutAttendancel, recordFragment).hide(recordFragment).commit();
        // A separate transaction shows the check-in fragment as the starting tab; transactions run
        // in commit order, so this one runs after the adds.
        getSupportFragmentManager().beginTransaction().show(checkInFragment).commit();
        findViewById(R.id.back_rl).setOnClickListener(click);
        findViewById(R.id.layoutCheck).setOnClickListener(click);
        findViewById(R.id.layoutRecord).setOnClickListener(click);
        // These views are looked up after the listener is attached. That is fine because the
        // listener uses them only on a click, which cannot happen before onCreate returns.
        textViewTitle = findViewById(R.id.title_tv);
        textViewCheck = findViewById(R.id.textViewCheck);
        textViewRecord = findViewById(R.id.textViewRecord);
        imageViewCheck = findViewById(R.id.imageViewCheck);
        imageViewRecord = findViewById(R.id.imageViewRecord);
    }
}
