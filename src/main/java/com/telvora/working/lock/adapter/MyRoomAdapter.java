/*
 * Lists the user's rooms and lets each one be unlinked on the server. convert builds a location
 * line from whichever of the city, plot, building and door names are present, shows identity and
 * type, and wires the delete button to deleteHttp. deleteHttp shows a loading dialog and posts the
 * request with OkGo. A successful reply removes the row locally, and both the success and the
 * error callbacks close the dialog.
 */
package com.telvora.working.lock.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.MyRoomBean;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRoomAdapter extends BaseQuickAdapter<MyRoomBean.DataBean,BaseViewHolder> {
    public MyRoomAdapter() {
        super(R.layout.myroom_item_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyRoomBean.DataBean item) {
        // Null parts are skipped: city A, plot B, no building and door 3 give "A B 3".
        String res="";
        if (item.getCity_name()!=null){
            res=res+item.getCity_name()+" ";
        }
        if (item.getPlot_name()!=null){
            res=res+item.getPlot_name()+" ";
        }
        if (item.getBuname()!=null){
            res=res+item.getBuname()+" ";
        }
        if (item.getDoor_name()!=null){
            res=res+item.getDoor_name();
        }
        helper.setText(R.id.name_tv,res);
        // Shows identity with the type in brackets, so owner and 1 give owner(1).
        helper.setText(R.id.who_tv,item.getSf()+"("+item.getType()+")");
        View btn_del = helper.getView(R.id.delete_tv);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects any moves since the row was
                // bound.
                deleteHttp(item.getId(),helper.getLayoutPosition());
            }
        });
    }
    private void deleteHttp(int id, final int position){
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(mContext, "加载中...");
        // Sends the token, the plot id stored under the user's phone, and the room id. Tagging the
        // request with this adapter lets it be cancelled by that tag.
        OkGo.<String>post("https://service.example/api/Myplot/relieve").tag(this).params("token", ShareprefaceUtils.readToken(mContext)).params("plot_id",ShareprefaceUtils.readDCD(mContext,ShareprefaceUtils.readPhone(mContext))).params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.body());
                    // Only a true succ removes the row, and the server's msg is shown in either
                    // case. A malformed body skips the toast, but the dialog is still closed after
                    // the catch.
                    if(jsonObject.getBoolean("succ")){
                        remove(position);
                        notifyDataSetChanged();
                    }
                    Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingUtils.closeDialog(loadingDialog);
                // On a network or HTTP error, the toast shows the response message instead of the
                // server's msg.
                Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
