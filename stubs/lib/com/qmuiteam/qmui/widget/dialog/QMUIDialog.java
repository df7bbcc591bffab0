// Stands in for QMUI Android's QMUIDialog (com.qmuiteam.qmui.widget.dialog): only the menu dialog builder the app uses,
// an AlertDialog listing the items; a tap hands the dialog and the item's index to the listener, which dismisses it.
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Unlike QMUI's QMUIDialog, which extends a plain Dialog and draws its own styled layout, this
 * stub is a platform AlertDialog with a bare ListView, so it looks like one.
 */
public class QMUIDialog extends AlertDialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MenuDialogBuilder {
        private final Context mContext;
        private String mTitle;
        private String[] mItems = new String[0];
        private DialogInterface.OnClickListener mListener;

        public MenuDialogBuilder(Context context) {
            mContext = context;
        }

        public MenuDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MenuDialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mListener = listener;
            return this;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(mContext);
            dialog.setTitle(mTitle);
            ListView listView = new ListView(mContext);
            listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mListener != null) {
                        mListener.onClick(dialog, position);
                    }
                }
            });
            dialog.setView(listView);
            dialog.show();
            return dialog;
        }
    }
}
