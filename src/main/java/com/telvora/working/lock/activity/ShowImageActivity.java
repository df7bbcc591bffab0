/*
 * Full-screen image viewer. The caller passes relative image paths in the "list" string-array
 * extra, and each path becomes one ViewPager page. Tapping any page closes the screen.
 */
package com.telvora.working.lock.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;

import java.util.ArrayList;

/**
 * 全屏查看图片，左右滑动切换，点击关闭
 */
public class ShowImageActivity extends BaseActivity {

    ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        list = getIntent().getStringArrayListExtra("list");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is read straight from the extra, so the extra must be present.
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identities is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowImageActivity.this);
                // Paths are prefixed with the image host, and load_fail is shown while the image
                // loads and if loading fails.
                GlideApp.with(ShowImageActivity.this)
                        .load("http://images.example" + list.get(position))
                        .placeholder(R.mipmap.load_fail)
                        .error(R.mipmap.load_fail)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view when a page leaves the pager undoes the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
    }
}
