/*
 * Shows and edits the user's profile: avatar, nickname, gender and three contact phones. Values
 * are read from shared static objects in DBUtils and the YunStorageUtils.usericons cache, and
 * edits are written back into those objects and sent with ThreadUtils.sendToServer. A broadcast
 * receiver is registered in onCreate and removed in onDestroy; it refreshes gender and avatar when
 * a profile query or icon fetch is announced. An avatar change runs from a bottom popup to the
 * camera or gallery, then through onActivityResult to a preview dialog that uploads on confirm. A
 * gender choice is staged into DBUtils by row clicks in the adapter and committed by the dialog
 * button, which reads it back through initGenderSelected.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.listener.MyTextWatcher;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.utils.PictureUtils;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**个人资料设置*/
public class PersonalInfoActivity extends Activity implements View.OnClickListener
{
	private ImageView photoshow;
	private View head_icon;
	private PopupWindow pop;
	private View img_back;
	private TextView mainphoneshow,phone1show,phone2show;
	private View ll_pop,nickname, gender,mainphone,phone1,phone2;
	/**
	 * Request codes passed to startActivityForResult and matched again in the onActivityResult
	 * switch.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PICTURE = 2;// gallery
	/**
	 * Picked picture shared between onActivityResult and its upload dialog listener; reset at the
	 * start of every result.
	 */
	Bitmap bm = null;
	private TextView nicknameshow;
	private TextView  gendershow;
	/** 主视图 */
	public View mView;
	private List<Map<String, String>> genderlist;
	
