/*
 * Base screen that tints the status bar and offers short toast helpers, plus a static helper that
 * clears the fragments a fragment manager restored, so a recreated screen can add fresh ones.
 */
package com.telvora.working.lock.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.telvora.working.lock.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint is skipped on KitKat and applied on every other API level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.green), 0);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Removes the fragments the manager restored when the screen was recreated, so the screen adds its own once. */
    public static void removeRestoredFragments(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // commitNow applies the removals at once, so fragments added right after this call do not
        // meet the restored ones.
        transaction.commitNow();
    }
}
