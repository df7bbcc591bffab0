/*
 * Binds a MineFragment to its inflated layout as a ButterKnife Unbinder. The constructor fills 13
 * view fields on the fragment and attaches click listeners to 21 views, each forwarding to one
 * no-argument fragment method. Three views (manage_ll, e_factory_ll, collect_ll) are both stored
 * in the fragment and clickable; the other 18 clickable views are referenced only by this binding.
 * unbind() nulls the 13 fields, detaches the 21 listeners and clears the target, so it can succeed
 * only once per binding.
 */
package com.telvora.working.lock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvora.working.lock.R;
import com.telvora.working.lock.util.StickyScrollView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Fragment being bound. When this is null, the binding has already been cleared.
     */
    protected T target;

    /**
     * One private field per clickable view, 21 in all. unbind() uses each one to detach its
     * listener, and for the 18 views with no fragment field these are the only references kept.
     */
    private View view2131296651;

    private View view2131296460;

    private View view2131296398;

    private View view2131296869;

    private View view2131296873;

    private View view2131296272;

    private View view2131296931;

    private View view2131296868;

    private View view2131296425;

    private View view2131296680;

    private View view2131296713;

    private View view2131296326;

    private View view2131296451;

    private View view2131296453;

    private View view2131296782;

    private View view2131296589;

    private View view2131296601;

    private View view2131296715;

    private View view2131296320;

    private View view2131296683;

    private View view2131296641;

    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;
    View view;
		target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
		target.sexIv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sexIv'", ImageView.class);
		target.headImgIv = Utils.findRequiredViewAsType(source, R.id.headpic_iv, "field 'headImgIv'", ImageView.class);
		target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", TextView.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
		// manage_ll is found once and used both as the managerLL field and as the click source, so
		// the field and the listener refer to the same view.
		view = Utils.findRequiredView(source, R.id.manage_ll, "field 'managerLL' and method 'manage'");
		target.managerLL = Utils.castView(view, R.id.manage_ll, "field 'managerLL'", LinearLayout.class);
		view2131296651 = view;
		// The debouncing listener drops rapid repeat taps. The handler ignores the clicked view
		// and calls manage() with no argument.
		view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p0) {
			target.manage();
		  }
		});
		view = Utils.findRequiredView(source, R.id.e_factory_ll, "field 'e_factory_ll' and method 'e_factory'");
		target.e_factory_ll = Utils.castView(view, R.id.e_factory_ll, "field 'e_factory_ll'", LinearLayout.class);
		view2131296460 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p0) {
			target.e_factory();
		  }
		});
		// A click on collect_ll calls e_collect(), not a method named after the ID, so renaming
		// either side must keep this pairing.
		view = Utils.findRequiredView(source, R.id.collect_ll, "field 'collect_ll' and method 'e_collect'");
		target.collect_ll = Utils.castView(view, R.id.collect_ll, "field 'collect_ll'", LinearLayout.class);
		view2131296398 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p0) {
			target.e_collect();
		  }
		});
		target.defultTv = Utils.findRequiredViewAsType(source, R.id.defult_tv, "field 'defultTv'", TextView.class);
		// The cast target is the app's own StickyScrollView, so the layout must declare that
		// class. A plain ScrollView at this ID would fail the type check.
		target.stickyScrollView = Utils.findRequiredViewAsType(source, R.id.stickyScrollView, "field 'stickyScrollView'", StickyScrollView.class);
		target.ll_good_detail = Utils.findRequiredViewAsType(source, R.id.ll_good_detail, "field 'll_good_detail'", RelativeLayout.class);
		target.tvLockIntegral = Utils.findRequiredViewAsType(source, R.id.tv_lock_integral, "field 'tvLockIntegral'", TextView.class);
		target.wodefangwu = Utils.findRequiredViewAsType(source, R.id.wodefangwu, "field 'wodefangwu'", TextView.class);
    // From here on, views are bound only for clicks. No fragment field is set, so the fragment
    // cannot reach these views through this binding.
    view = Utils.findRequiredView(source, R.id.setting_sound, "method 'soundSetting'");
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll, "method 'share'");
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app_ll, "method 'aboutApp'");
    view2131296272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutApp();
      }
    });
    // The agreement text view gets a click handler like the layouts around it. It is found by its
    // textViewAgreement ID, not by a field.
    view = Utils.findRequiredView(source, R.id.textViewAgreement, "method 'textViewAgreementClick'");
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewAgreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv, "method 'setting'");
    view2131296868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.custome_ll, "method 'custome'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custome();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_password_ll, "method 'modifyPassword'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    // order_tv, before_pay_ll, doing_ll and done_ll each route to a separate fragment method. None
    // of them passes the tapped view, so each handler can tell which view fired only by which
    // method is called.
    view = Utils.findRequiredView(source, R.id.order_tv, "method 'order'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
    view = Utils.findRequiredView(source, R.id.before_pay_ll, "method 'beforePay'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beforePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.doing_ll, "method 'doing'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doing();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_ll, "method 'done'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // quit_tv is wired like the rest, so whatever quit() does runs inside the debounced click.
    view = Utils.findRequiredView(source, R.id.quit_tv, "method 'quit'");
    view2131296782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll, "method 'changeUserInfo'");
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.keypackage_ll, "method 'keyPackage'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyPackage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ownerauthentication_ll, "method 'ownerauthentication'");
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownerauthentication();
      }
    });
    // autodelay_ll calls onautodelay(), whose name differs from the ID. This is another pairing to
    // keep in step when renaming.
    view = Utils.findRequiredView(source, R.id.autodelay_ll, "method 'onautodelay'");
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onautodelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.myroom_ll, "method 'myroom'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockstyle_ll, "method 'lockstyle'");
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockstyle();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is read once into a local, so the check and the clearing below apply to one
    // object.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the 13 fields drops the fragment's references to the old view hierarchy.
		target.main = null;
		target.sexIv = null;
		target.headImgIv = null;
		target.signTv = null;
		target.nameTv = null;
		target.managerLL = null;
		target.e_factory_ll = null;
		target.collect_ll = null;
		target.defultTv = null;
		target.stickyScrollView = null;
		target.ll_good_detail = null;
		target.tvLockIntegral = null;
		target.wodefangwu = null;

    // Each listener is removed before its reference is dropped. Skipping this would leave the
    // views able to call back into the fragment after unbinding.
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296272.setOnClickListener(null);
    view2131296272 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296868.setOnClickListener(null);
    view2131296868 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;

    // Cleared last, so a second unbind() throws IllegalStateException instead of running the
    // clearing twice.
    this.target = null;
	  }
  }
