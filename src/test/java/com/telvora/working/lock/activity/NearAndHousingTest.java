/*
 * Robolectric tests that drive the near tab, the rent and sale listing screens and the listing
 * publish form through their views, against the backend that BackendRule serves. A user is signed
 * in before each test. Each step taps a view, calls Screens.settle so pending work runs, and then
 * reads results from views, popups, dialogs or toasts through Robolectric's shadows. Started
 * screens are brought up by next, which rebuilds them from the intent the previous activity
 * recorded. FIELDS and VALUES are walked by index in step, so the two arrays must stay the same
 * length and order.
 */
package com.telvora.working.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.MainActivity;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;
import com.telvora.working.lock.fragment.NearFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The near tab's stores, the rent and sale listings, and publishing a listing. */
@RunWith(RobolectricTestRunner.class)
public class NearAndHousingTest {

    /** The publish form's fields in the order the screen checks them, 0 standing for the decoration picker. */
    private static final int[] FIELDS = {R.id.ts_et, R.id.direction_et, R.id.floor_et, 0, R.id.size_et, R.id.price_et,
            R.id.title_et, R.id.content_et, R.id.phone_et, R.id.name_et};
    /**
     * Each entry is the text typed into the FIELDS id at the same index. The entry at index 3 is
     * never typed: fill opens the decoration picker for that slot and picks its third item
     * instead.
     */
    private static final String[] VALUES = {"3室2厅", "南北", "12", "精装", "120", "150", "三室出售", "南北通透",
            "13700000009", "赵先生"};

    /**
     * Tests read this backend's tables, such as "listings", to check what a submission stored or
     * left alone.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Only the near-tab test sets this controller; the other tests build activities directly, so
     * it stays null for them.
     */
    private ActivityController<MainActivity> mApp;

    @Before
    public void signIn() {
        // Runs before every test so that each screen loads its data as this signed-in user.
        Screens.signIn(server.backend(), "13800000000");
    }

    /** The tabs are kept in static fields: they come free for the next app only when this one is gone. */
    @After
    public void closeTheApp() {
        // The null check skips teardown for tests that never started MainActivity; pause, stop and
        // destroy then run in lifecycle order.
        if (mApp != null) {
            mApp.pause().stop().destroy();
        }
    }

    @Test
    public void theNearTabListsStoresWhoseDetailsDialAndShowTheWayAndItsCategoriesListTheirs() throws Exception {
        // Opens the near tab and checks its banner and its three categories. It then follows a
        // store to its details, where calling dials and going shows the way. Finally it opens a
        // category's store list and filters it by type from the dropdown popup, then sets it back
        // to all.
        mApp = Screens.startMain();
        MainActivity main = mApp.get();
        main.findViewById(R.id.near_ll).performClick();
        Screens.settle();
        View near = NearFragment.getInstance().getView();
        assertEquals(View.VISIBLE, near.findViewById(R.id.convenientbanner).getVisibility());
        assertEquals(3, count(near.findViewById(R.id.recyclerview)));

        // click returns the activity it was given, so next reads the StoreInfoActivity intent that
        // main recorded when row 0 of the lower list was tapped.
        StoreInfoActivity store = next(click(main, near.findViewById(R.id.recyclerview_down), 0),
                StoreInfoActivity.class);
        assertEquals("老四川火锅", text(store, R.id.name_tv));
        store.findViewById(R.id.call_tv).performClick();
        Screens.settle();
        // The call button starts an intent whose data is a tel: URI carrying the store's number.
        assertEquals(Uri.parse("tel:024-66660001"), shadowOf(store).getNextStartedActivity().getData());
        store.findViewById(R.id.go_store_tv).performClick();
        // Only the scheme is checked here, which shows that the route goes out as a geo: intent.
        assertEquals("geo", shadowOf(store).getNextStartedActivity().getData().getScheme());

        NearStoreListActivity stores = next(click(main, near.findViewById(R.id.recyclerview), 0),
                NearStoreListActivity.class);
        assertEquals(2, count(stores.findViewById(R.id.recyclerview)));
        stores.findViewById(R.id.all_ll).performClick();
        Screens.settle();
        // Tapping all_ll opens a popup window, and the types list inside it offers three entries.
        RecyclerView types = popup().findViewById(R.id.recyclerview);
        assertEquals(3, count(types));
        // Picking type position 2 relabels the header and cuts the store list from two stores to
        // one.
        click(stores, types, 2);
        assertEquals("快餐", text(stores, R.id.type_title_tv));
        assertEquals(1, count(stores.findViewById(R.id.recyclerview)));
        StoreInfoActivity chosen = next(click(stores, stores.findViewById(R.id.recyclerview), 0), StoreInfoActivity.class);
        assertEquals("好邻居快餐", text(chosen, R.id.name_tv));
        stores.findViewById(R.id.all_ll).performClick();
        Screens.settle();
        // Picking position 0 in the type popup brings the list back to both stores.
        click(stores, popup().findViewById(R.id.recyclerview), 0);
        assertEquals(2, count(stores.findViewById(R.id.recyclerview)));
    }

