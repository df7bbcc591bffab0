/*
 * Binds GPRSEntity lock records into lock_item_layout rows through the quick adapter's convert
 * callback. The row icon and a long-click hint depend on whether the lock is GPRS, on its status
 * and on its lock type. The click and long-click listeners are set from outside and shared by all
 * rows. Each row's clickable layout carries a tag list of its image view, type text view and
 * entity, so a shared listener can act on the row that was tapped.
 */
package com.telvora.working.lock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.GPRSEntity;

import java.util.ArrayList;
import java.util.List;

public class LockAdapter extends BaseQuickAdapter<GPRSEntity,BaseViewHolder> {
    private View.OnClickListener buttonClick;
    private View.OnLongClickListener buttonLongClick;

    public LockAdapter() {
        super(R.layout.lock_item_layout);
    }

    /**
     * Only rows bound after this call get the listener, because convert reads the field at bind
     * time.
     */
    public void setDoorItemClickListener(View.OnClickListener buttonClick) {
        this.buttonClick = buttonClick;
    }

    public void setDoorItemLongClickListener(View.OnLongClickListener buttonLongClick) {
        this.buttonLongClick = buttonLongClick;
    }

    @Override
    public int getItemCount() {
        // Reports three more items than the base adapter's count.
        return super.getItemCount()+3;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, GPRSEntity gprsEntity) {
        // A null entity binds nothing, so a reused row keeps its previous content and listeners.
        if(gprsEntity!=null){
            baseViewHolder.setText(R.id.lockname_tv,gprsEntity.getLock_name());
            ImageView imageView=baseViewHolder.getView(R.id.imageview);
            TextView textViewLockType=baseViewHolder.getView(R.id.textViewLockType);
            TextView textViewLongClick = baseViewHolder.getView(R.id.long_click_tv);
            ImageView imageLockType=baseViewHolder.getView(R.id.imageLockType);
            // isGprs 1 picks the GPRS icon by status, 0 for offline and any other value for
            // online. Any other isGprs value shows the Bluetooth icon and hides the long-click
            // hint.
            if(gprsEntity.getIsGprs()==1){
                if(gprsEntity.getStatus()==0){
                    imageLockType.setImageResource(R.mipmap.gprs_off_line);
                }else{
                    imageLockType.setImageResource(R.mipmap.gprs_on_line);
                }
                // The long-click hint appears only for GPRS locks of type 2. INVISIBLE keeps its
                // space in the layout.
                if(gprsEntity.getLock_type()==2){
                    textViewLongClick.setVisibility(View.VISIBLE);
                }else{
                    textViewLongClick.setVisibility(View.INVISIBLE);
                }
            }else{
                imageLockType.setImageResource(R.mipmap.bluetooth_on_line);
                textViewLongClick.setVisibility(View.INVISIBLE);
            }
            // The order matters: a listener reading this tag finds the image at index 0, the type
            // text at index 1 and the entity at index 2.
            List<Object> lists=new ArrayList<>();
            lists.add(imageView);
            lists.add(textViewLockType);
            lists.add(gprsEntity);
            LinearLayout lockLayout = baseViewHolder.getView(R.id.opendoor_ll);
            lockLayout.setTag(lists);
            lockLayout.setOnClickListener(buttonClick);
            lockLayout.setOnLongClickListener(buttonLongClick);
        }

    }
}
