/*
 * Shows the red packet screen, binds its views through ButterKnife, and closes the screen when the
 * back area is tapped. The Activity is kept in mContext from the constructor.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvora.working.lock.R;

public class RedPacketActivity extends BaseActivity {
    Context mContext;

    public RedPacketActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
