/*
 * Shows a list of monitor entries fetched from the server and opens a call screen for the entry
 * that is tapped. onCreateView inflates and binds the layout, installs the adapter, registers the
 * tap handler and starts the request. A successful response fills both the adapter and a local
 * list, and the tap handler reads that list by position. onDestroyView cancels requests tagged
 * with this fragment before releasing the bindings.
 */
package com.telvora.working.lock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.MonitorAdapter;
import com.telvora.working.lock.model.MonitorBean;
import com.telvora.working.lock.pjsip.CallActivity;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFragment extends Fragment{
    /**
     * Single shared instance handed out by getInstance(). It is not reset when the view is
     * destroyed, so a later onCreateView runs on the same object and its list.
     */
    private static MonitorFragment monitorFragment;
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MonitorAdapter adapter;

    /**
     * Mirror of the adapter's rows, read by position in the tap handler. It is refilled together
     * with setNewData so that positions match.
     */
    List<MonitorBean.DataBean> list = new ArrayList<>();


    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static MonitorFragment getInstance() {
        if (monitorFragment == null) {
            monitorFragment = new MonitorFragment();
        }
        return monitorFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's params are not resolved against a
        // container. Binding comes next because ButterKnife sets recyclerview, which is used right
        // after.
        View inflate = inflater.inflate(R.layout.fragment_monitor, null, false);
        unbinder = ButterKnife.bind(this, inflate);

        adapter = new MonitorAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);
        // The adapter exists before initView registers its listener and before initData can
        // deliver rows into it.
        initView();
        initData();

        return inflate;
    }

    private void initView() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // lock_id and lock_name of the tapped row are written to preferences before
                // CallActivity is started, and "monitor" is passed as its source extra.
                SPUtils.put(getActivity(),"lock_id",list.get(position).getLock_id());
                SPUtils.put(getActivity(),"lock_name",list.get(position).getLock_name());
                Intent calintent = new Intent();
                calintent.setClass(getActivity(), CallActivity.class);
                // With NEW_TASK and CLEAR_TOP, if a CallActivity is already in the task, the
                // activities above it are closed.
                calintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                calintent.putExtra("source", "monitor");
                getActivity().startActivity(calintent);
            }
        });

    }

    private void initData() {
        // The query carries the stored token and a plot_id looked up by the saved phone number.
        // tag(this) ties the request to this fragment so onDestroyView can cancel it.
        OkGo.<String>get("https://api.lockservice.example/api/api/call_list?token="+ ShareprefaceUtils.readToken(getActivity())
                 +"&plot_id="+ShareprefaceUtils.readDCD(getActivity(),ShareprefaceUtils.readPhone(getActivity()))
        ).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    JSONObject jsonObject =new JSONObject(response.body());
                    // optInt returns 0 when code is absent, so such a reply is ignored like any
                    // other non-200 code.
                    int code = jsonObject.optInt("code");

                    if(200==code){
                        Gson gson = new Gson();
                        MonitorBean monitorBean = gson.fromJson(response.body(), MonitorBean.class);
                        // Clearing before addAll replaces the old rows instead of appending, which
                        // keeps list aligned with the adapter.
                        list.clear();
                        list.addAll(monitorBean.getData());
                        adapter.setNewData(monitorBean.getData());
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and both the list and the adapter keep their
                    // previous rows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows the response message as a short toast after the default error handling.
                Toast.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled before unbinding, so no callback writes into the adapter after
        // the views are released.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }
}
