/*
 * Shows one notice passed in the launch intent as a serialized object, and lets the user like it
 * once. The thumb icon and whether it can be tapped follow the notice's click value. A tap sends
 * the token, the notice's plot id and its id. On success, the icon switches to liked and is
 * disabled, and the server message is shown whenever the reply parses.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.NoticeBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.read_tv)
    TextView readTv;
    @BindView(R.id.thumb_up_iv)
    ImageView thumbupIv;

    Context mContext = NoticeInfoActivity.this;
    /**
     * Read from the data extra in onCreate. initView dereferences it without a check, so the
     * caller must supply it.
     */
    NoticeBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);
        ButterKnife.bind(this);
        // This must happen before initView, which reads every field from this object.
        dataBean = (NoticeBean.DataBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        titleTv.setText(dataBean.getTitle());
        contentTv.setText(dataBean.getBody());
        // Builds the fixed label, two spaces and then the view count.
        String read = "阅读" + "  " + dataBean.getLook_num();
        readTv.setText(read);
        // A value of 0 allows a like, and 1 shows the liked state and blocks taps. Any other value
        // keeps the layout's default image and enabled state.
        if (0 == dataBean.getClick()) {
            thumbupIv.setImageResource(R.mipmap.notice_info_false);
            thumbupIv.setEnabled(true);
        } else if (1 == dataBean.getClick()) {
            thumbupIv.setImageResource(R.mipmap.notice_info_true);
            thumbupIv.setEnabled(false);
        }
    }

    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    @OnClick(R.id.thumb_up_iv)
    public void thumbup() {
        String url = "https://lock-service.example/api/api/ad_zan?token=" + ShareprefaceUtils.readToken(mContext)
                + "&plot_id=" + dataBean.getPlot_id() + "&id=" + dataBean.getId();
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // The icon is disabled only on success, so a rejected like can be
                            // tried again.
                            if (succ) {
                                thumbupIv.setImageResource(R.mipmap.notice_info_true);
                                thumbupIv.setEnabled(false);
                            }
                            showToast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error shows OkGo's response message and leaves the icon
                        // tappable.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
