/*
 * Shows a tabbed list of orders: four tab labels are paired by index with four OrderFragment
 * pages, each created with a different filter argument, and an OrderVPAdapter serves them to a
 * ViewPager linked to a TabLayout. The page to open comes from the starting intent's "position"
 * extra, read in onCreate before initView() builds the pager.
 */
package com.telvora.working.lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvora.working.lock.R;
import com.telvora.working.lock.adapter.OrderVPAdapter;
import com.telvora.working.lock.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    Context mContext=this;
    /**
     * Stays -1 when the starting intent carries no "position" extra.
     */
    int position=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        // Must be read before initView(), which uses it to choose the opening page.
        position=getIntent().getIntExtra("position",-1);
        initView();
    }

    private void initView() {
        // Labels and fragments are matched by list index, so adding a tab means adding to both
        // lists in the same order.
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待付款");
        list.add("待处理");
        list.add("已完成");
        List<OrderFragment> fragments = new ArrayList<>();
        // An empty filter string goes to the first tab, and "1" to "3" go to the next three tabs
        // in order.
        fragments.add(OrderFragment.newInstance(""));
        fragments.add(OrderFragment.newInstance("1"));
        fragments.add(OrderFragment.newInstance("2"));
        fragments.add(OrderFragment.newInstance("3"));
        OrderVPAdapter adapter=new OrderVPAdapter(getSupportFragmentManager(),list,fragments);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // With no extra the value is -1, which ViewPager clamps to 0, so the first tab opens.
        viewPager.setCurrentItem(position);
    }
    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }
}
