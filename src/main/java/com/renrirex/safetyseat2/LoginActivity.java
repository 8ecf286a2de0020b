/*
 * Login screen offering password login, SMS-code login and QQ/WeChat/Weibo login, plus a link to
 * registration. Each path fills a shared request entity in DBUtils and passes it to login(), which
 * runs CommunicationAdapter.DoInstruction on a new thread. Results come back two ways. Success and
 * the codes 818, 820, 822 and 817 arrive as broadcasts that receiver handles on the main thread,
 * while login() itself posts a toast for outcomes outside that set. A success broadcast opens
 * MainPageActivity and closes this screen.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.listener.MyTextWatcher;
import com.renrirex.safetyseat2.net.interfaces.BindSafetySeat;
import com.renrirex.safetyseat2.net.interfaces.DBEntity;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByMobile;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByQQ;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByWEIBO;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByWEIXIN;
import com.renrirex.safetyseat2.utils.StateCode;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 登录界面：手机号+密码、手机号+短信验证码、QQ/微信/微博账号登录，以及注册入口。
 * 登录成功后进入主页面。
 */
public class LoginActivity extends Activity implements OnClickListener {

	private EditText phone;
	private EditText pwd;
	private EditText checkcode;

	/**
	 * This service is used only for the OAuth step in thirdLogin.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initView();
		initReceiver();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		phone.addTextChangedListener(new MyTextWatcher(phone,
				Utils.PATTERN_PHONE, 11, null));
		pwd = (EditText) findViewById(R.id.pwd);
		checkcode = (EditText) findViewById(R.id.checkcode);
		checkcode.addTextChangedListener(new MyTextWatcher(checkcode,
				Utils.PATTERN_CHECKCODE, 4, null));

		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.get_checkcode).setOnClickListener(this);
		findViewById(R.id.login_by_code).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(UserLoginByPWD.class)); // 密码登录成功
		filter.addAction(Utils.createIntentFilterAction(UserLoginByMobile.class)); // 验证码登录成功
		filter.addAction(Utils.createIntentFilterAction(UserLoginByQQ.class)); // QQ登录成功
		filter.addAction(Utils.createIntentFilterAction(UserLoginByWEIXIN.class)); // 微信登录成功
		filter.addAction(Utils.createIntentFilterAction(UserLoginByWEIBO.class)); // 微博登录成功
		// Registration ends with this call and opens the main page on its own, so this screen only
		// needs to close.
		filter.addAction(Utils.createIntentFilterAction(BindSafetySeat.class)); // 注册页面已进入主页面
		// Error codes are registered as actions built from the raw state string, so the sender
		// must use the same string for each code.
		filter.addAction(Utils.createIntentFilterAction("818")); // 用户不存在或密码错误
		filter.addAction(Utils.createIntentFilterAction("820")); // 验证码不正确
		filter.addAction(Utils.createIntentFilterAction("822")); // 用户没有绑定座椅
		filter.addAction(Utils.createIntentFilterAction("817")); // 验证码获取太频繁
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The number is read once for every branch, including the register and social branches
		// that ignore it.
		String phonenum = phone.getText().toString();
		if (id == R.id.login_btn) { // 手机号+密码登录
			if (!Utils.checkPattern(phone, Utils.PATTERN_PHONE, 11)) {
				phone.requestFocus();
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				DBUtils.personalinfo.setMobile_no(phonenum);
				// A new UserLoginByPWD is built on each click and stored back into DBUtils,
				// replacing the shared one. The code and social paths instead reuse their shared
				// entities and change only one field.
				DBUtils.userloginbypwd = new UserLoginByPWD(phonenum, pwd
						.getText().toString(), null, null);
				login(DBUtils.userloginbypwd);
			}
		} else if (id == R.id.get_checkcode) { // 获取短信验证码
			if (Utils.checkPattern(phone, Utils.PATTERN_PHONE, 11)) {
				// Only the phone number is checked here, because the code field is not needed to
				// request a code; a "too frequent" reply (817) is shown by the receiver.
				DBUtils.getmobileidentifyingcode.setMobile_no(phonenum);
				ThreadUtils.sendToServer(DBUtils.getmobileidentifyingcode);
			} else {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.login_by_code) { // 手机号+验证码登录
			if (!Utils.checkPattern(phone, Utils.PATTERN_PHONE, 11)) {
				phone.requestFocus();
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else if (!Utils.checkPattern(checkcode, Utils.PATTERN_CHECKCODE, 4)) {
				checkcode.requestFocus();
				Toast.makeText(this, "短信验证码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// 请求体的 mobile_no 取自 personalinfo，所以要先设置
				DBUtils.personalinfo.setMobile_no(phonenum);
				DBUtils.userloginbymobile.setMobile_check_code(checkcode
						.getText().toString());
				login(DBUtils.userloginbymobile);
			}
		} else if (id == R.id.register_btn) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (id == R.id.qq) {
			thirdLogin(SHARE_MEDIA.QQ);
		} else if (id == R.id.weixin) {
			thirdLogin(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.weibo) {
			thirdLogin(SHARE_MEDIA.SINA);
		}
	}

	/**
	 * 在子线程发送登录请求。成功和 818/820/822 由 CommunicationAdapter 广播给 receiver；
	 * 它不广播的结果（如 828 第三方账号未绑定）在这里提示。
	 */
	private void login(final DBEntity entity) {
		new Thread() {
			public void run() {
				// rt == 0 is treated as a completed exchange, and the reply's state then decides
				// what happens. For example, rt 0 with state "818" shows nothing here because the
				// receiver already shows it, while rt 0 with an unlisted state, or any non-zero
				// rt, shows "登录失败".
				int rt = CommunicationAdapter.DoInstruction(entity);
				// A null state becomes "" so the equals checks cannot throw; when rt is 0, an
				// empty state ends up in the generic failure branch.
				String state = entity.getState() == null ? "" : entity.getState().trim();
				if (rt == 0 && state.equals(StateCode.Error.THIRD_LOGIN_FIRST_LOGIN)) {
					showToast("此账号尚未绑定，请先用手机号登录后在设置中绑定");
				} else if (rt != 0 || !(state.equals("0") || state.equals("818")
						|| state.equals("820") || state.equals("822"))) {
					showToast("登录失败");
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Toasts must be made on the UI thread; login's worker thread calls this to post them there.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 与设置页面绑定第三方账号相同的授权流程，得到的 uid 用于第三方账号登录。
	 */
	private void thirdLogin(final SHARE_MEDIA platform) {
		// Only the "uid" from the authorization result is used, and it goes into the matching
		// platform's shared login entity; a missing or empty uid counts as failed authorization.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					if (platform == SHARE_MEDIA.QQ) {
						DBUtils.userloginbyqq.setAccount_id(uid);
						login(DBUtils.userloginbyqq);
					} else if (platform == SHARE_MEDIA.WEIXIN) {
						DBUtils.userloginbyweixin.setAccount_id(uid);
						login(DBUtils.userloginbyweixin);
					} else if (platform == SHARE_MEDIA.SINA) {
						DBUtils.userloginbyweibo.setAccount_id(uid);
						login(DBUtils.userloginbyweibo);
					}
				} else {
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// All five login methods end here in the same way; finish() keeps the login screen off
			// the back stack.
			if (action.equals(Utils.createIntentFilterAction(UserLoginByPWD.class))
					|| action.equals(Utils.createIntentFilterAction(UserLoginByMobile.class))
					|| action.equals(Utils.createIntentFilterAction(UserLoginByQQ.class))
					|| action.equals(Utils.createIntentFilterAction(UserLoginByWEIXIN.class))
					|| action.equals(Utils.createIntentFilterAction(UserLoginByWEIBO.class))) {
				startActivity(new Intent(LoginActivity.this, MainPageActivity.class));
				finish();
			} else if (action.equals(Utils.createIntentFilterAction(BindSafetySeat.class))) {
				finish(); // 注册成功后注册页面已打开主页面
			} else if (action.equals(Utils.createIntentFilterAction("818"))) {
				Toast.makeText(LoginActivity.this, "用户不存在或密码错误", Toast.LENGTH_SHORT).show();
			} else if (action.equals(Utils.createIntentFilterAction("820"))) {
				// A wrong code clears only the code field, leaving the phone number for the retry.
				checkcode.setText("");
				Toast.makeText(LoginActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
			} else if (action.equals(Utils.createIntentFilterAction("822"))) {
				Toast.makeText(LoginActivity.this, "该用户尚未绑定座椅，请先注册", Toast.LENGTH_SHORT).show();
			} else if (action.equals(Utils.createIntentFilterAction("817"))) {
				Toast.makeText(LoginActivity.this, "验证码获取太频繁，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
