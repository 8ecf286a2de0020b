/*
 * Checks an EditText against a pattern on every text change, showing an optional view when the
 * check passes and hiding it when it fails. The constructor chosen sets the mode: one exact
 * length, or a minimum and maximum handed to Utils.checkPattern. When a check fails, text longer
 * than the limit is cut back to it. Only onTextChanged does any work.
 */
package com.renrirex.safetyseat2.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.renrirex.safetyseat2.utils.Utils;

public class MyTextWatcher implements TextWatcher {
	private EditText edit;
	private String pattern;
	private View showorhidden;
	private boolean fixedlength=true;
	private int length;
	private int maxlength;
	private int minlength;
	/*
	 * minlength,maxlength
	 */
	public MyTextWatcher(EditText edit,String pattern,int minlength,int maxlength,View showorhidden){
		this.edit=edit;
		this.pattern=pattern;
		this.minlength=minlength;
		this.maxlength=maxlength;
		this.showorhidden=showorhidden;
		// Range mode; length stays 0 and is not read.
		fixedlength=false;
	}
	
	public MyTextWatcher(EditText edit,String pattern,int length,View showorhidden){
		this.edit=edit;
		this.pattern=pattern;
		this.length=length;
		this.showorhidden=showorhidden;
		fixedlength=true;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(fixedlength){
			if(!Utils.checkPattern(edit, pattern, length)){
				if(showorhidden != null){
					showorhidden.setVisibility(View.INVISIBLE);
				}
				if(edit.getText().toString().length()>length){
					// setText fires this watcher again, but the text now equals the limit, so the
					// cut does not repeat.
					edit.setText(edit.getText().subSequence(0, length));
				}
			}else{
				if(showorhidden != null){
					showorhidden.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(!Utils.checkPattern(edit, pattern, minlength,maxlength, fixedlength)){
				if(showorhidden != null){
					showorhidden.setVisibility(View.INVISIBLE);
				}
				if(edit.getText().toString().length()>maxlength){
					edit.setText(edit.getText().subSequence(0, maxlength));
				}
			}else{
				if(showorhidden != null){
					showorhidden.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
