/*
 * Service tab: when the fragment is shown after being hidden, it loads the service list from the
 * server into its adapter. The adapter reports when a service needs a house the user has not
 * bound, and the fragment then opens community selection. When that screen returns the chosen
 * community, the fragment stores the community id under house_id and opens the service web page.
 */
package com.telvora.working.lock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.EWashServiceActivity;
import com.telvora.working.lock.activity.SelectCommunityActivity;
import com.telvora.working.lock.adapter.ServiceAdapter;
import com.telvora.working.lock.model.CommunityBean;
import com.telvora.working.lock.model.ServiceBean;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment {
    private static ServiceFragment serviceFragment;
    Context mContext;
    RecyclerView recyclerView;
    ServiceAdapter adapter;

    /**
     * Created on the first call and returned unchanged afterwards, so callers share one instance.
     */
    public static ServiceFragment getInstance() {
        if (serviceFragment == null) {
            serviceFragment = new ServiceFragment();
        }
        return serviceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new ServiceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        //未绑定房屋：先选择小区
        adapter.setNouseCall(new ServiceAdapter.NoHouseCall() {
            @Override
            public void call() {
                // Request code 100 is matched in onActivityResult, which then reads the selected
                // community.
                startActivityForResult(new Intent(mContext, SelectCommunityActivity.class), 100);
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list loads only here, when the fragment turns visible after being hidden;
        // onCreateView itself sends no request.
        if (!hidden) {
            getService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 103 together with request code 100 is handled; any other return, such
        // as a back press, does nothing.
        if (requestCode == 100 && resultCode == 103) {
            // The extra must be a CommunityBean.DataBean stored under data; its id is saved under
            // house_id before the service page opens.
            CommunityBean.DataBean dataBean = (CommunityBean.DataBean) data.getSerializableExtra("data");
            SPUtils.put(mContext, "house_id", dataBean.getId());
            Intent intent = new Intent(mContext, EWashServiceActivity.class);
            intent.putExtra("url", "https://kd.example/api/E/e_goods");
            startActivity(intent);
        }
    }

    private void getService() {
        OkGo.<String>get("https://lock-service.example/api/service/service_back?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                // A successful body replaces the whole adapter list; a false succ
                                // shows the server's msg and keeps the old rows.
                                adapter.setNewData(JSON.parseObject(response.body(), ServiceBean.class).getData());
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body without a boolean succ ends here and shows nothing to the
                            // user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