	/**
	 * Gender codes as stored in DBUtils; they equal the "val" entries built in initGenderData.
	 */
	private final String GENDER_MALE = "1";
	private final String GENDER_FEMALE = "0";
	private final String GENDER_SECRET = "2";
	/**
	 * Sent as the "phone_type" extra to PhonePutActivity so it knows which of the three numbers to
	 * edit.
	 */
	public static Integer PHONE_TYPE_MAIN = 1, PHONE_TYPE_ASS1 = 2, PHONE_TYPE_ASS2 = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mView = this.getLayoutInflater().inflate(R.layout.personal_info_layout, null);
		setContentView(mView);
		// initViews must run first because the later steps write into photoshow and gendershow;
		// initGenderData must precede initGenderSelected, which iterates genderlist.
		initViews();
		initReceiver();
		initUserIcon();
		initGenderData();
		initGenderSelected();
		initPopWindow();
		// 尝试取网络中重新刷新头像
		refreshIcon();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs each time the screen becomes visible, so numbers changed in PhonePutActivity show
		// up on return.
		mainphoneshow.setText(DBUtils.queryuserprofile.getMain_mobile());
		phone1show.setText(DBUtils.queryuserprofile.getSub_mobile1());
		phone2show.setText(DBUtils.queryuserprofile.getSub_mobile2());
	}
	
	private void initViews()
	{
		photoshow = (ImageView) findViewById(R.id.photo_show);
		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		head_icon = findViewById(R.id.head_icon);
		head_icon.setOnClickListener(this);
		nickname = findViewById(R.id.nickname);
		nickname.setOnClickListener(this);
		gender = findViewById(R.id.gender);
		gender.setOnClickListener(this);
		mainphone = findViewById(R.id.main_phone);
		mainphone.setOnClickListener(this);
		phone1 = findViewById(R.id.phone1);
		phone1.setOnClickListener(this);
		phone2 = findViewById(R.id.phone2);
		phone2.setOnClickListener(this);
		gendershow = (TextView)findViewById(R.id.gender_show);
		
		nicknameshow = (TextView)findViewById(R.id.nickname_show);
		// Fallback label; a stored name equal to the text "null" in any case is treated as missing
		// too.
		String uname = "未命名";
		if(Utils.notNull(DBUtils.queryuserprofile.getUser_name()) && !DBUtils.queryuserprofile.getUser_name().equalsIgnoreCase("null"))
			uname = DBUtils.queryuserprofile.getUser_name();
		nicknameshow.setText(uname);
		
		mainphoneshow = (TextView)findViewById(R.id.mainphone_show);
		phone1show = (TextView)findViewById(R.id.phone1_show);
		phone2show = (TextView)findViewById(R.id.phone2_show);
	}
	
	// 接收服务器返回的信息
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Utils.createIntentFilterAction(QueryUserProfile.class)))
			{
				// After a profile query the stored gender may have changed, so the label and
				// avatar are recomputed.
				initGenderSelected();
				refreshIcon();
				if(DBUtils.queryusergender.getUser_gender().equals(GENDER_MALE))
				{
					
				}
				else if(DBUtils.queryusergender.getUser_gender().equals(GENDER_FEMALE))
				{
					
				}
				else if(DBUtils.queryusergender.getUser_gender().equals(GENDER_SECRET))
				{
					
				}
			}
			else if(action.equals("com.renrirex.safetyseat2.getusericon"))
			{
				refreshIcon();
			}
		}
	};
	
	
	
	private void initReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renrirex.safetyseat2.getusericon");
		filter.addAction(Utils.createIntentFilterAction(QueryUserProfile.class));
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy()
	{
		// Paired with registerReceiver in initReceiver, called from onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void initGenderData()
	{
		// Order of entries is male, female, not public; the same order fills the gender dialog
		// list.
		genderlist = new ArrayList<Map<String, String>>();
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("desc", "男");
		map.put("val", "1");
		genderlist.add(map);
		
		Map<String,String> map1 = new HashMap<String, String>();
		map1.put("desc", "女");
		map1.put("val", "0");
		genderlist.add(map1);
		
		Map<String,String> map2 = new HashMap<String, String>();
		map2.put("desc", "不公开");
		map2.put("val", "2");
		genderlist.add(map2);
	}
	
	/**
	 * Looks up the stored gender, using "2" when empty, and sets the label from the entry whose
	 * "val" matches. Returns the "val" of the last entry checked: the match, or "2" if nothing
	 * matched. Example: stored " 0 " trims to "0", matches the second entry, label becomes its
	 * desc and "0" is returned; stored "5" matches nothing, the label is left unchanged and "2" is
	 * returned.
	 */
	private String initGenderSelected()
	{
		String gender = DBUtils.queryusergender.getUser_gender();
		if(!Utils.notNull(gender))
			gender = GENDER_SECRET;
		String val = null;
		for (int i = 0; i < genderlist.size(); i++)
		{
			val = genderlist.get(i).get("val");
			if(gender.trim().equals(val))
			{
				gendershow.setText(genderlist.get(i).get("desc"));
				break;
			}
		}
		
		return val;
	}
	
	
	/** 初始化选择条 */
	private void initPopWindow()
	{
		// Reuses a two-button layout and relabels its buttons as take photo and pick from album.
		View view = getLayoutInflater().inflate(
				R.layout.rank_share_layout, null);
		ll_pop = view.findViewById(R.id.linearlayout);
		((TextView) ll_pop.findViewById(R.id.share)).setText("拍照");
		((TextView) ll_pop.findViewById(R.id.share_friend)).setText("从相册中选择");
		pop = new PopupWindow(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setContentView(view);
		ll_pop.findViewById(R.id.share)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						pop.dismiss();
						photo();
					}
				});

		// The second button and its divider line are made visible here.
		ll_pop.findViewById(R.id.share_friend).setVisibility(View.VISIBLE);
		ll_pop.findViewById(R.id.vw_line).setVisibility(View.VISIBLE);
		ll_pop.findViewById(R.id.share_friend)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						pop.dismiss();
						photoFrom_Album();
					}
				});
		ll_pop.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();
				// Clears the slide-in animation started when the popup was opened in onClick.
				ll_pop.clearAnimation();
			}
		});
	}

	/**
	 * Shows the icon saved on the card first. onCreate then calls refreshIcon, which replaces it
	 * with a cached network copy when one exists.
	 */
	private void initUserIcon()
	{
		// Shows the icon saved on the card first. onCreate then calls refreshIcon, which replaces
		// it with a cached network copy when one exists.
		Bitmap bm = BitmapFactory.decodeFile("/sdcard/SafetySeat/user_icon.png");
		if(bm != null)
		{
			photoshow.setImageBitmap(bm);
		}
	}
	public void photo()
	{

		// With no output location given, the camera returns a small bitmap in the "data" extra,
		// read in onActivityResult.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/** * 从相册获取图片， */
	public void photoFrom_Album()
	{
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data)
	{
		// Only a picture from this result is offered; a cancelled pick offers none.
		bm = null;
		if (resultCode != RESULT_OK)
			return;
		// Preview container for the confirm dialog; the image is one third of the screen height,
		// e.g. 640 px on a 1920 px tall display.
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final ImageView imageview = new ImageView(this);
		@SuppressWarnings("deprecation")
		int previewHeight = this.getWindowManager().getDefaultDisplay().getHeight()/3;
		imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewHeight));
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 返回数据处理
		switch (requestCode)
		{
		case TAKE_PICTURE:
			if(data != null && data.getExtras()!=null && data.getExtras().get("data")!=null)
				bm = (Bitmap) data.getExtras().get("data");
			break;
		case PICTURE:
			if(data != null && data.getData() != null)
			{
				Uri datauri = data.getData();
				bm = getBitmapByURL(datauri);
			}	
		}
		if(bm != null)
		{
			// The same bitmap is previewed and later uploaded, after a further
			// PictureUtils.getSmallBitmap step in the upload button.
			bm = Utils.bitmapFactory(bm, 2000, 2000);
			imageview.setImageBitmap(bm);
			ll.addView(imageview);
			
			new AlertDialog.Builder(this).setTitle("拍照").setView(ll)
					.setNegativeButton("取消",null)
					.setPositiveButton("上传",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							// Encodes as PNG; the quality argument has no effect for PNG, which is
							// lossless.
							bm = PictureUtils.getSmallBitmap(bm);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] usericon = baos.toByteArray();
							YunStorageUtils.uploadHead(usericon);
							// Puts the new bitmap into the cached entry for the current user, so
							// refreshIcon below can show it. Ids are compared as strings: id 42
							// becomes "42".
							for(int i = 0 ; i < YunStorageUtils.usericons.size(); i++)
							{
								int id = YunStorageUtils.usericons.get(i).getUserId();
								if(DBUtils.personalinfo.getUser_id().equals(id + ""))
									YunStorageUtils.usericons.get(i).setBitmap(bm);
							}
							refreshIcon();
							Toast.makeText(PersonalInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						}
					}).show();
		}
		
	}
 
	
	@Override
	public void onClick(View v)
	{
		// Dispatches every click registered in initViews by view id.
		int id = v.getId();
		if (id == R.id.img_back)// 返回按钮点击
		{
			finish();
		}
		else if (id == R.id.head_icon) // 头像区域点击
		{
			// Popup fills the window, anchored at the bottom of the main view; the slide-in plays
			// on its inner layout.
			pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
			ll_pop.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
		}
		else if (id == R.id.nickname)
		{
			LinearLayout ll = new LinearLayout(this);
			// Default text is the profile name, else the nickname kept in SettingManager; empty or
			// the text "null" gives an empty field.
			String nname;
			if(Utils.notNull(DBUtils.queryuserprofile.getUser_name()))
				nname = DBUtils.queryuserprofile.getUser_name();
			else
				nname = SettingManager.getInstance().getNickName();
			
			if(!Utils.notNull(nname) || nname.equalsIgnoreCase("null"))
				nname = "";
			final EditText edittext = getEditView(ll, nname, "昵称");
			
			// Validates as the user types against the nickname pattern with a length of 4 to 10.
			edittext.addTextChangedListener(new MyTextWatcher(edittext, Utils.PATTERN_NICKNAME, 4, 10, null));
			
			new AlertDialog.Builder(this)
			.setTitle("昵称").setView(ll)
			.setNegativeButton("取消", null)
			.setCancelable(false)
			.setPositiveButton("保存", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Checked again on save. A valid name goes to settings and both DBUtils
					// objects, is sent to the server and shown; an invalid one only shows a toast
					// and the dialog closes.
					if(Utils.checkPattern(edittext, Utils.PATTERN_NICKNAME,4, 10, false))
					{
						String nickname = edittext.getText().toString();
						SettingManager.getInstance().setNickName(nickname);
						
						DBUtils.setusername.setUser_name(nickname);
						DBUtils.queryuserprofile.setUser_name(nickname);
						ThreadUtils.sendToServer(DBUtils.setusername);
						nicknameshow.setText(edittext.getText().toString());
					}else
						Toast.makeText(PersonalInfoActivity.this, "格式不正确(中文或字母数字最少4个字符)", Toast.LENGTH_SHORT).show();
				}}).show();
		}
		else if (id == R.id.gender)
		{
			View view = getLayoutInflater().inflate(R.layout.alarm_keep_layout, null);
			ListView genderlistview = (ListView) view.findViewById(R.id.alarm_keep_listview);
			// Row clicks in this adapter write the chosen code into DBUtils right away, before the
			// dialog button is pressed.
			genderlistview.setAdapter(new MyBaseAdapter(genderlist));
			
			new AlertDialog.Builder(this).setCancelable(false)
			.setTitle("性别").setView(view)
			.setNegativeButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog,int which){
					// queryusergender already holds the clicked code, so this updates the label
					// and returns the code to send; with no click, the previous stored value is
					// sent again.
					String gval = initGenderSelected();
					// 读取选择的性别发送到服务器
					DBUtils.setusergender.setUser_gender(gval);
					ThreadUtils.sendToServer(DBUtils.setusergender);
				}
				
			}).show();
		}
		else if (id == R.id.main_phone)//主要联系人
		{
			Intent intent = new Intent(this,PhonePutActivity.class);
			intent.putExtra("phone_type", PHONE_TYPE_MAIN);
			startActivity(intent);
		}
		else if (id == R.id.phone1) //次要联系人1
		{
			Intent intent1 = new Intent(this,PhonePutActivity.class);
			intent1.putExtra("phone_type", PHONE_TYPE_ASS1);
			startActivity(intent1);
		}
		else if (id == R.id.phone2) //次要联系人2
		{
			Intent intent2 = new Intent(this,PhonePutActivity.class);
			intent2.putExtra("phone_type", PHONE_TYPE_ASS2);
			startActivity(intent2);
		}
	}

	
	
	
	/**
	 * Sets up the given layout with 50 px padding, adds a centered EditText prefilled with defval,
	 * and returns it so the caller can read the text on save.
	 */
	private EditText getEditView(LinearLayout ll, String defval, String hint)
	{
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll.setPadding(50, 50, 50, 50);
		EditText edittext = new EditText(PersonalInfoActivity.this);
		edittext.setBackgroundResource(R.drawable.edittext_bg);
		edittext.setGravity(Gravity.CENTER);
		edittext.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		edittext.setText(defval);
		edittext.setHint(hint);
		
		ll.addView(edittext);
		return edittext;
	}
	

	/**
	 * Returns null when the picture cannot be read; the exception is only printed and
	 * onActivityResult then shows no dialog.
	 */
	public Bitmap getBitmapByURL(Uri PhotoURL) 
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					PhotoURL);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Scans the icon cache for entries whose numeric id, turned into a string, equals the current
	 * user id and shows their bitmap. With no match the current image stays.
	 */
	private void refreshIcon()
	{
		// 尝试重新刷新头像
		for (int i = 0; i < YunStorageUtils.usericons.size(); i++)
		{
			int id = YunStorageUtils.usericons.get(i).getUserId();
			if (DBUtils.personalinfo.getUser_id().equals(id + ""))
				photoshow.setImageBitmap(YunStorageUtils.usericons.get(i).getBitmap());
		}
	}
	
	/**
	 * Gender list adapter; selecteds collects each row's check mark so a click can hide all the
	 * others.
	 */
	public class MyBaseAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<Map<String, String>> list;
		private List<View> selecteds = new ArrayList<View>();

		public MyBaseAdapter(
				List<Map<String, String>> list)
		{
			inflater = LayoutInflater.from(SafetySeatsApplication.getContext());
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the map; rows read from list directly.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on each call without reusing convertView, and each new check
			// mark is appended to selecteds.
			final View view = inflater.inflate(R.layout.item_alarm_keep,parent, false);
			TextView keepdesc = (TextView) view.findViewById(R.id.keep_desc);
			keepdesc.setText(list.get(position).get("desc"));
			
			TextView keepval = (TextView) view.findViewById(R.id.keep_val);
			final String val = list.get(position).get("val").trim();
			keepval.setText(val + "");
			
			final View keepselected = view.findViewById(R.id.keep_selected);
			selecteds.add(keepselected);
			// Check mark shown only on the row matching the stored gender; other rows keep the
			// layout's default visibility.
			if(Utils.notNull(DBUtils.queryusergender.getUser_gender()))
				if(DBUtils.queryusergender.getUser_gender().equals(val))
				{
					keepselected.setVisibility(View.VISIBLE);
				}
			
			view.setOnClickListener(new View.OnClickListener() // 点击时， 显示选中样式， 之前选择的隐藏..
					{
						@Override
						public void onClick(View v)
						{
							for (int i = 0; i < selecteds.size(); i++)
								selecteds.get(i).setVisibility(View.GONE);
							keepselected.setVisibility(View.VISIBLE);
							// Writes both objects: setusergender is what gets sent,
							// queryusergender is what initGenderSelected reads back.
							DBUtils.setusergender.setUser_gender(val);
							DBUtils.queryusergender.setUser_gender(val);
						}
					});
			return view;
		}
	}
	
}
