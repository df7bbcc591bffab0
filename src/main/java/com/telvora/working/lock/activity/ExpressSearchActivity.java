/*
 * Parcel-tracking screen: on open it fetches the list of courier companies and preselects the
 * first, a tap on a company makes it the current choice, and the search button asks for the
 * tracking traces of the typed number with that company. Both requests send the stored token,
 * check the succ flag of the JSON reply, then parse the whole body into a bean with fastjson. A
 * false flag shows the server's msg, and a network error shows the response message.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.ExpressCompanyAdapter;
import com.telvora.working.lock.adapter.ExpressDetailsAdapter;
import com.telvora.working.lock.model.ExpressCompanyBean;
import com.telvora.working.lock.model.ExpressDetialsBean;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressSearchActivity extends BaseActivity {

    Context mContext = this;
    private EditText numberEt;
    private TextView companyTv;
    private ExpressCompanyAdapter companyAdapter;
    private ExpressDetailsAdapter detailsAdapter;
    /**
     * Set only when the company request succeeds; selectCompany reads its data list by the tapped
     * position, so company rows exist only once it is set.
     */
    private ExpressCompanyBean companyBean;
    /**
     * Company name sent with each search; it stays empty until the company list loads, so a search
     * made earlier sends an empty company.
     */
    private String company = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_search);
        numberEt = findViewById(R.id.number_et);
        companyTv = findViewById(R.id.company_tv);

        companyAdapter = new ExpressCompanyAdapter();
        RecyclerView companyRecyclerView = findViewById(R.id.recyclerview);
        companyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        companyRecyclerView.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCompany(position);
            }
        });

        detailsAdapter = new ExpressDetailsAdapter();
        RecyclerView detailsRecyclerView = findViewById(R.id.details_recyclerview);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailsRecyclerView.setAdapter(detailsAdapter);

        findViewById(R.id.search_tv).setOnClickListener(click);
        findViewById(R.id.back_rl).setOnClickListener(click);
        companyHttp();
    }

    /**
     * Shared click handler for the search and back buttons, told apart by view id.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_rl:
                    finish();
                    break;
                case R.id.search_tv:
                    search();
                    break;
            }
        }
    };

    /**
     * The position indexes companyBean's data list, the same list handed to the company adapter,
     * so rows and positions match.
     */
    private void selectCompany(int position) {
        company = companyBean.getData().get(position).getCompany();
        companyTv.setText(company);
    }

    //快递公司列表
    private void companyHttp() {
        OkGo.<String>get("https://kd.example/api/kd/express_company?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                companyBean = JSON.parseObject(response.body(), ExpressCompanyBean.class);
                                companyAdapter.setNewData(companyBean.getData());
                                // An empty company list leaves company as it was, so nothing is
                                // preselected.
                                if (companyBean.getData().size() > 0) {
                                    selectCompany(0);
                                }
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The toast shows the response message of the failed call.
                        showToast(response.message());
                    }
                });
    }

    //查询物流
    private void search() {
        String number = numberEt.getText().toString().trim();
        // The number is trimmed first, so input of only spaces counts as empty and sends no
        // request.
        if (number.length() == 0) {
            showToast("请输入快递单号");
            return;
        }
        // The request uses the company chosen last, either by the preselect after loading or by a
        // tap in the list.
        OkGo.<String>get("https://kd.example/api/kd/express_search?token=" + ShareprefaceUtils.readToken(mContext)
                + "&company=" + company
                + "&number=" + number)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            if (succ) {
                                ExpressDetialsBean bean = JSON.parseObject(response.body(), ExpressDetialsBean.class);
                                // Only the traces inside the reply's data object are shown.
                                detailsAdapter.setNewData(bean.getData().getTraces());
                            } else {
                                // Clearing the list on a failed search keeps traces of an earlier
                                // number from showing under the new one.
                                detailsAdapter.setNewData(null);
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }
}
