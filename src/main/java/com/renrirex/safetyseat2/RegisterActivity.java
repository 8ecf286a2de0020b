/*
 * Registers a user by binding a safety seat. The user enters a phone number, requests an SMS code
 * for it, then types the code and the seat serial number and submits. onClick re-checks all three
 * fields, fills the shared bindsafetyseat and personalinfo objects in DBUtils, and sends the bind
 * request on a background thread. The inner receiver answers the bind-success broadcast by opening
 * MainPageActivity and closing this screen, and shows a toast for the "823" code.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.listener.MyTextWatcher;
import com.renrirex.safetyseat2.net.interfaces.BindSafetySeat;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

public class RegisterActivity extends Activity implements OnClickListener {

	private EditText checkcode;
	private EditText phone;
	private EditText get_checkcode;
	private EditText seatsn;
	private View login_btn;
	private String imei;
	private MyReceiver receiver = new MyReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call comes after super.onCreate but still before setContentView, which is the call
		// it has to precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_layout);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission and can return null; the value is
		// stored later as the mobile_sn of personalinfo.
		imei = tm.getDeviceId();
		initView();
		initReceiver();
	}

	/** 初始化控件 */
	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		// Each field's watcher gets its pattern, a maximum length (11 for the phone, 4 for the
		// code, 20 for the serial) and the matching "_yes" view beside the field.
		phone.addTextChangedListener(new MyTextWatcher(phone,
				Utils.PATTERN_PHONE, 11,
				findViewById(R.id.phone_yes)));

		checkcode = (EditText) findViewById(R.id.checkcode);
		checkcode.addTextChangedListener(new MyTextWatcher(checkcode,
				Utils.PATTERN_CHECKCODE, 4,
				findViewById(R.id.checkcode_yes)));

		get_checkcode = (EditText) findViewById(R.id.get_checkcode);

		// This EditText is used only through its click listener, as the button that requests an
		// SMS code.
		get_checkcode.setOnClickListener(this);

		seatsn = (EditText) findViewById(R.id.seatsn);
		seatsn.addTextChangedListener(new MyTextWatcher(seatsn,
				Utils.PATTERN_SEATSN, 20, findViewById(R.id.seatsn_yes)));

		login_btn = findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);

	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(BindSafetySeat.class)); // 绑定座椅成功
		filter.addAction(Utils.createIntentFilterAction("823")); // 不能重复绑定座椅
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.login_btn:
			// All three fields must pass before the request is built; the && stops at the first
			// failing check.
			if (Utils.checkPattern(phone, Utils.PATTERN_PHONE, 11)
					&& Utils.checkPattern(seatsn, Utils.PATTERN_SEATSN,
							20)
					&& Utils.checkPattern(checkcode, Utils.PATTERN_CHECKCODE,
							4)) {

				// The shared DBUtils objects are filled and sent on this thread, and success or
				// failure comes back only as a broadcast to MyReceiver.
				new Thread() {
					public void run() {
						DBUtils.bindsafetyseat.setMobile_phone1(phone.getText()
								.toString());
						DBUtils.bindsafetyseat.setCheck_code(checkcode
								.getText().toString());
						DBUtils.personalinfo.setSeat_sn(seatsn.getText()
								.toString());
						DBUtils.personalinfo.setMobile_sn(imei);
						CommunicationAdapter
								.DoInstruction(DBUtils.bindsafetyseat);
						super.run();
					}
				}.start();

			} else if (!Utils.checkPattern(phone, Utils.PATTERN_PHONE,
							11)) {
				phone.requestFocus();
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else if (!Utils.checkPattern(seatsn, Utils.PATTERN_SEATSN,
							20)) {
				seatsn.requestFocus();
				Toast.makeText(this, "座椅sn码输入不正确", Toast.LENGTH_SHORT).show();
			} else if (!Utils.checkPattern(checkcode, Utils.PATTERN_CHECKCODE,
							4)) {
				checkcode.requestFocus();
				Toast.makeText(this, "短信验证码格式不正确", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.get_checkcode:
			// Requesting a code needs only a valid phone number; the serial and the code are not
			// checked here.
			if (Utils.checkPattern(phone, Utils.PATTERN_PHONE, 11)) {
				DBUtils.getmobileidentifyingcode.setMobile_no(phone.getText()
						.toString());
				ThreadUtils.sendToServer(DBUtils.getmobileidentifyingcode);
			} else {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Utils.createIntentFilterAction(BindSafetySeat.class))) {
				// Starting MainPageActivity and then finishing keeps this screen out of the back
				// stack after a successful bind.
				startActivity(new Intent(RegisterActivity.this,
						MainPageActivity.class));
				finish();
			}else if(action.equals(Utils.createIntentFilterAction("823"))){
				Toast.makeText(RegisterActivity.this, "不能重复绑定座椅", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
