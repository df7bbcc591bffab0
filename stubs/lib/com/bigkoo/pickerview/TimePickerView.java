// Stands in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview): a dialog with one NumberPicker per
// field the type switches on (year, month, day, hour, minute, second), each with its label; confirming hands the
// chosen Date to the listener. Fields that are switched off keep the current time's value.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * This is a plain AlertDialog of NumberPickers in place of the library's wheel views, so the
 * wheels look and size differently, though the chosen Date still comes back through
 * OnTimeSelectListener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MINIMUM = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAXIMUM = {2100, 12, 31, 23, 59, 59};

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Context context = mBuilder.mContext;
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        final LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mBuilder.mType[i]) {
                continue;
            }
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(MINIMUM[i]);
            pickers[i].setMaxValue(MAXIMUM[i]);
            pickers[i].setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            pickers[i].setWrapSelectorWheel(mBuilder.mCyclic);
            content.addView(pickers[i]);
            TextView label = new TextView(context);
            label.setText(mBuilder.mLabels[i]);
            // setContentSize sizes only these labels here, and the numbers in each NumberPicker
            // keep their default size. In the library, the same setting sets the text size of the
            // wheels themselves.
            label.setTextSize(mBuilder.mContentSize);
            content.addView(label);
        }
        // the days of the month follow the chosen year and month
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                read(pickers, calendar, 2);
                if (pickers[2] != null) {
                    pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        for (int i = 0; i < 2; i++) {
            if (pickers[i] != null) {
                pickers[i].setOnValueChangedListener(monthChange);
            }
        }
        monthChange.onValueChange(null, 0, 0);

        TextView title = new TextView(context);
        title.setText(mBuilder.mTitleText);
        title.setTextSize(mBuilder.mTitleSize);
        title.setTextColor(mBuilder.mTitleColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(content)
                .setNegativeButton(mBuilder.mCancelText, null)
                .setPositiveButton(mBuilder.mSubmitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        read(pickers, calendar, FIELDS.length);
                        // The listener receives the dialog's content layout as its view. The
                        // library instead passes the view that was given to show(View).
                        mBuilder.mListener.onTimeSelect(calendar.getTime(), content);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(mBuilder.mOutSideCancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mBuilder.mSubmitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mBuilder.mCancelColor);
    }

    /** Puts the first {@code count} shown pickers' values into the calendar (the day last, so it fits its month). */
    private static void read(NumberPicker[] pickers, Calendar calendar, int count) {
        if (pickers[2] != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < count; i++) {
            if (pickers[i] != null) {
                calendar.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private String[] mLabels = {"", "", "", "", "", ""};
        private String mCancelText = "取消";
        private String mSubmitText = "确认";
        private String mTitleText = "";
        private int mContentSize = 18;
        private int mTitleSize = 20;
        private int mTitleColor = 0xFF000000;
        private int mSubmitColor = 0xFF0000FF;
        private int mCancelColor = 0xFF0000FF;
        private boolean mOutSideCancelable = true;
        private boolean mCyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            mCancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            mSubmitText = submitText;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            mContentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            mTitleSize = titleSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            mOutSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            mSubmitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            mCancelColor = cancelColor;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            mLabels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** Every field here carries its label, so whether only the centre one does changes nothing. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The picker always shows as a dialog here. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
