/*
 * Hosts two tabs, check-in (AttendanceFragment) and statistics (StatisticsFragment), in one
 * container. It switches tabs by hiding one fragment and showing the other instead of replacing
 * it, so the hidden fragment keeps its views and state. fragmentList holds check-in at index 0 and
 * statistics at index 1, and the click handler depends on that order. Each tab switch also swaps
 * the icons, the text colours and the title.
 */
package com.telvora.working.lock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.working.lock.R;
import com.telvora.working.lock.fragment.AttendanceFragment;
import com.telvora.working.lock.fragment.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends BaseActivity {
    private ImageView imageViewCheck;
    private ImageView imageViewStatistics;
    private TextView textViewCheck;
    private TextView textViewStatistics;
    private TextView textViewTitle;
    private AttendanceFragment attendanceFragment;
    private StatisticsFragment statisticsFragment;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // After recreation, the FragmentManager re-adds the old fragments. Without this removal,
        // the new instances would stack on top of them in the same container.
        if (savedInstanceState != null) {
            //重建时移除恢复的Fragment，下面重新添加
            removeRestoredFragments(getSupportFragmentManager());
        }
        fragmentList = new ArrayList<>();
        attendanceFragment = AttendanceFragment.getInstance();
        statisticsFragment = StatisticsFragment.getInstance();
        fragmentList.add(attendanceFragment);
        fragmentList.add(statisticsFragment);
        // Both fragments are added hidden in one transaction. A second transaction shows the
        // check-in tab, and transactions committed in turn run in that order.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayoutAttendancel, attendanceFragment)
                .hide(attendanceFragment)
                .add(R.id.frameLayoutAttendancel, statisticsFragment)
                .hide(statisticsFragment)
                .commit();

        getSupportFragmentManager().beginTransaction().show(attendanceFragment).commit();

        findViewById(R.id.back_rl).setOnClickListener(click);
        findViewById(R.id.layoutCheck).setOnClickListener(click);
        findViewById(R.id.layoutStatistics).setOnClickListener(click);

        // Looking these views up after the listeners are set is harmless, because no click can be
        // delivered before onCreate returns.
        textViewTitle = findViewById(R.id.title_tv);
        textViewCheck = findViewById(R.id.textViewCheck);
        textViewStatistics = findViewById(R.id.textViewStatistics);
        imageViewCheck = findViewById(R.id.imageViewCheck);
        imageViewStatistics = findViewById(R.id.imageViewStatistics);
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_rl:
                    finish();
                    break;
                case R.id.layoutCheck:
                    // This relies on index 1 being statistics and index 0 being check-in.
                    // Reordering the list adds would swap the tabs.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(fragmentList.get(1))
                            .show(fragmentList.get(0))
                            .commit();
                    // Icons ending in "_down" and green text mark the selected tab. The other tab
                    // gets its "_up" icon and black text.
                    imageViewCheck.setImageResource(R.mipmap.attendance_down);
                    imageViewStatistics.setImageResource(R.mipmap.statistics_up);
                    textViewCheck.setTextColor(ContextCompat.getColor(AttendanceActivity.this, R.color.green));
                    textViewStatistics.setTextColor(ContextCompat.getColor(AttendanceActivity.this, R.color.black));
                    textViewTitle.setText("签到");
                    break;
                case R.id.layoutStatistics:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(fragmentList.get(0))
                            .show(fragmentList.get(1))
                            .commit();
                    imageViewCheck.setImageResource(R.mipmap.attendance_up);
                    imageViewStatistics.setImageResource(R.mipmap.statistics_down);
                    textViewCheck.setTextColor(ContextCompat.getColor(AttendanceActivity.this, R.color.black));
                    textViewStatistics.setTextColor(ContextCompat.getColor(AttendanceActivity.this, R.color.green));
                    textViewTitle.setText("统计");
                    break;
            }
        }
    };
}
