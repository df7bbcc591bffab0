// Stands in for pjsua2's Call (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding). No SIP goes
// on the wire: an outgoing call passes through its states to confirmed and a hangup disconnects it; each change
// reaches the overridable onCallState (and onCallMediaState once confirmed) on the main looper.
package org.pjsip.pjsua2;

import android.os.Handler;
import android.os.Looper;

public class Call {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Account mAccount;
    private pjsip_inv_state mState = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private pjsip_status_code mLastStatusCode;
    private String mRemoteUri = "";
    /** Counts state moves; a newer move, or delete(), stops what is left of an older one. */
    private int mMoves;

    public Call(Account account, int callId) {
        mAccount = account;
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (mAccount == null || !mAccount.isCreated()) {
            throw new Exception("the account is not created");
        }
        if (mState != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("the call is already made");
        }
        mRemoteUri = dstUri;
        moveThrough(pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY,
                pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
    }

    /** Without a SIP stack no call comes in, so there is never one to answer. */
    public void answer(CallOpParam prm) throws Exception {
        throw new Exception("no incoming call to answer");
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (mState == pjsip_inv_state.PJSIP_INV_STATE_NULL || mState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            throw new Exception("the call is not active");
        }
        if (prm.getStatusCode() != null) {
            mLastStatusCode = prm.getStatusCode();
        } else if (mState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            mLastStatusCode = pjsip_status_code.PJSIP_SC_OK;
        } else {
            mLastStatusCode = pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
        }
        moveThrough(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }

    public CallInfo getInfo() throws Exception {
        return new CallInfo(pjsip_role_e.PJSIP_ROLE_UAC, mState, mLastStatusCode, mRemoteUri);
    }

    public void delete() {
        mMoves++;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    /** Enters the first state now and the next ones one by one, telling each to the callbacks on the main looper. */
    private void moveThrough(final pjsip_inv_state... states) {
        final int move = ++mMoves;
        enter(states[0]);
        mHandler.post(new Runnable() {
            private int mStep;

            @Override
            public void run() {
                if (move != mMoves) {
                    return;
                }
                onCallState(new OnCallStateParam());
                if (mState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                    onCallMediaState(new OnCallMediaStateParam());
                }
                if (++mStep < states.length) {
                    enter(states[mStep]);
                    mHandler.post(this);
                }
            }
        });
    }

    private void enter(pjsip_inv_state state) {
        mState = state;
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
            mLastStatusCode = pjsip_status_code.PJSIP_SC_TRYING;
        } else if (state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            mLastStatusCode = pjsip_status_code.PJSIP_SC_RINGING;
        } else if (state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            mLastStatusCode = pjsip_status_code.PJSIP_SC_OK;
        }
    }
}
