/*
 * Robolectric tests of the property-fee screen. Each starts signed in with PropertyPayActivity
 * open and no room chosen. chooseRoom runs MyRoomActivity, taps its first room and passes that
 * result back. payWith then picks a method from the payment popup and confirms it. Checks look at
 * toasts, visible sections and rows of the backend "payments" table. One test swaps in the
 * PaidPayTask shadow so that PayTask.payV2 reports success.
 */
package com.telvora.working.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Property fee payment: the chosen room's fee, paying it through Alipay or WeChat Pay, and the payment history. */
@RunWith(RobolectricTestRunner.class)
public class PropertyPayTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * A fresh screen is set up for every test by openWithoutARoom.
     */
    private PropertyPayActivity mPay;

    @Before
    public void openWithoutARoom() {
        Screens.signIn(server.backend(), "13800000000");
        mPay = Robolectric.setupActivity(PropertyPayActivity.class);
        // Settling lets the start-up check run, so its toast is already there when a test begins.
        Screens.settle();
    }

    @Test
    public void noRoomGivesTheTipThenTheChosenRoomShowsItsFees() {
        assertEquals("请选择房屋", ShadowToast.getTextOfLatestToast());

        chooseRoom();
        // The two fee lines, 1200 and 240, add up to the 1440 shown as the total with the 元
        // suffix.
        assertEquals("1200", text(R.id.pay_price_tv1));
        assertEquals("240", text(R.id.pay_price_tv2));
        assertEquals("1440元", text(R.id.pay_price_tv));
        assertEquals(View.VISIBLE, mPay.findViewById(R.id.show_ll).getVisibility());
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatIsNotInstalledSoTheFeeStaysDue() {
        chooseRoom();
        // Method row 0 is Alipay, as the stored pay_type shows. Payment row 1 is the order this
        // attempt wrote.
        payWith(0);
        assertEquals("支付功能在此设备上不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("支付宝", server.backend().table("payments").getJSONObject(1).getString("pay_type"));

        // Clearing the log first means the check below can see only the messages from the WeChat
        // attempt.
        ShadowLog.clear();
        payWith(1);
        assertEquals("微信", server.backend().table("payments").getJSONObject(1).getString("pay_type"));
        // The WeChat attempt leaves a "sendReq failed" log line instead of a toast.
        assertEquals(true, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendReq failed")));

        // Choosing the room again still shows the full 1440, and the payment row's status stays
        // "0".
        chooseRoom();
        assertEquals("1440元", text(R.id.pay_price_tv));
        assertEquals("0", server.backend().table("payments").getJSONObject(1).getString("status"));
    }

    /**
     * Instrumenting com.alipay.sdk.app lets the PaidPayTask shadow take the place of the library's
     * PayTask.payV2.
     */
    @Test
    @Config(shadows = PropertyPayTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidFeeIsSettledAndListedInTheHistoryWhoseRowsExpandAndFold() {
        chooseRoom();
        payWith(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The order is marked paid in the backend. Choosing the room again then shows unshow_ll.
        server.backend().pay("WY202405101");
        chooseRoom();
        assertEquals(View.VISIBLE, mPay.findViewById(R.id.unshow_ll).getVisibility());

        mPay.findViewById(R.id.pay_history_tv).performClick();
        PropertyPayHistoryActivity history = Robolectric.buildActivity(PropertyPayHistoryActivity.class,
                shadowOf(mPay).getNextStartedActivity()).setup().get();
        Screens.settle();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // The history holds two payments. Tapping hide_rl on row 1 shows its hidden content, and a
        // second tap hides it again.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.hide_rl).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.hid_content_ll).getVisibility());
        list.getChildAt(1).findViewById(R.id.hide_rl).performClick();
        Screens.settle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.hid_content_ll).getVisibility());
    }

    /** The room list (MyRoomActivity) answers with the user's first room. */
    private void chooseRoom() {
        mPay.findViewById(R.id.select_community_tv).performClick();
        // The recorded request intent is used twice: once to build the room list and once to route
        // its result back to mPay.
        ShadowActivity.IntentForResult asked = shadowOf(mPay).getNextStartedActivityForResult();
        MyRoomActivity rooms = Robolectric.buildActivity(MyRoomActivity.class, asked.intent).setup().get();
        Screens.settle();
        ((RecyclerView) rooms.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The room list's own result code and result intent are handed to mPay, just as if the
        // system had returned them.
        shadowOf(mPay).receiveResult(asked.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        Screens.settle();
    }

    /** Opens the pay methods, picks one and confirms. */
    private void payWith(int method) {
        mPay.findViewById(R.id.submit_tv).performClick();
        Screens.settle();
        // The payment methods appear in a popup window, read through the application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView methods = popup.findViewById(R.id.recyclerview);
        // The tap goes to content_ll inside the row rather than to the row view itself.
        methods.getChildAt(method).findViewById(R.id.content_ll).performClick();
        popup.findViewById(R.id.textViewPayButton).performClick();
        Screens.settle();
    }

    private String text(int id) {
        return ((TextView) mPay.findViewById(id)).getText().toString();
    }

    /** Alipay's answer when the payment went through (tests only: the billing stand-in always answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            return result;
        }
    }
}
