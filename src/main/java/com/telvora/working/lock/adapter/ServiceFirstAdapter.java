/*
 * Renders neighbour posts with author, body, time, like and comment counts, an avatar and an
 * optional four-column picture grid. When getClick is 0, tapping the thumb sends a like request
 * carrying the stored token. On success the icon switches and the count shown is one higher.
 * Tapping any picture opens ShowImageActivity with the post's whole picture list.
 */
package com.telvora.working.lock.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.ShowImageActivity;
import com.telvora.working.lock.model.NeighborListBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFirstAdapter extends BaseQuickAdapter<NeighborListBean.DataBean, BaseViewHolder> {
    public ServiceFirstAdapter() {
        super(R.layout.item_service_first);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NeighborListBean.DataBean item) {
        helper.setText(R.id.name_tv, item.getNickname());
        helper.setText(R.id.body_tv, item.getBody());
        helper.setText(R.id.time_tv, item.getAddtime());
        // Appending "" turns each count into a String before it is passed to setText.
        helper.setText(R.id.thumb_up_tv, item.getZan() + "");
        helper.setText(R.id.comment_tv, item.getPl_num() + "");
        final ImageView imageView = helper.getView(R.id.thumb_up_iv);
        // A getClick of 0 makes the thumb clickable. Any other value takes the else branch, which
        // shows the liked icon and removes the listener.
        if (item.getClick() == 0) {
            imageView.setImageResource(R.mipmap.notice_info_false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token and post id travel in the query string, and the request is tagged
                    // with this click listener object.
                    OkGo.<String>get("https://kd.example/api/neighbor/data_zan?token=" + ShareprefaceUtils.readToken(mContext) + "&id=" + item.getId())
                            .tag(this)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        // The reply must be JSON with a boolean succ and a string
                                        // msg. A missing key or a non-JSON body throws
                                        // JSONException, which is only printed, so no toast
                                        // appears.
                                        JSONObject json = new JSONObject(response.body());
                                        boolean succ = json.getBoolean("succ");
                                        String msg = json.getString("msg");
                                        if (succ) {
                                            imageView.setImageResource(R.mipmap.notice_info_true);
                                            // Only the views change on success: a post with zan 4
                                            // now reads 5, while the bean's own fields stay as
                                            // they were.
                                            helper.setText(R.id.thumb_up_tv, (item.getZan() + 1) + "");
                                        }
                                        // The server's msg is toasted whether succ is true or
                                        // false.
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Network and HTTP failures show the response message as a
                                    // toast.
                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        } else {
            // Rows are recycled, so clearing the listener stops a view last bound to an unliked
            // post from keeping that post's like handler.
            imageView.setImageResource(R.mipmap.notice_info_true);
            imageView.setOnClickListener(null);
        }

        // The avatar path is appended to the fixed host, with load_fail as both placeholder and
        // error image.
        GlideApp.with(mContext)
                .load("http://kd.example" + item.getHeader_pic())
                .placeholder(R.mipmap.load_fail)
                .error(R.mipmap.load_fail)
                .into((ImageView) helper.getView(R.id.headpic_iv));
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // An empty picture list hides the grid, and getPic must not return null here.
        if (item.getPic().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            // The adapter, layout manager and click listener are rebuilt on each bind, so a
            // recycled row never shows another post's pictures.
            ImageAdapter adapter = new ImageAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData(item.getPic());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ShowImageActivity.class);
                    // The cast needs getPic to return an ArrayList. The viewer gets every picture,
                    // and the tapped position is not passed.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) item.getPic());
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
