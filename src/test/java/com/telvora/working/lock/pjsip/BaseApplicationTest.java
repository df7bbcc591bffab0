package com.telvora.working.lock.pjsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /** The started application has its SIP account registered (a call through it connects), its key database open and the phone idle. */
    @Test
    public void applicationStartsWithItsServices() throws Exception {
        assertTrue(BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll().isEmpty());
        assertEquals("1", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "InfoParams").toPath())));

        final List<String> states = new ArrayList<>();
        BaseApplication.getInstance().setPJSIPHandle(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                states.add(msg.what == CallActivity.MSG_TYPE.CALL_STATE ? ((CallInfo) msg.obj).getStateText() : "media");
                return true;
            }
        }));
        new MyCall(BaseApplication.account, -1).makeCall("sip:LK10001@sip.doorlock.example:9060", new CallOpParam(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[CALLING, EARLY, CONNECTING, CONFIRMED, media]", states.toString());
    }
}
