/*
 * A menu screen whose ButterKnife click handlers open the goods-pass or face-update screens, close
 * this screen, or open a web page. car acts only for a stored manager, passing a URL built from
 * the stored plot id and user id.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvora.working.lock.R;
import com.telvora.working.lock.pjsip.WebViewActivity;
import com.telvora.working.lock.util.ShareprefaceUtils;

public class CommunityAcrossActivity extends BaseActivity{

    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_across);
        // This must run after setContentView so the bound ids resolve to views.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.goods_pass_ll)
    public void goodsPass(){
        startActivity(new Intent(mContext,AddGoodsPassActivity.class));
    }

    @OnClick(R.id.face_ll)
    public void face(){
        startActivity(new Intent(mContext,UpdataFaceActivity.class));
    }

    @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }

    @OnClick(R.id.lay_car)
    public void car(){
        // For a non-manager the tap does nothing.
        if(ShareprefaceUtils.readIsManager(mContext)){
            Intent intent= new Intent(this,WebViewActivity.class);//this为Activity对象
            // The plot id is looked up under the stored phone number, the same way
            // AutoDelayActivity does it.
            intent.putExtra("link_url","http://tcapp.lockvendor.example/?plot_id="+ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))+"&user_id="+ShareprefaceUtils.readToUID(mContext));
            mContext.startActivity(intent);
        }
    }
}
