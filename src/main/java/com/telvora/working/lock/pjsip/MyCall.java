package com.telvora.working.lock.pjsip;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoWindow;

/**
 * A video intercom call; its state and media changes go to the handler set through
 * BaseApplication.setPJSIPHandle, as CallActivity.MSG_TYPE messages.
 */
public class MyCall extends Call {
    /**
     * The incoming video's window; null while no video arrives.
     */
    public VideoWindow vidWin;

    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        try {
            post(CallActivity.MSG_TYPE.CALL_STATE, getInfo());
        } catch (Exception e) {
            Log.e("xxzzxx_pjsip", "onCallState error:" + e.getMessage());
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        post(CallActivity.MSG_TYPE.CALL_MEDIA_STATE, null);
    }

    private void post(int what, Object obj) {
        Handler handler = BaseApplication.getInstance().mPJSIPHandler;
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
