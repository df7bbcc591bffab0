/*
 * Connects ServiceFirstInfoActivity to its layout. The constructor looks up each required view in
 * source, stores it in the matching activity field, and wires the header, submit and back views to
 * topLL, submit and back. The three clicked views are kept in fields so that unbind can detach
 * their listeners; unbind then nulls every view field and the target. A second call to unbind
 * throws, because target is already null.
 */
package com.telvora.working.lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;

public class ServiceFirstInfoActivity_ViewBinding<T extends ServiceFirstInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View view2131296321;

  private View view2131297014;

  private View view2131296917;

  @UiThread
  public ServiceFirstInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and it names the quoted field in that error.
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerview_content, "field 'recyclerViewContent'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'imageView'", ImageView.class);
    target.commentLabelTv = Utils.findRequiredViewAsType(source, R.id.comment_label_tv, "field 'commentLabelTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'commentTv'", TextView.class);
    target.thunmpupTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_tv, "field 'thunmpupTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.bodyTv = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'bodyTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headpic_iv, "field 'headIv'", ImageView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_ll, "method 'topLL'");
    view2131297014 = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession before it
    // calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topLL();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'submit'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rl, "method 'back'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes unbind usable once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewContent = null;
    target.recyclerView = null;
    target.imageView = null;
    target.commentLabelTv = null;
    target.commentTv = null;
    target.thunmpupTv = null;
    target.timeTv = null;
    target.bodyTv = null;
    target.priceTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.headIv = null;
    target.contentEt = null;

    // The listeners are removed from the held views so those views no longer reference the
    // activity.
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;

    this.target = null;
  }
}
