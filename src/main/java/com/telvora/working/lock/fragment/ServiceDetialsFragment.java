/*
 * Shows one service category: an image at the top and a two-column grid of its service types.
 * newInstance puts type, image and mid into the arguments; onCreateView reads them, initView sets
 * up the dividers and loads the image, and serviceTypeHttp fetches the types using type as fid. A
 * successful response builds the grid, and tapping an item opens ServiceDetailsActivity with that
 * item's id. The response's msg is shown as a toast whenever it is read, and pending requests are
 * cancelled in onDestroyView.
 */
package com.telvora.working.lock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.ServiceDetailsActivity;
import com.telvora.working.lock.adapter.ServiceTypeAdapter;
import com.telvora.working.lock.model.ServiceTypeBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetialsFragment extends Fragment {


    Context mContext;
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.imageview)
    ImageView imageView;
    /**
     * These defaults hold until onCreateView copies the arguments in; mid stays -1 when no "mid"
     * argument was given.
     */
    int mid = -1;
    String type = "";
    String image = "";

    ServiceTypeAdapter adapter;

    /**
     * Values go into the arguments Bundle, which is kept if the system recreates the fragment, so
     * onCreateView reads them from there and not from fields.
     */
    public static ServiceDetialsFragment newInstance(String type, String image, int mid) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("image", image);
        args.putInt("mid", mid);
        ServiceDetialsFragment fragment = new ServiceDetialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_detials, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Relies on the arguments set by newInstance; getArguments returns null otherwise.
        type = getArguments().getString("type");
        image = getArguments().getString("image");
        mid = getArguments().getInt("mid", -1);

        initView();
        serviceTypeHttp();

        return view;
    }

    private void initView() {
        // Adds a 40 px white vertical divider between grid columns, including one after the last
        // column.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).size(40).color(
                ContextCompat.getColor(mContext, R.color.white)).showLastDivider().build());//设置分隔线
        // image is a path joined to the host, loaded over http into the top ImageView.
        GlideApp.with(mContext)
                .load("http://api.doorlock.example" + image)
                .into(imageView);

    }

    private void serviceTypeHttp() {
        // The category type is sent as fid along with the stored token.
        GetRequest request = OkGo.get("https://api.doorlock.example/api/service/service_type_back?token=" + ShareprefaceUtils.readToken(mContext) + "&fid=" + type);
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response.body());
                    boolean succ = object.getBoolean("succ");
                    String msg = object.getString("msg");
                    if (succ) {
                        final ServiceTypeBean bean = JSON.parseObject(response.body(), ServiceTypeBean.class);

                        initViewServiceType(bean);

                    }
                    // The toast is shown for both succ true and false, as long as both keys
                    // parsed.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // On failure the response's message text is shown.
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViewServiceType(final ServiceTypeBean bean) {
        // A new adapter is made for each response, replacing any earlier grid.
        adapter = new ServiceTypeAdapter();
        // Two columns: for example 5 service types fill three rows, with the last row holding one.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(bean.getData());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceDetailsActivity.class);
                intent.putExtra("id", bean.getData().get(i).getId());
                intent.putExtra("mid", mid);
                // The same mid is sent under both "mid" and "sid".
                intent.putExtra("sid", mid);

                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbind so no pending callback reaches views whose fields are about to
        // be cleared.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }
}
