// Stands in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker): a list dialog of the options that hands
// the picked index and text to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class OptionPicker {
    private final Activity mActivity;
    private final String[] mOptions;
    private boolean mCanceledOnTouchOutside = true;
    private OnOptionPickListener mListener;

    public OptionPicker(Activity activity, String[] options) {
        mActivity = activity;
        mOptions = options;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** The ratio of the wheel's divider line; a list dialog draws its own dividers, so it changes nothing here. */
    public void setDividerRatio(float ratio) {
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setItems(mOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOptionPicked(which, mOptions[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }
}
