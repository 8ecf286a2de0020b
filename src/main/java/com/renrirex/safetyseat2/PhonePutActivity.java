/*
 * Lets the user replace the main phone number or one of two auxiliary numbers, with the caller's
 * "phone_type" extra choosing which one. initData fills the header from the shared profile in
 * DBUtils. onClick first asks the server for an SMS code for the typed number, then sends the
 * number and the code through a shared request object. Results come back as broadcasts to the
 * receiver registered in onCreate and released in onDestroy: a success closes the screen, and the
 * "820" action clears the code field.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.listener.MyTextWatcher;
import com.renrirex.safetyseat2.net.interfaces.SetMainMobile;
import com.renrirex.safetyseat2.net.interfaces.SetSubMobile;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

public class PhonePutActivity extends Activity implements OnClickListener {

	private View img_back;
	private TextView phonedesc;
	private TextView phonenum;
	private TextView title;
	private ImageView img_type;
	private EditText checkcode;
	private View getcheckcode;
	private EditText newphonenum;
	private Integer phonetype;
	private View change_phonenum;

	private String maindesc = "您当前的手机号为 : ";
	private String assdesc = "您当前的辅助手机号为 : ";
	private String maintitle = "我的手机号";
	private String asstitle = "辅助手机号";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoninput_layout);
		// initViews must run before initData, because initData writes into the views it looks up.
		initViews();
		initData();
		initReceiver();
	}

	private void initViews() {
		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		phonedesc = (TextView) findViewById(R.id.phonedesc); // 描述信息
		phonenum = (TextView) findViewById(R.id.phonenum);
		img_type = (ImageView) findViewById(R.id.img_type);
		getcheckcode = findViewById(R.id.getcheckcode);
		getcheckcode.setOnClickListener(this);
		change_phonenum = findViewById(R.id.change_phonenum);
		change_phonenum.setOnClickListener(this);
		checkcode = (EditText) findViewById(R.id.checkcode); // 验证码
		// The code field is checked against PATTERN_CHECKCODE with a maximum length of 4; the last
		// argument is null here, whereas RegisterActivity passes a tick view.
		checkcode.addTextChangedListener(new MyTextWatcher(checkcode,
				Utils.PATTERN_CHECKCODE, 4, null));
		newphonenum = (EditText) findViewById(R.id.newphonenum); // 新手机号
		// TYPE_CLASS_PHONE makes the soft keyboard open as a phone keypad.
		newphonenum.setInputType(InputType.TYPE_CLASS_PHONE);
		newphonenum.addTextChangedListener(new MyTextWatcher(newphonenum,
				Utils.PATTERN_PHONE, 11, null));
	}

	private void initData() {
		// getExtras() returns null when the starting intent carries no extras, and getInt gives 0
		// for a missing key; a value that matches none of the three PHONE_TYPE constants leaves
		// the layout's default header.
		phonetype = getIntent().getExtras().getInt("phone_type");
		if (phonetype == PersonalInfoActivity.PHONE_TYPE_MAIN) { // 主手机号
			title.setText(maintitle);
			img_type.setImageResource(R.drawable.phone1);
			phonedesc.setText(maindesc);
			// The main number is shown as is, while the two auxiliary branches first test notNull
			// and show a placeholder text, leaving phonenum untouched, when the slot is empty.
			phonenum.setText(DBUtils.queryuserprofile.getMain_mobile());
		} else if (phonetype == PersonalInfoActivity.PHONE_TYPE_ASS1) {
			title.setText(asstitle);
			img_type.setImageResource(R.drawable.phone2);
			if (Utils.notNull(DBUtils.queryuserprofile.getSub_mobile1())) {
				phonedesc.setText(assdesc);
				phonenum.setText(DBUtils.queryuserprofile.getSub_mobile1());
			} else {
				phonedesc.setText("未填写辅助手机号");
			}
		} else if (phonetype == PersonalInfoActivity.PHONE_TYPE_ASS2) {
			title.setText(asstitle);
			img_type.setImageResource(R.drawable.phone2);
			if (Utils.notNull(DBUtils.queryuserprofile.getSub_mobile2())) {
				phonedesc.setText(assdesc);
				phonenum.setText(DBUtils.queryuserprofile.getSub_mobile2());
			} else {
				phonedesc.setText("未填写辅助手机号");
			}
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		// Each action is built by Utils.createIntentFilterAction, from a result code or a request
		// class, and the receiver rebuilds the same strings to compare; both sides must pass the
		// same argument.
		filter.addAction(Utils.createIntentFilterAction("820")); // 短信验证不通过
		filter.addAction(Utils.createIntentFilterAction(SetSubMobile.class)); // 辅助手机号一
		filter.addAction(Utils.createIntentFilterAction(SetSubMobile.class)); // 辅助手机号二
		filter.addAction(Utils.createIntentFilterAction(SetMainMobile.class)); // 主手机号
		// Paired with unregisterReceiver in onDestroy; a receiver left registered after the
		// activity is destroyed is reported as leaked.
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.getcheckcode:
			// A code is requested only when the new number passes the phone pattern with length
			// 11; the shared getmobileidentifyingcode object is updated in place before it is
			// sent.
			if (Utils.checkPattern(newphonenum, Utils.PATTERN_PHONE,
					11)) {
				DBUtils.getmobileidentifyingcode.setMobile_no(newphonenum
						.getText().toString());
				ThreadUtils.sendToServer(DBUtils.getmobileidentifyingcode);
			} else {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.change_phonenum:
			// Both the new number and the 4-character code must pass before any change request is
			// built; the && stops at the first failure.
			if (Utils.checkPattern(newphonenum, Utils.PATTERN_PHONE,
					11)
					&& Utils.checkPattern(checkcode, Utils.PATTERN_CHECKCODE,
							4)) {
				if (phonetype == PersonalInfoActivity.PHONE_TYPE_MAIN) {
					// 修改主手机号
					DBUtils.setmainmobile.setMobilenum(newphonenum.getText()
							.toString());
					DBUtils.setmainmobile.setMobile_check_code(checkcode
							.getText().toString());
					// DoInstruction runs on its own thread, and the outcome reaches this screen
					// only as a broadcast to the receiver.
					new Thread() {
						@Override
						public void run() {
							CommunicationAdapter
									.DoInstruction(DBUtils.setmainmobile);
							super.run();
						}
					}.start();

				} else if (phonetype == PersonalInfoActivity.PHONE_TYPE_ASS1) {
					// 修改辅助手机号1
					DBUtils.setsubmobile = new SetSubMobile();
					DBUtils.setsubmobile.setFcode("set-sub-mobile1");
					SetSubMobile.MOBILE = "sub_mobile1";
					DBUtils.setsubmobile.setMobilenum(newphonenum.getText()
							.toString());
					DBUtils.setsubmobile.setMobile_check_code(checkcode
							.getText().toString());
					new Thread() {
						@Override
						public void run() {
							CommunicationAdapter
									.DoInstruction(DBUtils.setsubmobile);
							super.run();
						}
					}.start();
				} else if (phonetype == PersonalInfoActivity.PHONE_TYPE_ASS2) {
					// 修改辅助手机号2
					DBUtils.setsubmobile = new SetSubMobile();
					DBUtils.setsubmobile.setFcode("set-sub-mobile2");
					SetSubMobile.MOBILE = "sub_mobile2";
					DBUtils.setsubmobile.setMobilenum(newphonenum.getText()
							.toString());
					DBUtils.setsubmobile.setMobile_check_code(checkcode
							.getText().toString());
					// The second auxiliary number goes through
					// ThreadUtils.getInstance().sendToServer rather than a thread started here.
					ThreadUtils.getInstance().sendToServer(
							DBUtils.setsubmobile);
				}
			} else {
				Toast.makeText(this, "手机号或验证码格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is trimmed before it is compared. onReceive runs on the main thread, so
			// it can touch views directly.
			if (action.trim().equals(
								Utils.createIntentFilterAction("820"))) { // 短信验证不通过
				// Clearing the rejected code makes the user type a new one before the next
				// submission passes checkPattern.
				checkcode.setText("");
				Toast.makeText(PhonePutActivity.this, "验证码不正确",
						Toast.LENGTH_SHORT).show();
			} else if (action.trim().equals(
								Utils.createIntentFilterAction(SetSubMobile.class))) { // 辅助手机号一
				Toast.makeText(PhonePutActivity.this, "辅助手机号修改完成",
						Toast.LENGTH_SHORT).show();
				// Finishing after a success returns the user to the screen that started this one.
				finish();
			} else if (action.trim().equals(
								Utils.createIntentFilterAction(SetSubMobile.class))) { // 辅助手机号二
				Toast.makeText(PhonePutActivity.this, "辅助手机号修改完成",
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (action.trim().equals(
								Utils.createIntentFilterAction(SetMainMobile.class))) { // 主手机号
				Toast.makeText(PhonePutActivity.this, "主手机号修改完成",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
