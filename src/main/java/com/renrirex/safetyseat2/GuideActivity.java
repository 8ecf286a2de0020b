/*
 * First-run guide screen. On creation it records in SettingManager that the guide has been shown,
 * and its start button sends the user on. The route depends on the stored PersonalInformation
 * rows: the main page opens only when the last row has a user_id that Utils.notNull accepts, and
 * login opens otherwise.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import java.util.List;

/**
 * 首次启动引导页面。StartActivity 只在 getFirstCount() 为 true 时打开这里；此处记下已引导过，
 * 点击按钮后按 StartActivity 的规则进入主页面或登录页面。
 */
public class GuideActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		// This is recorded in onCreate rather than on click, so leaving the guide without pressing
		// start still counts as having seen it.
		SettingManager.getInstance().setFirstCount(); // 引导页只显示一次
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start) {
			// 与 StartActivity 相同：最后一条个人信息有 user_id 则进入主页面，否则登录
			boolean canuse = false;
			List<PersonalInformation> list = DBUtils.db.query(PersonalInformation.class, null);
			// The size check keeps get(size - 1) from throwing on an empty table; an empty table
			// leads to login.
			if (list.size() > 0
					&& Utils.notNull(list.get(list.size() - 1).getUser_id())) {
				canuse = true;
			}
			startActivity(new Intent(this, canuse ? MainPageActivity.class : LoginActivity.class));
			// Closing the guide keeps it off the back stack, so Back on the next screen does not
			// return here.
			finish();
		}
	}
}
