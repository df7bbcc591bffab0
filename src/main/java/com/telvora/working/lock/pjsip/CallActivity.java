/*
 * Runs the call screen for a door-lock video intercom. On open it plays the default ringtone. The
 * user can answer, which places an outgoing SIP video call to the lock; reject, which sends an
 * HTTP request; or hang up. If nothing is pressed for about 20 seconds, the screen closes itself.
 * PJSIP events arrive through the application's handler and reach handleMessage: call-state
 * messages refresh the labels and finish on disconnect, and media-state messages re-orient capture
 * and show incoming video. The lock id and name come from preferences unless a notification
 * payload supplies them. The static currentCall and live fields are cleared in onDestroy.
 */
package com.telvora.working.lock.pjsip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjmedia_orient;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;

public class CallActivity extends Activity implements Handler.Callback {
	private final Handler handler = new Handler(this);
	private VideoPreviewHandler previewHandler;
	private SurfaceView surfaceInVideo;
	/**
	 * Static so code outside this activity can reach the active call. Only makeCall sets it here,
	 * and onDestroy clears it. hangupCall and the media-state branch do nothing with video while
	 * it is null.
	 */
	public static MyCall currentCall = null;
	private MediaPlayer mMediaPlayer;
	private CallInfo lastCallInfo = null;
	private TextView left_tv;
	private String lock_id, lock_name;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean live = false;

	/**
	 * Seconds counted by the timeout thread, incremented once after each one-second sleep.
	 */
	private int num = 0;
	/**
	 * Set to 1 by either button and by monitor mode, which lets the timeout thread exit at its
	 * next check.
	 */
	private int state = 0;//判断用户是否接听或挂断。0表示没动作，1表示挂断或接听了，0时，如果超过20秒没任何动作，则自动关闭
	private BaseApplication baseApp;

	private String source = "";

	private HomeWatcherReceiver mHomeWatcherReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		live = true;
		setContentView(R.layout.activity_call);
		source = getIntent().getStringExtra("source");
		try
		{
			baseApp = BaseApplication.getInstance();
			baseApp.UserReset();
			///// init PJSIP/////
			baseApp.setPJSIPHandle(handler);
			///// end init PJSIP/////

			updatePhoneState();
			// The empty-string concatenation makes the stored value a String even when it is not
			// one.
			lock_id = "" + SPUtils.get(this, "lock_id", "");
			lock_name = "" + SPUtils.get(this, "lock_name", "");
			// Runs after the preference reads, so a notification payload's lock_id and lock_name
			// take precedence.
			NotificationClick();
			previewHandler = new VideoPreviewHandler();
			surfaceInVideo = (SurfaceView) findViewById(R.id.surfaceIncomingVideo);
			previewHandler.msurfaceInVideo = surfaceInVideo;

			RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
			Display display = getWindowManager().getDefaultDisplay();
			// Both dimensions use the display width, so the video area becomes a square as wide as
			// the screen; a 1080-pixel-wide display gives 1080 x 1080.
			double menu_width = display.getWidth();
			double menu_heigh = display.getWidth();
			setLayoutWidthAndHeight(videoLayout, menu_width, menu_heigh);
			
			findViewById(R.id.left_ll).setOnClickListener(callClick);
			findViewById(R.id.right_ll).setOnClickListener(callClick);
			left_tv = (TextView) findViewById(R.id.left_tv);
			findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(CallActivity.this).setTitle("提示").setMessage("确定退出吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startAlarm(false);
							hangupCall();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			});

			// The surface stays hidden until a media-state message calls setupVideoSurface.
			if (currentCall == null || currentCall.vidWin == null) {
				//不存在视频呼叫
				Log.e("adaaasas","视频隐藏");
				surfaceInVideo.setVisibility(View.GONE);
			}
			surfaceInVideo.getHolder().addCallback(previewHandler);

			// lastCallInfo is still null here, so this only fills the peer label with lock_name.
			updateCallState(lastCallInfo);
			registerReceiver();
			startAlarm(true);

