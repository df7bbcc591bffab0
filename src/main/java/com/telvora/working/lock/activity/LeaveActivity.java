/*
 * Supplies only its own layout and type code; every other behaviour is inherited unchanged from
 * GoOutActivity.
 */
package com.telvora.working.lock.activity;

import com.telvora.working.lock.R;

/**
 * 请假申请：与外出申请（GoOutActivity）同一表单，以 check_type=4 提交
 */
public class LeaveActivity extends GoOutActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_leave;
    }

    @Override
    protected int checkType() {
        return 4;
    }
}
