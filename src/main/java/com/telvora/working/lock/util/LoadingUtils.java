/*
 * Builds and immediately shows a modal loading dialog with a message and an optional spinner, and
 * closes such dialogs. The three createLoadingDialog overloads chain into the last one, defaulting
 * to not cancelable and to showing the progress bar. The caller keeps the returned Dialog and
 * later passes it to closeDialog.
 */
package com.telvora.working.lock.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvora.working.lock.R;

public class LoadingUtils {

	public static Dialog createLoadingDialog(Context context, String msg) {

		return createLoadingDialog(context, msg, false);

	}

	/**
	 * 

	 * @param context
	 * @param msg
	 * @param cancelable
	 *            点击其他地方以及返回键是否让取消dialog显示
	 * @return
	 */

	public static Dialog createLoadingDialog(Context context, String msg,

											 boolean cancelable) {

		return createLoadingDialog(context, msg, cancelable, true);

	}

	/**
	 * 

	 * @param context
	 * @param msg
	 * @param cancelable
	 *            点击其他地方以及返回键是否让取消dialog显示
	 * @param showProgress
	 *            为 false 时隐藏进度条，只显示提示文字
	 * @return
	 */

	public static Dialog createLoadingDialog(Context context, String msg,

											 boolean cancelable, boolean showProgress) {

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent; the dialog's content view is then the layout found inside it
		// by id.
		View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view

		ProgressBar mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局

		// 提示文字

		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context,R.style.MyDialogStyle);

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		if (!showProgress)// 隐藏进度条

		{
			mProgressBar.setVisibility(View.GONE);
			tipTextView.setText(msg);
		}
		// One flag governs both the back key and touches outside the dialog.
		loadingDialog.setCancelable(cancelable);// 点击返回键,屏幕 dialog消失
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		Window loadingDialogWindow = loadingDialog.getWindow();
		// The window is stretched to full width, with height fitted to the content, and centered,
		// after the content view is set.
		WindowManager.LayoutParams layoutParams = loadingDialogWindow.getAttributes();
		// 获取当前Activity所在的窗体
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		loadingDialogWindow.setGravity(Gravity.CENTER);
		loadingDialogWindow.setAttributes(layoutParams);
		// 设置窗口弹出动画
		loadingDialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
		// Shown before returning, so callers need not call show but must call closeDialog to
		// remove it.
		loadingDialog.show();

		return loadingDialog;

	}

	public static void closeDialog(Dialog mDialogUtils) {

		// Null-safe and only dismisses a showing dialog; a failing dismiss, for example once its
		// window is gone, is logged instead of thrown.
		if (mDialogUtils != null && mDialogUtils.isShowing()) {

			try {

				mDialogUtils.dismiss();

			} catch (Exception e) {

				Log.d("lock", "error mDialogUtils");

			}

		}

	}

}
