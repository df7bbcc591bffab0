/*
 * Lets the user choose either a tip option, or one of five slots for today or for tomorrow, and
 * returns that choice to the calling activity. Two int fields hold the state: period (-1 nothing
 * chosen, 0 tip, 1 today, 2 tomorrow) and hopeTime (-1 none, or slot 1 to 5). The day buttons set
 * period, show the matching slot row and clear any slot. The slot views go through timeOnClick
 * into initState, which redraws all ten slots and sets hopeTime. submit checks the pair, builds a
 * display string from string resources and finishes with result code 109.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvora.working.lock.R;

public class HopeTimeActivity extends BaseActivity {

    /**
     * These fields are filled by HopeTimeActivity_ViewBinding when ButterKnife.bind runs, and are
     * null before that; they are package-private because that binding class assigns them directly.
     */
    @BindView(R.id.tip_iv)
    ImageView tipIv;
    @BindView(R.id.today_iv)
    ImageView todayIv;
    @BindView(R.id.tomorrow_iv)
    ImageView tomorrowIv;
    @BindView(R.id.today_ll)
    LinearLayout todayLL;
    @BindView(R.id.tomorrow_ll)
    LinearLayout tomorrowLL;
    @BindView(R.id.today_tv1)
    TextView today1Tv;
    @BindView(R.id.today_tv2)
    TextView today2Tv;
    @BindView(R.id.today_tv3)
    TextView today3Tv;
    @BindView(R.id.today_tv4)
    TextView today4Tv;
    @BindView(R.id.today_tv5)
    TextView today5Tv;
    @BindView(R.id.tomorrow_tv1)
    TextView tomorrow1Tv;
    @BindView(R.id.tomorrow_tv2)
    TextView tomorrow2Tv;
    @BindView(R.id.tomorrow_tv3)
    TextView tomorrow3Tv;
    @BindView(R.id.tomorrow_tv4)
    TextView tomorrow4Tv;
    @BindView(R.id.tomorrow_tv5)
    TextView tomorrow5Tv;

    /**
     * The activity itself, used as the Context for the ContextCompat drawable and colour lookups
     * in initState.
     */
    Context mContext = this;
    /**
     * Selected day group: -1 until a day button is pressed, 0 tip, 1 today, 2 tomorrow; only the
     * three day handlers set it.
     */
    int period = -1;
    /**
     * Selected slot 1 to 5 within the chosen day, or -1; today and tomorrow slots share the codes
     * 1 to 5, so period is what tells the two days apart.
     */
    int hopeTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks up each id in
        // the content view and throws if a required one is missing.
        setContentView(R.layout.activity_hope_time);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.submit_tv)
    public void submit(){
        // A slot is required unless the tip is chosen. This also blocks a submit with nothing
        // picked at all, because period -1 is not 0 and hopeTime is still -1.
        if (-1 == hopeTime && 0 != period) {
            showToast(R.string.hope_time_ps);
            return;
        }
        // The text is the day prefix followed by the slot text; for period 0, hopeTime is -1, so
        // the switch adds nothing. Example: tapping tomorrow and then tomorrow_tv3 gives period 2
        // and hopeTime 3, so time = hope_time_tomorrow + hope_time_time3.
        String time = "";
        if (0 == period) {
            time = getResources().getString(R.string.hope_time_tip);
        } else if (1 == period) {
            time = getResources().getString(R.string.hope_time_today);
        } else if (2 == period) {
            time = getResources().getString(R.string.hope_time_tomorrow);
        }
        switch (hopeTime) {
            case 1:
                time += getResources().getString(R.string.hope_time_time1);
                break;
            case 2:
                time += getResources().getString(R.string.hope_time_time2);
                break;
            case 3:
                time += getResources().getString(R.string.hope_time_time3);
                break;
            case 4:
                time += getResources().getString(R.string.hope_time_time4);
                break;
            case 5:
                time += getResources().getString(R.string.hope_time_time5);
                break;
        }
        // The keys period, hopeTime and time and the result code 109 are the whole contract of
        // this result; the receiver must read exactly these values.
        Intent intent = new Intent();
        intent.putExtra("period", period);
        intent.putExtra("hopeTime", hopeTime);
        intent.putExtra("time", time);
        setResult(109, intent);
        finish();
    }

    @OnClick(R.id.tip_iv)
    public void tipOnClick(){
        // The tip needs no slot, so both slot rows are hidden and a slot picked before is dropped.
        period = 0;
        hopeTime = -1;
        todayLL.setVisibility(View.GONE);
        tomorrowLL.setVisibility(View.GONE);
        tipIv.setImageResource(R.mipmap.hope_time_true);
        todayIv.setImageResource(R.mipmap.hope_time_false);
        tomorrowIv.setImageResource(R.mipmap.hope_time_false);
    }

    @OnClick(R.id.today_iv)
    public void todayOnClick(){
        // initState(0) matches no case, so it only clears the highlight of all ten slots; a slot
        // picked under the other day cannot stay highlighted.
        initState(0);
        period = 1;
        // Switching day drops the earlier slot, since the same code 1 to 5 would otherwise be read
        // as a slot of the new day.
        hopeTime = -1;
        todayLL.setVisibility(View.VISIBLE);
        tomorrowLL.setVisibility(View.GONE);
        tipIv.setImageResource(R.mipmap.hope_time_false);
        todayIv.setImageResource(R.mipmap.hope_time_true);
        tomorrowIv.setImageResource(R.mipmap.hope_time_false);
    }

    @OnClick(R.id.tomorrow_iv)
    public void tomorrowOnClick(){
        // Same steps as todayOnClick, mirrored so that only the tomorrow row is shown and marked.
        initState(0);
        period = 2;
        hopeTime = -1;
        todayLL.setVisibility(View.GONE);
        tomorrowLL.setVisibility(View.VISIBLE);
        tipIv.setImageResource(R.mipmap.hope_time_false);
        todayIv.setImageResource(R.mipmap.hope_time_false);
        tomorrowIv.setImageResource(R.mipmap.hope_time_true);
    }

    @OnClick({R.id.today_tv1, R.id.today_tv2, R.id.today_tv3, R.id.today_tv4, R.id.today_tv5,
            R.id.tomorrow_tv1, R.id.tomorrow_tv2, R.id.tomorrow_tv3, R.id.tomorrow_tv4, R.id.tomorrow_tv5})
    public void timeOnClick(View view){
        // Maps each slot view to an initState type: today slots to 1 to 5 and tomorrow slots to 6
        // to 10. period is left as it is; it comes from the day button that made the row visible.
        switch (view.getId()) {
            case R.id.today_tv1:
                initState(1);
                break;
            case R.id.today_tv2:
                initState(2);
                break;
            case R.id.today_tv3:
                initState(3);
                break;
            case R.id.today_tv4:
                initState(4);
                break;
            case R.id.today_tv5:
                initState(5);
                break;
            case R.id.tomorrow_tv1:
                initState(6);
                break;
            case R.id.tomorrow_tv2:
                initState(7);
                break;
            case R.id.tomorrow_tv3:
                initState(8);
                break;
            case R.id.tomorrow_tv4:
                initState(9);
                break;
            case R.id.tomorrow_tv5:
                initState(10);
                break;
        }
    }

    /**
     * Resets all ten slot views to the unselected drawable and black text, then highlights the one
     * for type and stores its slot number in hopeTime. Type 0, or any value outside 1 to 10,
     * leaves every slot cleared and hopeTime unchanged.
     */
    private void initState(int type) {
        today1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        today1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        today2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        today2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        today3Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        today3Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        today4Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        today4Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        today5Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        today5Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        tomorrow1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        tomorrow1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tomorrow2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        tomorrow2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tomorrow3Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        tomorrow3Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tomorrow4Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        tomorrow4Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tomorrow5Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_false));
        tomorrow5Tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // At most one slot ends up highlighted, because the block above has already cleared all
        // ten.
        switch (type) {
            case 1:
                hopeTime = 1;
                today1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                today1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 2:
                hopeTime = 2;
                today2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                today2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 3:
                hopeTime = 3;
                today3Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                today3Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 4:
                hopeTime = 4;
                today4Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                today4Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 5:
                hopeTime = 5;
                today5Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                today5Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            // Tomorrow types fold back onto slots 1 to 5 (type minus 5; for example, type 8 gives
            // hopeTime 3), matching the slot texts that submit appends.
            case 6:
                hopeTime = 1;
                tomorrow1Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                tomorrow1Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 7:
                hopeTime = 2;
                tomorrow2Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                tomorrow2Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 8:
                hopeTime = 3;
                tomorrow3Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                tomorrow3Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 9:
                hopeTime = 4;
                tomorrow4Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                tomorrow4Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case 10:
                hopeTime = 5;
                tomorrow5Tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.hope_time_select_true));
                tomorrow5Tv.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                break;
        }
    }

    @OnClick(R.id.back_rl)
    public void back() {
        // Finishes without setResult, so the caller gets the default cancelled result and none of
        // the extras that submit builds.
        finish();
    }
}
