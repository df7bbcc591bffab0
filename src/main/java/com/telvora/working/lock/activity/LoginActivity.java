/*
 * Login screen for the lock app. It sends to the main screen at once when a saved token exists,
 * and otherwise collects a phone number and password. The login button checks the agreement
 * checkbox and the input before posting the credentials with a device id. On success it stores the
 * returned session values in shared preferences and opens the main screen. It also shows the
 * service and privacy agreement dialog, links to the forgot-password and register screens, and
 * needs a second back press to exit.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.model.LoginBean;
import com.telvora.working.lock.MainActivity;
import com.telvora.working.lock.util.DeviceUtils;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {


    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press is always more than two seconds after it.
     */
    long firstTime = 0;
    /**
     * Set when the activity object is built, so callbacks can use this activity as the context.
     */
    Context mContext = this;
    /**
     * Looked up by hand in onCreate rather than bound by ButterKnife. It must be set before
     * login() runs.
     */
    private CheckBox checkBoxAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A non-empty stored token counts as a live session, so the login form is skipped and this
        // activity is finished.
        if (!"".equals(ShareprefaceUtils.readToken(this))) {
            Intent mainActivityIntent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
        }
        // This runs even when the main screen was just started above.
        checkBoxAgreement = findViewById(R.id.checkBoxAgreement);
        findViewById(R.id.textViewAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement(LoginActivity.this);
            }
        });
    }

    /**
     * “服务协议”及“用户隐私”协议（登录页和“我的”页共用）
     */
    public static void showAgreement(Context context) {
                // Static so any screen can call it. The context passed in must be able to show a
                // dialog window, such as an activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("“服务协议”及“用户隐私”协议");
                builder.setMessage("欢迎您使用青禾门禁软件及服务！\n" +
                        "以下为使用青禾门禁软件（以下简称“本软件”）及服务，请您务必审慎阅读、充分理解各条款内容，特别是免除或者限制责任的条款，如果您继续使用本软件，即视为您已接受本协议的任何条款。\n" +
                        "一、【软件的安装与卸载】\n" +
                        "1.1 青禾门禁可能为不同的终端设备开发了不同的软件版本，您应当根据实际情况选择下载合适的版本进行安装。\u00a0\n" +
                        "1.2 下载安装程序后，您需要按照该程序提示的步骤正确安装。\u00a0\n" +
                        "1.3 如果您不再需要使用本软件或者需要安装新版软件，可以自行卸载。如果您愿意帮助青禾门禁改进产品服务，请告知卸载的原因。\n" +
                        "二、【软件的更新】\n" +
                        "21 为了改善用户体验、完善服务内容，青禾门禁将不断努力开发新的服务，并为您不时提供软件更新（这些更新可能会采取软件替换、修改、功能强化、版本升级等形式）。\u00a0\n" +
                        "2.2 为了保证本软件及服务的安全性和功能的一致性，青禾门禁有权不经向您特别通知而对软件进行更新，或者对软件的部分功能效果进行改变或限制。\u00a0\n" +
                        "2.3 本软件新版本发布后，旧版本的软件可能无法使用。青禾门禁不保证旧版本软件继续可用及相应的客户服务，请您随时核对并下载最新版本。\n" +
                        "三、【用户个人信息保护】\n" +
                        "3.1 保护用户个人信息是青禾门禁的一项基本原则，青禾门禁将会采取合理的措施保护用户的个人信息。除法律法规规定的情形外，未经用户许可青禾门禁不会向第三方公开、透露用户个人信息。青禾门禁对相关信息采用专业加密存储与传输方式，保障用户个人信息的安全。\u00a0\n" +
                        "3.2 您在注册账号或使用本服务的过程中，需要提供一些必要的信息，例如：为向您提供账号注册服务或进行用户身份识别，需要您发送手机号码。若国家法律法规或政策有特殊规定的，您需要提供真实的身份信息。若您提供的信息不完整，则无法使用本服务或在使用过程中受到限制。\u00a0\n" +
                        "3.3 一般情况下，您可随时浏览、修改自己提交的信息，但出于安全性和身份识别的考虑，您可能无法修改注册时提供的初始注册信息及其他验证信息。\u00a0\n" +
                        "3.4 青禾门禁将运用各种安全技术和程序建立完善的管理制度来保护您的个人信息，以免遭受未经授权的访问、使用或披露。\u00a0\n" +
                        "3.5 未经您的同意，青禾门禁不会向本公司以外的任何公司、组织和个人披露您的个人信息，但法律法规另有规定的除外。\n" +
                        "四、【主权利义务条款】\n" +
                        "4.1 【账号使用规范】\n" +
                        "4.1.1 用户有责任妥善保管注册账户信息及账户密码的安全，用户需要对注册账户以及密码下的行为承担法律责任。用户同意在任何情况下不向他人透露账户及密码信息。当在您怀疑他人在使用您的账号时，您应立即通知本公司。\u00a0\n" +
                        "4.1.2 用户在使用手机号码注册青禾门禁账号时，系统将为您自动匹配青禾门禁账号。\u00a0\n" +
                        "4.1.3 用户注册账号后如果长期不登录该账号，青禾门禁有权回收该账号，以免造成资源浪费，由此带来的任何损失均由用户自行承担。\n" +
                        "4.2 【用户注意事项】\n" +
                        "4.2.1 您理解并同意：为了向您提供有效的服务，本软件会利用您移动通讯终端的处理器和带宽等资源。本软件使用过程中可能产生数据流量的费用，用户需自行向运营商了解相关资费信息，并自行承担相关费用。\u00a0\n" +
                        "4.2.2 您理解并同意：本软件的某些功能可能会让第三方知晓用户的信息。\u00a0\n" +
                        "4.2.3 您在使用本软件某一特定服务时，该服务可能会另有单独的协议、相关业务规则等（以下统称为“单独协议”），您在使用该项服务前请阅读并同意相关的单独协议。\n" +
                        "4.2.4 您理解并同意青禾门禁将会尽其商业上的合理努力保障您在本软件及服务中的数据存储安全，但是，青禾门禁并不能就此提供完全保证，包括但不限于以下情形：\n" +
                        "4.2.4.1 青禾门禁不对您在本软件及服务中相关数据的删除或储存失败负责；\u00a0\n" +
                        "4.2.4.2 青禾门禁有权根据实际情况自行决定单个用户在本软件及服务中数据的最长储存期限，并在服务器上为其分配数据最大存储空间等。您可根据自己的需要自行备份本软件及服务中的相关数据；\n" +
                        "4.2.4.3 如果您停止使用本软件及服务或服务被终止或取消，青禾门禁可以从服务器上永久地删除您的数据。服务停止、终止或取消后，青禾门禁没有义务向您返还任何数据。\n" +
                        "4.2.5 用户在使用本软件及服务时，须自行承担如下来自青禾门禁不可掌控的风险内容，包括但不限于：\n" +
                        "4.2.5.1 由于不可抗拒因素可能引起的个人信息丢失、泄漏等风险；\u00a0\n" +
                        "4.2.5.2 用户必须选择与所安装手机相匹配的软件版本，否则，由于软件与手机型号不相匹配所导致的任何问题或损害，均由用户自行承担；\n" +
                        "4.2.5.3 用户在使用本软件访问第三方网站时，因第三方网站及相关内容所可能导致的风险，由用户自行承担；\u00a0\n" +
                        "4.2.5.4 用户发布的内容被他人转发、分享，因此等传播可能带来的风险和责任；\u00a0\n" +
                        "4.2.5.5 由于无线网络信号不稳定、无线网络带宽小等原因，所引起的青禾门禁登录失败、资料同步不完整、页面打开速度慢等风险。\u00a0\n" +
                        "4.2.6 因用户使用本软件或要求青禾门禁提供特定服务时，本软件可能会调用第三方系统或者通过第三方支持用户的使用或访问，使用或访问的结果由该第三方提供，青禾门禁不保证通过第三方提供服务及内容的安全性、准确性、有效性及其他不确定的风险，由此若引发的任何争议及损害，与青禾门禁无关，青禾门禁不承担任何责任。\n" +
                        "4.3 【软件使用规范】\n" +
                        "除非法律允许或青禾门禁书面许可，您使用本软件过程中不得从事下列行为：\n" +
                        "\u00a0 4.3.1 删除本软件及其副本上关于著作权的信息；\u00a0\n" +
                        "4.3.2 对本软件进行反向工程、反向汇编、反向编译，或者以其他方式尝试发现本软件的源代码；\u00a0\n" +
                        "4.3.3 对青禾门禁拥有知识产权的内容进行使用、出租、出借、复制、修改、链接、转载、汇编、发表、出版、建立镜像站点等；\u00a0\n" +
                        "4.3.4 对本软件或者本软件运行过程中释放到任何终端内存中的数据、软件运行过程中客户端与服务器端的交互数据，以及本软件运行所必需的系统数据，进行复制、修改、增加、删除、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非青禾门禁经授权的第三方工具/服务接入本软件和相关系统；\u00a0\n" +
                        "4.3.5 通过修改或伪造软件运行中的指令、数据，增加、删减、变动软件的功能或运行效果，或者将用于上述用途的软件、方法进行运营或向公众传播，无论这些行为是否为商业目的；\u00a0\n" +
                        "4.3.6 通过非青禾门禁开发、授权的第三方软件、插件、外挂、系统，登录或使用青禾门禁软件及服务，或制作、发布、传播上述工具；\u00a0\n" +
                        "4.3.7 自行或者授权他人、第三方软件对本软件及其组件、模块、数据进行干扰；\u00a0\n" +
                        "4.3.8 其他未经青禾门禁明示授权的行为。\n" +
                        "4.4 【对自己行为负责】\u00a0\n" +
                        "您充分了解并同意，您必须为自己注册账号下的一切行为负责，包括您所发表的任何内容以及由此产生的任何后果。您应对本服务中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。青禾门禁无法且不会对因前述风险而导致的任何损失或损害承担责任。\n" +
                        "4.5 【违约处理】\n" +
                        "4.5.1 如果青禾门禁发现或收到他人举报或投诉用户违反本协议约定的，青禾门禁有权不经通知随时对相关内容进行删除、屏蔽，并视行为情节对违规账号处以包括但不限于警告、限制或禁止使用部分或全部功能、账号封禁直至注销的处罚，并公告处理结果。\u00a0\n" +
                        "4.5.2 您理解并同意，青禾门禁有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应独自承担由此而产生的一切法律责任。\u00a0\n" +
                        "4.5.3 您理解并同意，因您违反本协议或相关服务条款的规定，导致或产生第三方主张的任何索赔、要求或损失，您应当独立承担责任；青禾门禁因此遭受损失的，您也应当一并赔偿。\n" +
                        "五、【终端安全责任】\u00a0\n" +
                        "5.1 您理解并同意，本软件同大多数互联网软件一样，可能会受多种因素影响，包括但不限于用户原因、网络服务质量、社会环境等；也可能会受各种安全问题的侵扰，包括但不限于他人非法利用用户资料，进行现实中的骚扰；用户下载安装的其他软件或访问的其他网站中可能含有病毒、木马程序或其他恶意程序，威胁您的终端设备信息和数据安全，继而影响本软件的正常使用等。因此，您应加强信息安全及个人信息的保护意识，注意密码保护，以免遭受损失。\u00a0\n" +
                        "5.2 您不得制作、发布、使用、传播用于窃取青禾门禁账号及他人个人信息、财产的恶意程序。\u00a0\n" +
                        "5.3 维护软件安全与正常使用是青禾门禁和您的共同责任，青禾门禁将按照行业标准合理审慎地采取必要技术措施保护您的终端设备信息和数据安全，但是您承认和同意青禾门禁并不能就此提供完全保证。\n" +
                        "5.4 为了在本指引下收集您的信息，或者向您提供服务、优化我们的服务以及保障你的帐号安全，我们将需要向您索取相关的权限；其中的敏感权限（例如通讯录、精确地理位置、摄像头、麦克风、相册等）均不会默认开启，只有经过您单独同意后方视为获得授权。我们获得具体某一项敏感权限并不代表我们必然会收集您的相关信息；即使我们已经获得敏感权限，也仅在必要时、根据本指引来收集、使用您的相关信息。\u00a0\n" +
                        "六、【其他】\n" +
                        "您使用本软件即视为您已阅读并同意受本协议的约束。青禾门禁有权在必要时修改本协议条款。您可以在本软件的最新版本中查阅相关协议条款。本协议条款变更后，如果您继续使用本软件，即视为您已接受修改后的协议。如果您不接受修改后的协议，应当停止使用本软件。");
                // The listener does nothing. The button only closes the dialog, which AlertDialog
                // does by default after a click.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
    }

    /**
     * 登录
     */
    @OnClick(R.id.login_btn)
    public void login() {
        // The agreement must be ticked before any input is checked. Otherwise only the long toast
        // below is shown.
        if (checkBoxAgreement.isChecked()) {
            String phone = phoneEt.getText().toString();
            String password = passwordEt.getText().toString();
            // Only the length is checked, not the digits. For example, "1380013800" (10
            // characters) is rejected, while any 11 characters pass.
            if (11 != phone.length()) {
                showToast("请填写正确手机号码");
            } else {

                // Only an empty string is rejected, so a password made only of spaces is still
                // sent.
                if ("".equals(password)) {
                    showToast("请填写密码");
                } else {
                    loginHttp(phone, password);
                }
            }
        } else {
            Toast.makeText(this, "请阅读并同意“服务协议”及“用户隐私”协议", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 忘记密码的点击事件
     */
    @OnClick(R.id.forget_btn)
    public void forget() {
        // Opened on top of this screen without finishing it, so going back returns here.
        startActivity(new Intent(mContext, ForgetPasswordActivity.class));
    }


    /**
     * 请求登录接口
     *
     * @param phone
     * @param password
     */
    private void loginHttp(String phone, String password) {
        Log.e("main", "mobileId   " + DeviceUtils.getUniqueId(this));
        // Shown before the request and closed in both onSuccess and onError, so each outcome
        // clears it.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // Posts the phone, the password and a device id as form parameters, tagged with this
        // activity.
        OkGo.<String>post("https://lock.example/api/api/login")
                .tag(this)
                .params("mobilephone", phone)
                .params("password", password)
                .params("mobileId", DeviceUtils.getUniqueId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On this path the reply still has to be checked for the server's own
                        // success flag.
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Throws JSONException if the body is not JSON or "succ" is missing or
                            // not a boolean. That is caught below, so no toast appears and the
                            // dialog is still closed.
                            if (jsonObject.getBoolean("succ")) {
                                LoginBean loginBean = JSON.parseObject(body, LoginBean.class);
                                // Appending "" turns the numeric uid into the string the writer
                                // takes.
                                ShareprefaceUtils.writeToUID(LoginActivity.this, loginBean.getUid() + "");
                                ShareprefaceUtils.writeToken(LoginActivity.this, loginBean.getToken());
                                ShareprefaceUtils.writePhone(LoginActivity.this, loginBean.getMobilephone());


                                // 1 marks a manager and 2 a non-manager. Any other value leaves
                                // the stored flag as it was.
                                if (1 == loginBean.getGly()) {
                                    //是管理员
                                    ShareprefaceUtils.writeIsManager(mContext, true);
                                } else if (2 == loginBean.getGly()) {
                                    //不是管理员
                                    ShareprefaceUtils.writeIsManager(mContext, false);
                                }
                                // Stored in SPUtils under these keys, not ShareprefaceUtils, so
                                // only readers of the same keys see them.
                                SPUtils.put(mContext, "wash_type", loginBean.getWash_type());
                                SPUtils.put(mContext, "pjsip_account", loginBean.getFreeswitch());
                                SPUtils.put(mContext, "pisip_password", loginBean.getPassword());
                                // The default -1 means no house has ever been saved. In that case
                                // it is seeded with 10000, and an existing id is kept.
                                if ((int) SPUtils.get(mContext, "house_id", -1) == -1) {
                                    SPUtils.put(mContext, "house_id", 10000);
                                }
                                // Finishing after the start removes the login screen from the back
                                // stack, so pressing back in the main screen does not return here.
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                            }
                            // Runs on both server success and failure. On failure it is the only
                            // feedback, and a missing "msg" throws into the catch.
                            showToast(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes even when parsing fails.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failure. The dialog is closed and the response message
                        // is shown as a short toast.
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 手机号注册
     */
    @OnClick(R.id.textViewRegister)
    public void register() {
        // Opened on top of this screen, which stays open.
        startActivity(new Intent(this, RegisterActivity.class));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action of back is handled, so the matching key-up does not count as a
        // second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两秒内再次按返回键才退出
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                // Example: a press at time t shows this toast and records t. A press at t+1500
                // exits, while a press at t+2500 shows the toast again and records that time.
                Toast.makeText(mContext, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                // finish() alone would only close this activity. System.exit(0) also ends the
                // process.
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