    @Test
    public void listingsShowByTypeAndFilterAndOneListingInFull() {
        // The sale screen starts with two listings. The titles helper then narrows them by type
        // and by filter tags, and row 0 opens one listing in full.
        SaleActivity sale = Robolectric.setupActivity(SaleActivity.class);
        Screens.settle();
        assertEquals(2, count(sale.findViewById(R.id.recyclerview)));
        assertEquals(Arrays.asList("2号楼两室一厅出租"), titles(sale, R.id.rent_tv));
        assertEquals(Arrays.asList("临街商铺出售"), titles(sale, R.id.all_tv, 1));
        // Tapping filter tag 1 twice gives two titles, which is as many as the list held before
        // any type or tag was chosen.
        assertEquals(2, titles(sale, R.id.all_tv, 1, 1).size());

        SaleInfoActivity info = next(click(sale, sale.findViewById(R.id.recyclerview), 0), SaleInfoActivity.class);
        assertEquals("临街商铺出售", text(info, R.id.title_tv));
        // The phone line joins the contact name and the number, with two spaces between them.
        assertEquals("联系人：刘女士  13700000002", text(info, R.id.phone_tv));
    }

    @Test
    public void aPublishedListingShowsUnderItsTypeAndFilter() {
        // Walks from the sale screen through the type choice to the publish form and fills it on
        // the sale tab. After submitting, the new listing must lead the sale list and match tag 0.
        SaleActivity sale = Robolectric.setupActivity(SaleActivity.class);
        sale.findViewById(R.id.publish_tv).performClick();
        PublishTypeActivity types = next(sale, PublishTypeActivity.class);
        PublishListActivity publish = next(click(types, types.findViewById(R.id.recyclerview), 0),
                PublishListActivity.class);
        ((TabLayout) publish.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting tab 1 changes the price label to the sale wording, which is how the test
        // checks that the sale tab is active.
        assertEquals("售价(元)", text(publish, R.id.price_label_tv));
        // The picture is added before the fields because the form checks for a picture first.
        pickPicture(publish);
        for (int i = 0; i < FIELDS.length; i++) {
            fill(publish, i);
        }
        assertEquals("发布成功", submit(publish));
        // A successful submit closes the form.
        assertEquals(true, publish.isFinishing());

        assertEquals(Arrays.asList("三室出售", "临街商铺出售"), titles(sale, R.id.sale_tv));
        assertEquals(Arrays.asList("三室出售"), titles(sale, R.id.sale_tv, 0));
        // Index 2 is the new row, because the listings table holds two rows before it (the next
        // test checks that an empty submit leaves that count at 2). Its pic array holds the one
        // picture that pickPicture supplied.
        assertEquals(1, server.backend().table("listings").getJSONObject(2).getJSONArray("pic").size());
    }

    @Test
    public void publishingRefusesAnIncompleteFormCheckByCheck() {
        // The form is built straight from an intent carrying sx=1, so the type screen is skipped.
        PublishListActivity publish = Robolectric.buildActivity(PublishListActivity.class,
                new Intent().putExtra("sx", 1)).setup().get();
        // With every field still empty, the first refusal is about the missing picture.
        List<String> toasts = new ArrayList<>(Arrays.asList(submit(publish)));
        pickPicture(publish);
        // Each pass submits while field i is still empty, then fills it. Stopping one short of the
        // end leaves the contact name empty, so the last submit must be refused for that field.
        // This gives 1 + 8 + 2 + 1 = 12 toasts.
        for (int i = 0; i < FIELDS.length - 1; i++) {
            toasts.add(submit(publish));
            // A 10-digit number is refused with the same toast as an empty one, so the check tests
            // the number's form and not just its presence. The 11-digit value from VALUES is
            // filled next.
            if (FIELDS[i] == R.id.phone_et) {
                ((TextView) publish.findViewById(R.id.phone_et)).setText("1370000000");
                toasts.add(submit(publish));
            }
            fill(publish, i);
        }
        toasts.add(submit(publish));
        assertEquals(Arrays.asList("请添加图片", "请填写户型", "请填写朝向", "请填写楼层", "请选择装修", "请填写面积", "请填写价格",
                "请填写标题", "请填写描述", "请填写正确的手机号码", "请填写正确的手机号码", "请填写联系人"), toasts);
        // No refused submit stored anything, so the table still holds its two rows.
        assertEquals(2, server.backend().table("listings").size());
    }

    /** Chooses the type in the top popup (and with tag positions, taps those filter tags), answers the listing titles. */
    private List<String> titles(SaleActivity sale, int type, int... tags) {
        // The type is chosen by tapping the view with the given id inside the dropdown popup, not
        // by list position.
        sale.findViewById(R.id.all_ll).performClick();
        popup().findViewById(type).performClick();
        Screens.settle();
        // The filter dialog is opened only when tag positions are given. Each position is tapped
        // in turn, so a repeated position is tapped more than once before the submit.
        if (tags.length > 0) {
            sale.findViewById(R.id.filter_ll).performClick();
            Screens.settle();
            Dialog filter = ShadowDialog.getLatestDialog();
            for (int tag : tags) {
                ((ViewGroup) filter.findViewById(R.id.flowlayout)).getChildAt(tag).performClick();
            }
            filter.findViewById(R.id.submit_tv).performClick();
            Screens.settle();
        }
        List<String> titles = new ArrayList<>();
        // This reads only the row views that are attached, so it counts laid-out rows rather than
        // the adapter's item count.
        RecyclerView list = sale.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return titles;
    }

    /** The "+" cell, the album, and the gallery answering with a picture (the app's own placeholder image). */
    private void pickPicture(PublishListActivity publish) {
        // The picker view's first child is its RecyclerView, and cell 0 of that list is the add
        // cell that opens the picture dialog.
        RecyclerView pictures = (RecyclerView) ((ViewGroup) publish.findViewById(R.id.it_picker_view)).getChildAt(0);
        pictures.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(publish).getNextStartedActivityForResult();
        // The gallery request is answered with an android.resource URI that points at the app's
        // own load_fail mipmap, so no file has to exist.
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("android.resource://" + publish.getPackageName() + "/mipmap/load_fail")));
        Screens.settle();
    }

    private void fill(PublishListActivity publish, int field) {
        // The 0 slot in FIELDS stands for the decoration picker: its dialog list is clicked at
        // position 2. Every other slot gets the VALUES text at the same index.
        if (FIELDS[field] == 0) {
            publish.findViewById(R.id.style_tv).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
            Screens.settle();
        } else {
            ((TextView) publish.findViewById(FIELDS[field])).setText(VALUES[field]);
        }
    }

    /**
     * Returns the text of the latest toast, which the form shows when it accepts or refuses the
     * submit.
     */
    private String submit(PublishListActivity publish) {
        publish.findViewById(R.id.submit_tv).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity is rebuilt from the last intent recorded by from, and it is then set up and
        // settled so its loaded data is in place before the caller reads it.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        Screens.settle();
        return activity;
    }

    /**
     * Returns the same activity so that a call can feed straight into next.
     */
    private static Activity click(Activity activity, RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        Screens.settle();
        return activity;
    }

    private static View popup() {
        // Reads the latest popup window recorded for the application, which is where the type
        // dropdowns appear.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int count(RecyclerView list) {
        // Counts adapter items, including rows that were never laid out.
        return list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
