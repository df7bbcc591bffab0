/*
 * Lists communities by plot name, each with a check icon driven by a parallel list of Boolean
 * flags set through setIsCheck. Tapping a row's icon marks it checked at once and reports the
 * row's position to the selection callback. Nothing in this class changes the flags; that is left
 * to whoever holds the list.
 */
package com.telvora.working.lock.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.callback.SelectCommunityCallback;
import com.telvora.working.lock.model.MyCommunityBean;

import java.util.List;

public class MyCommunityAdapter extends BaseQuickAdapter<MyCommunityBean.DataBean,BaseViewHolder> {
    private SelectCommunityCallback selectCommunityCallback;
    private List<Boolean> isCheck;
    public void setSelectCommunityCallback(SelectCommunityCallback selectCommunityCallback){
        this.selectCommunityCallback=selectCommunityCallback;
    }

    /**
     * The list is indexed by layout position, so it must be set before rows bind and must hold at
     * least one entry per item.
     */
    public void setIsCheck(List<Boolean> isCheck) {
        this.isCheck = isCheck;
    }

    public MyCommunityAdapter() {
        super(R.layout.mycommunity_item_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyCommunityBean.DataBean item) {
        helper.setText(R.id.textview, item.getPlot_name());
        final ImageView ivCheck=helper.getView(R.id.selectstate_iv);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this icon changes here; other rows keep their icons until they rebind from
                // isCheck.
                ivCheck.setImageResource(R.mipmap.select_true);
                // The callback is called directly, so it must be set before any tap.
                selectCommunityCallback.selectCommunity(helper.getLayoutPosition());
            }
        });
        if(isCheck.get(helper.getLayoutPosition())){
            ivCheck.setImageResource(R.mipmap.select_true);
        }else{
            ivCheck.setImageResource(R.mipmap.select_false);
        }
    }
}
