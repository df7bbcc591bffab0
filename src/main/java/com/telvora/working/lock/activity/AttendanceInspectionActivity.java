/*
 * Menu screen with two images: one opens AttendanceActivity, the other opens
 * InspectionLineActivity, and the back area closes the screen.
 */
package com.telvora.working.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvora.working.lock.R;

public class AttendanceInspectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendanceinspection);

        findViewById(R.id.imageView1).setOnClickListener(click);
        findViewById(R.id.imageView2).setOnClickListener(click);
        findViewById(R.id.back_rl).setOnClickListener(click);
    }

    /**
     * One listener serves all three views by switching on the clicked view's id. Ids not listed in
     * the switch do nothing. Each started activity sits on top of this one, so pressing back there
     * returns to this screen.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imageView1:
                    startActivity(new Intent(AttendanceInspectionActivity.this, AttendanceActivity.class));
                    break;
                case R.id.imageView2:
                    startActivity(new Intent(AttendanceInspectionActivity.this, InspectionLineActivity.class));
                    break;
                case R.id.back_rl:
                    finish();
                    break;
            }
        }
    };
}
