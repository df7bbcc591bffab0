/*
 * Shows the service models for the intent's "id" as tabs, each with a background picture and a set
 * of buttons for that model's service types. getServers fetches the models into jArray. initData
 * then builds the tab titles and loads the first model's picture and types, and selecting a tab
 * repeats both for that position. getFunction rebuilds the buttons each time its request succeeds,
 * and a button click opens ServiceDetailsActivity with the type's id plus the mid and sid received
 * on entry. jArray is shared by the tab listener and getFunction, which both index it by tab
 * position.
 */
package com.telvora.working.lock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.AsyncBitmapLoader;
import com.telvora.working.lock.util.SegmentTabLayout;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.WrapLayout;
import com.telvora.working.lock.util.rely.OnTabSelectListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerActivity extends BaseActivity {
    /**
     * Models from the last successful getServers; tab positions index into it.
     */
    private JSONArray jArray;
    private WrapLayout funcationsWrapLayout;
    private ImageView imageViewBg;

    /**
     * Service types of the most recently loaded model; each button also keeps its own entry as its
     * tag.
     */
    private JSONArray funcationArray;

    private AsyncBitmapLoader asyncLoader;

    /**
     * Extras from the launching intent, -1 when absent. id selects the models, while mid and sid
     * are passed on to the details screen.
     */
    private int id = -1;
    private int sid = -1;
    private int mid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        id = this.getIntent().getIntExtra("id", -1);
        mid = this.getIntent().getIntExtra("mid", -1);
        sid = this.getIntent().getIntExtra("sid", -1);
        asyncLoader = new AsyncBitmapLoader();

        imageViewBg = findViewById(R.id.imageViewBg);
        funcationsWrapLayout = findViewById(R.id.funcationsWrapLayout);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getServers();
    }

    private void initData() {
        try {
            // Titles come from each model's name field in array order, so tab i maps to jArray
            // entry i.
            String[] mTitles = new String[jArray == null ? 0 : jArray.length()];
            for(int i=0; i< jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);
                mTitles[i] = jo.getString("name");

                // The first tab shows without a select event, so its picture and types are loaded
                // here.
                if(i == 0) {
                    loadPicture(jo);
                    getFunction(0);
                }
            }
            SegmentTabLayout tabLayoutType = findViewById(R.id.tabLayoutType);
            tabLayoutType.setTabData(mTitles,ServerActivity.this,R.id.frameLayoutType,new ArrayList<Fragment>());

            tabLayoutType.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    try {
                        loadPicture(jArray.getJSONObject(position));
                        getFunction(position);
                    } catch (Exception ex) {
                        Log.e("adaaasas", ex.getMessage());
                    }
                }

                @Override
                public void onTabReselect(int position) {
                }
            });

        } catch (Exception ex) {
            Log.e("adaaasas", "ServerActivity initData error:" + ex.getMessage());
        }
    }

    /** The service's first picture as the background; a service with none keeps the one shown. */
    private void loadPicture(JSONObject jo) throws JSONException {
        // ad_pic holds a JSON array written as a string, so it is parsed a second time.
        JSONArray jpics = new JSONArray(jo.getString("ad_pic"));
        if (jpics.length() > 0) {
            String path = jpics.get(0) + "";
            asyncLoader.loadBitmap(imageViewBg, path.contains("http") ? path : "http://lock-service.example" + path, new AsyncBitmapLoader.ImageCallBack() {

                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    private void getServers() {
        OkGo.<String>get("https://lock-service.example/api/service/service_model_back?token=" + ShareprefaceUtils.readToken(this) + "&id=" + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            // When succ is false, no tabs are built and no message is shown.
                            if (succ) {
                                jArray = jsonObject.getJSONArray("data");
                                initData();
                            }
                        } catch (JSONException e) {
                            Log.e("adaaasas", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ServerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the id of the model at index as fid. An index outside jArray is caught by the outer
     * catch before any request goes out.
     */
    private void getFunction(int index) {
        try {
            JSONObject jo = jArray.getJSONObject(index);
            OkGo.<String>get("https://lock-service.example/api/service/service_type_back?token=" + ShareprefaceUtils.readToken(this) + "&fid=" + jo.getString("id"))
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                boolean succ = jsonObject.getBoolean("succ");
                                if (succ) {
                                    // Clearing first means only the latest response's buttons
                                    // remain, so switching tabs doesn't pile them up.
                                    funcationsWrapLayout.removeAllViews();

                                    funcationArray = jsonObject.getJSONArray("data");
                                    for(int i = 0; i < funcationArray.length(); i++) {
                                        JSONObject jo = funcationArray.getJSONObject(i);
                                        Button button = new Button(ServerActivity.this);
                                        button.setOnClickListener(click);
                                        // The tag holds the whole type object, and the click
                                        // listener reads its id from there.
                                        button.setTag(jo);
                                        button.setText(jo.getString("name_zi"));
                                        funcationsWrapLayout.addView(button);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("adaaasas", e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Toast.makeText(ServerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception ex) {
            Log.e("adaaasas", ex.getMessage());
        }
    }

    /**
     * One listener shared by every function button; it relies on each button's tag being the
     * JSONObject set in getFunction.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                JSONObject jo = (JSONObject) v.getTag();
                Intent intent = new Intent();
                intent.setClass(ServerActivity.this, ServiceDetailsActivity.class);
                // id goes as a String extra, while mid and sid go as ints.
                intent.putExtra("id", jo.getString("id"));
                intent.putExtra("mid", mid);
                intent.putExtra("sid", sid);
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("adaaasas", ex.getMessage());
            }
        }
    };
}
