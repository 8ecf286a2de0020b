/*
 * Collects a feedback text of at most 500 characters and sends it as a SubmitUserFeedback request.
 * A TextWatcher trims anything past the limit and keeps the remaining-count label current.
 * Pressing submit needs at least 10 characters; it then runs the request on a background thread
 * and, back on the UI thread, either closes the screen on success or shows a failure toast.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.net.interfaces.SubmitUserFeedback;
import com.renrirex.safetyseatnative2.R;

public class FeedBackActivity extends Activity implements OnClickListener {

	private EditText feedbackcontent;

	private TextView remainword;
	/**
	 * Character limit used both for trimming the text and for the remaining-count label.
	 */
	private Integer maxWord = 500;
	private View submit;

	private View img_back;
	private SubmitUserFeedback feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
		remainword.setText("剩余" + maxWord + "字");
	}

	private void initView() {
		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		submit = findViewById(R.id.submit_btn);
		submit.setOnClickListener(this);
		remainword = (TextView) findViewById(R.id.remain_word);
		feedbackcontent = (EditText) findViewById(R.id.feedback_content);
		feedbackcontent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is measured before trimming, so pasting 520 characters deletes positions
				// 500 to 520 and the label shows 0 rather than a negative count. Editing s here
				// fires afterTextChanged again, and that second pass sees 500 and also shows 0.
				int leng = feedbackcontent.getText().toString().length();
				if (leng > maxWord) {
					s.delete(maxWord, leng);
				}
				remainword
						.setText("剩余"
								+ (maxWord - leng < 0 ? 0 : maxWord - leng)
								+ "字");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_back) {
			finish();
		} else if (id == R.id.submit_btn) {
			// Counts characters, so ten Chinese characters or ten spaces both pass.
			if (feedbackcontent.getText().toString().length() >= 10) {
				// 提交反馈信息给后台
				feedback = new SubmitUserFeedback();
				feedback.setUser_feedback(feedbackcontent.getText().toString());
				// The request runs off the main thread. Only the server's success shows "提交成功"
				// and closes the screen; otherwise the text stays for another try.
				new Thread() {
					@Override
					public void run() {
						// Success needs DoInstruction to return 0 and the response state to be
						// "0"; the state is checked only after DoInstruction returns 0.
						final boolean sent = CommunicationAdapter.DoInstruction(feedback) == 0
								&& "0".equals(feedback.getState());
						// Toasts and finish are posted to the UI thread because this code runs on
						// the worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (sent) {
									Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									Toast.makeText(FeedBackActivity.this, "提交失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
						super.run();
					}
				}.start();
			} else {
				Toast.makeText(FeedBackActivity.this, "反馈不能少于10个字",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