			// Timeout loop: num is checked before it is incremented, so num > 20 first holds on
			// the 22nd wake-up, roughly 22 seconds after start. The finish is posted to
			// overtimeHandler rather than run here, because this is a background thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							Thread.sleep(1000);
							if (state == 0 && num > 20) {
								Message message = new Message();
								message.what = 0;
								overtimeHandler.sendMessage(message);
								break;
							} else if (state == 1) {
								break;
							}
							num++;
						}
					} catch (Exception ex) {
						Log.e("adaasas", "timeover thread error:" + ex.getMessage());
					}
				}
			}).start();
		}catch (Exception e) {
			Log.e("adaaasas",e.getMessage());
		}
		// Monitor mode answers at once. It switches the label to hang-up, routes audio to the
		// speaker, stops the ring started just above, and sets state so the timeout thread exits.
		if(source!=null && "monitor".equals(source)){
			left_tv.setText("挂断");
			speakerControl(true);
			startAlarm(false);
			makeCall("sip:" + lock_id + "@sip.doorlock.example:9060");
			state = 1;
		}
	}

	/**
	 * Takes the payload from the intent's data URI or, failing that, the "JMessageExtra" extra,
	 * then reads lock_id and lock_name from its "n_extras" object. Empty content returns early. On
	 * bad JSON the earlier values stay, but if only lock_name is missing, lock_id has already been
	 * replaced.
	 */
	private void NotificationClick(){//常规通知点击事件处理接收参数
		Log.d("adaaasas", "CallActivity NotificationClick 用户点击打开了通知");
		//解析notification的内容，附加字段
		String content = "";
		if (getIntent().getData() != null) {
			content = getIntent().getData().toString();
		}else if (getIntent().getExtras()!=null){
			content=getIntent().getExtras().getString("JMessageExtra");
		}


		Log.w("adaaasas","msg content is " + content);

		if (TextUtils.isEmpty(content)){
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			JSONObject extras = jsonObject.getJSONObject("n_extras");

			extras.getString("title");
			lock_id = extras.getString("lock_id");
			lock_name = extras.getString("lock_name");


		} catch (Exception e) {
			Log.w("adaaasas","NotificationClick error: " + e.getMessage());
		}
	}
	/**
	 * A zero dimension leaves that part of the current layout params unchanged; non-zero doubles
	 * are truncated by the int cast.
	 */
	private void setLayoutWidthAndHeight(ViewGroup vl,double menuwidth,double menuheight) {
		try{
			ViewGroup.LayoutParams liveparams = vl.getLayoutParams();
			if(menuwidth!=0)	liveparams.width = (int) menuwidth;
			if(menuheight!=0)  liveparams.height = (int) menuheight;
			vl.setLayoutParams(liveparams);
		}catch (Exception e) {
			Log.e("adaaasas","setLayoutWidthAndHeight error:" + e.getMessage());
		}
	}

	//横竖屏幕切换时会触发
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("xxzzxx_pjsip","onConfigurationChanged");
		int rotateDegree = 0;
		pjmedia_orient pjOrient = pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		rotateDegree = wm.getDefaultDisplay().getRotation();
		System.out.println("Device orientation changed: " + rotateDegree);

		// Capture orientation is the display rotation minus 90 degrees, wrapping around:
		// ROTATION_0 gives 270, ROTATION_90 gives natural, ROTATION_180 gives 90, ROTATION_270
		// gives 180.
		switch (rotateDegree) {
			case Surface.ROTATION_0:
				pjOrient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_270DEG;
				break;

			case Surface.ROTATION_90:
				pjOrient = pjmedia_orient.PJMEDIA_ORIENT_NATURAL;
				break;

			case Surface.ROTATION_180:
				pjOrient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_90DEG;
				break;

			case Surface.ROTATION_270:
				pjOrient = pjmedia_orient.PJMEDIA_ORIENT_ROTATE_180DEG;
				break;
			default:
				pjOrient = pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN;
				break;
		}

		// Applied only once both the endpoint and the account exist, to the account's default
		// capture device. handleMessage also calls this method on each media-state message.
		if (MyApp.ep != null && BaseApplication.account != null) {
			try {
				int capdev = BaseApplication.account.cfg.getVideoConfig().getDefaultCaptureDevice();
				MyApp.ep.vidDevManager().setCaptureOrient(capdev, pjOrient, true);
			} catch (Exception ex) {
				Log.e("xxzzxx_pjsip",ex.getMessage());
			}
		}
	}

	/**
	 * Overwrites only the byte at offset 0 of InfoParams in external storage with "2" and keeps
	 * the rest. Mode "rwd" creates the file if it is missing and writes content synchronously.
	 */
	private void updatePhoneState(){//更新电话机状态为通话中
		try {
			// 打开文件
			File phoneParams = new File(Environment.getExternalStorageDirectory() + File.separator + "InfoParams");
			RandomAccessFile raf = new RandomAccessFile(phoneParams,"rwd");
			// 将0号位置写上2
			raf.seek(0);
			raf.write("2".getBytes());

			raf.close();
		} catch (Exception ex) {
			Log.e("adaaasas", "updatePhoneState error: " + ex.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		// paramFileInit sits in finally so it runs even if receiver or player cleanup throws.
		super.onDestroy();
		try{
			live = false;
			currentCall = null;
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			//取消广播接收器
			if(mHomeWatcherReceiver!=null){
				unregisterReceiver(mHomeWatcherReceiver);
			}
		}catch (Exception e) {
			Log.e("adaaasas",e.getMessage());
		}
		finally {
			Log.e("xxzzxx_pjsip","CallActivity is Over");
			BaseApplication.getInstance().paramFileInit();
		}
	}


	/**
	 * Its only sender is the timeout thread; handling the message here keeps player stop and
	 * finish on the main thread.
	 */
	private Handler overtimeHandler = new Handler() {//主线程接受异步线程的内容
		@Override
		public void handleMessage(Message msg) {
			//定时断开
			startAlarm(false);
			finish();
		}
	};

	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
				}
			}
		}
	}

	/**
	 * Registered once from onCreate and unregistered in onDestroy when non-null.
	 */
	private void registerReceiver() {
		mHomeWatcherReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeWatcherReceiver, homeFilter);
	}

	/**
	 * true creates the player lazily on first use, looping the default ringtone, then starts it.
	 * false stops it only if it is playing. Any exception is logged rather than propagated.
	 */
	private void startAlarm(boolean alarm) {
		try {
			if (alarm) {
				if (mMediaPlayer == null) {
					mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
					mMediaPlayer.setLooping(true);
				}
				mMediaPlayer.start();
			} else {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			}
		} catch (Exception e) {
			Log.e("xxzzxx_pjsip",e.getMessage());
		}
	}

	private Uri getSystemDefultRingtoneUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
	}


	/**
	 * The left button branches on its label text: while it reads "接听" it places the call and flips
	 * to "挂断", otherwise it hangs up. The right button stops the ring and asks the server to
	 * reject, hanging up only when the JSON "succ" is true. A failed request leaves the screen
	 * open. Both buttons set state to 1.
	 */
	private View.OnClickListener callClick= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				switch (v.getId()) {
					case R.id.left_ll:{
						if(left_tv.getText().equals("接听") ){
							left_tv.setText("挂断");
							speakerControl(true);
							startAlarm(false);
							//接通视频对讲，语音从手机免提通道播放，麦克风可以正常使用
							makeCall("sip:" + lock_id + "@sip.doorlock.example:9060");

						}else{
							
							hangupCall();
						}
						state = 1;
						break;
					}
					case R.id.right_ll: {
						startAlarm(false);
						// lock_id is URL-encoded, and the token comes from stored preferences.
						OkGo.<String>get("https://api.doorlock.example/api/api/lock_break_ydj?token=" + ShareprefaceUtils.readToken(CallActivity.this)+ "&lock_id=" + Uri.encode(lock_id))
								.tag(this)
								.execute(new StringCallback() {
									@Override
									public void onSuccess(Response<String> response) {
										try {
											JSONObject joson = new JSONObject(response.body());
											boolean succ = joson.getBoolean("succ");
											joson.getString("msg");
											if (succ) {
												hangupCall();
											}


										} catch (JSONException e) {

											e.getMessage();
										}

									}

									@Override
									public void onError(Response<String> response) {
										super.onError(response);

									}
								});
						state = 1;
						break;
					}

				}
			}catch (Exception e) {
				Log.e("adaaasas",e.getMessage());
			}

		}
	};


	/**
	 * Ends the call with SIP status 603 Decline, hides the video and turns the speaker off. The
	 * finally block resets the label and finishes the activity even when there is no call or
	 * hangup throws.
	 */
	public void hangupCall() {
		try{
			if (currentCall != null) {
				CallOpParam prm = new CallOpParam();
				prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
				currentCall.hangup(prm);

				if (surfaceInVideo != null) {
					surfaceInVideo.setVisibility(View.GONE);
					previewHandler.updateVideoWindow(false);
				}

				speakerControl(false);
			}
		}catch (Exception ex){
			Log.e("adaaasas",ex.getMessage());
		}finally {
			left_tv.setText("接听");
			finish();
		}
	}

	private void setupVideoSurface() {
		Log.e("xxzzxx_pjsip","setupVideoSurface");
		surfaceInVideo.setVisibility(View.VISIBLE);
	}


	/**
	 * Switches audio between the loudspeaker and the earpiece route for the whole device, not just
	 * this call.
	 */
	private void speakerControl(boolean isSpeaker){
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(isSpeaker);
	}

	public void acceptCall(View view) {
		return;//not need current version
	}

	/**
	 * Returning true marks what 0, CALL_STATE and CALL_MEDIA_STATE as consumed. Other codes return
	 * false, so the Handler falls back to its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.e("xxzzxx_pjsip","handleMessage:what=" + msg.what);
		switch (msg.what) {
			case 0:
				break;
			case MSG_TYPE.CALL_STATE:
				CallInfo callInfo = (CallInfo) msg.obj;
				// Kept so the latest call info is on hand after this message.
				lastCallInfo = callInfo;
				updateCallState(callInfo);
				break;
			// Re-applies capture orientation before showing the surface and attaching the remote
			// video window. This happens only when the call reports a video window.
			case MSG_TYPE.CALL_MEDIA_STATE:
				if (currentCall != null && currentCall.vidWin != null) {
					onConfigurationChanged(getResources().getConfiguration());
					setupVideoSurface();
					previewHandler.updateVideoWindow(true);
				}
				break;

			default:
				return false;
		}
		return true;
	}

	/**
	 * The call becomes currentCall only after makeCall succeeds. On failure the native call object
	 * is deleted and currentCall keeps its previous value.
	 */
	private void makeCall(String urlphone) {
		     MyCall call = new MyCall(BaseApplication.account, -1);
			try {
				boolean call_vid_prm = true;
				//接通视频对讲，语音从手机免提通道播放，麦克风可以正常使用
				CallOpParam prm = new CallOpParam(call_vid_prm);
				call.makeCall(urlphone, prm);
				currentCall = call;
			} catch (Exception e) {
				call.delete();
				Log.e("adaaasas", "MakeCall Error:" + e.getMessage());
			}
	}

	/*
	 * Update the state of the call, based on the "ci" value of call state.
	 */
	private void updateCallState(CallInfo ci) {
		Log.e("xxzzxx_pjsip","updateCallState");

		TextView tvPeer = (TextView) findViewById(R.id.textViewPeer);
		TextView tvState = (TextView) findViewById(R.id.textViewCallState);
		Button btnHangup = (Button) findViewById(R.id.buttonHangup);
		Button btnAnswer = (Button) findViewById(R.id.buttonAccept);
		String stateText = "来电";
		try {
			if (ci != null) {
				// A caller-role call never needs the answer button.
				if (ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAC) {
					btnAnswer.setVisibility(View.GONE);
				}

				// Before CONFIRMED, a callee-role call shows "Incoming call..". A caller-role call
				// keeps the default "来电" text and relabels the hang-up button "Cancel".
				if (ci.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()){
					if (ci.getRole() == pjsip_role_e.PJSIP_ROLE_UAS)
						stateText = "Incoming call..";
					else
						btnHangup.setText("Cancel");
				}
				else if (ci.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
					btnAnswer.setVisibility(View.GONE);

					stateText = ci.getStateText();
					if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
						btnHangup.setText("Hangup");
					} else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
						Log.e("xxzzxx_pjsip", "视频通话已断开");
						finish();
					}
				}
				tvState.setText(stateText);
			}
			// Runs even when ci is null, so the peer label always shows the current lock_name.
			tvPeer.setText(lock_name);
		} catch(Exception ex) {
			Log.e("adaaasas","updateCallState error:" + ex.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation, and confirming stops the ring and hangs up, which finishes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { //监控返回键
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startAlarm(false);
					hangupCall();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
		return false;
	}

	//内部类
	public class MSG_TYPE
	{
		/**
		 * Message codes in msg.what from the PJSIP side; this activity acts only on CALL_STATE and
		 * CALL_MEDIA_STATE.
		 */
		public final static int INCOMING_CALL = 1;
		public final static int CALL_STATE = 2;
		public final static int REG_STATE = 3;
		public final static int BUDDY_STATE = 4;
		public final static int CALL_MEDIA_STATE = 5;
	}
}
