/*
 * Shows three rank figures with top percentages, read from the shared DBUtils.querydriverrank
 * object or from DBUtils.queryfriendsdriverrank, depending on isAll. The two tab buttons flip
 * isAll and call initTurnButton, which restyles the tabs and repaints through initData. A receiver
 * registered on the host activity in onCreate, and removed in onDestroy, repaints when either rank
 * action arrives and shows toasts for friend-add actions. Rank tiles open RankActivity, and the
 * plus view opens a dialog that sends a friend's phone number.
 */
package com.renrirex.safetyseat2.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.RankActivity;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.listener.MyTextWatcher;
import com.renrirex.safetyseat2.net.interfaces.AddUserFriend;
import com.renrirex.safetyseat2.net.interfaces.QueryDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryFriendsDriverRank;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Users;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

public class RanksFragment extends Fragment implements View.OnClickListener {
	/**
	 * Sent to RankActivity as the ranktype extra: rank_shushidu sends ZONGHE, rank_jiashi sends
	 * JIASHI and rank_huanjing sends HUANJING.
	 */
	public static int ZONGHE = 0;
	public static int JIASHI = 2;
	public static int HUANJING = 1;
	private View turn_all;
	private View turn_friend;

	/**
	 * Starts true, so the first paint reads querydriverrank; RankActivity also receives it as the
	 * isall extra.
	 */
	private boolean isAll = true;
	private TextView general_rank;
	private TextView general_top_percent;
	private TextView behavior_rank;
	private TextView behavior_top_percent;
	private TextView environment_rank;
	private TextView environment_top_percent;
	private View shushi;
	private View jiashi;
	private View huanjing;
	private View iv_jiahao;
	private View mView;
	private TextView tv_fragment_title;
	private View all_ll;
	private View friend_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers on the host activity, which is attached by now; the unregister in onDestroy
		// means the receiver lives for the fragment's whole life, not only while it is on screen.
		initReceiver();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept because initViews finds every child through it.
		mView = inflater.inflate(R.layout.ranks_layout, null);
		initViews();
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initViews() {
		general_rank = (TextView) mView.findViewById(R.id.general_rank);
		general_top_percent = (TextView) mView
				.findViewById(R.id.general_top_percent);
		behavior_rank = (TextView) mView.findViewById(R.id.behavior_rank);
		behavior_top_percent = (TextView) mView
				.findViewById(R.id.behavior_top_percent);
		environment_rank = (TextView) mView.findViewById(R.id.environment_rank);
		environment_top_percent = (TextView) mView
				.findViewById(R.id.environment_top_percent);
		shushi = mView.findViewById(R.id.rank_shushidu);
		shushi.setOnClickListener(this);
		jiashi = mView.findViewById(R.id.rank_jiashi);
		jiashi.setOnClickListener(this);
		huanjing = mView.findViewById(R.id.rank_huanjing);
		huanjing.setOnClickListener(this);
		iv_jiahao = mView.findViewById(R.id.iv_jiahao);
		iv_jiahao.setOnClickListener(this);
		turn_all = mView.findViewById(R.id.turn_all);
		turn_all.setOnClickListener(this);
		turn_friend = mView.findViewById(R.id.turn_friend);
		turn_friend.setOnClickListener(this);
		tv_fragment_title=(TextView)mView.findViewById(R.id.tv_fragment_title);
		all_ll=mView.findViewById(R.id.all_ll);
		friend_ll=mView.findViewById(R.id.friend_ll);
		// Must stay last, because it calls initData, which writes into the TextViews found above.
		initTurnButton();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent(getActivity(), RankActivity.class);
		if (id == R.id.rank_shushidu) {
			intent.putExtra("ranktype", ZONGHE);
			intent.putExtra("isall", isAll);
			startActivity(intent);
		} else if (id == R.id.rank_jiashi) {
			intent.putExtra("ranktype", JIASHI);
			intent.putExtra("isall", isAll);
			startActivity(intent);
		} else if (id == R.id.rank_huanjing) {
			intent.putExtra("ranktype", HUANJING);
			intent.putExtra("isall", isAll);
			startActivity(intent);
		} else if (id == R.id.iv_jiahao) {
			LinearLayout ll=new LinearLayout(getActivity());
			final EditText edittext = getEditView(ll, null, "好友手机号");
			// Fixed-length mode of 11 with no view to toggle, so the watcher only cuts failing
			// text back to 11 characters.
			edittext.addTextChangedListener(new MyTextWatcher(edittext,Utils.PATTERN_PHONE,11, null));
			edittext.setInputType(InputType.TYPE_CLASS_PHONE);
			AlertDialog.Builder alertdialog=new AlertDialog.Builder(getActivity())
					.setTitle("添加好友")
					.setView(ll)
					.setNegativeButton("取消", null)
					.setPositiveButton("添加", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The watcher only trims overlong text, so any other entry that fails
							// checkPattern is caught here instead.
							if(Utils.checkPattern(edittext, Utils.PATTERN_PHONE, 11)){
								String pnumber=edittext.getText().toString();
								// Fills the shared DBUtils.adduserfriend request before
								// ThreadUtils.sendToServer sends it; the receiver shows a toast
								// when the AddUserFriend, "825" or "826" action arrives.
								DBUtils.adduserfriend.setUser_friends_mobile(pnumber);
								ThreadUtils.sendToServer(DBUtils.adduserfriend);
							}else{
								Toast.makeText(getActivity(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
							}
						}
					});
		    alertdialog.show();
		}else if(id == R.id.turn_all){
			// A tab only flips isAll and repaints from the stored query objects; nothing is
			// requested from here.
			isAll=true;
			initTurnButton();
		}else if(id == R.id.turn_friend){
			isAll=false;
			initTurnButton();
		}
	}

	private void initData() {
		// Resets each figure first, so a null entry in the chosen source shows 0 rather than a
		// value left from the other tab.
		general_rank.setText("0");
		general_top_percent.setText("0%");
		behavior_rank.setText("0");
		behavior_top_percent.setText("0%");
		environment_rank.setText("0");
		environment_top_percent.setText("0%");
		Users generalrank,behavior,environment;
		if(isAll){
			generalrank=DBUtils.querydriverrank.getUser_general_rank();
			behavior=DBUtils.querydriverrank.getUser_behavior_rank();
			environment=DBUtils.querydriverrank.getUser_car_environment_rank();
		}else{
			generalrank=DBUtils.queryfriendsdriverrank.getUser_general_rank();
			behavior=DBUtils.queryfriendsdriverrank.getUser_behavior_rank();
			environment=DBUtils.queryfriendsdriverrank.getUser_car_environment_rank();
		}
		if (generalrank != null){
			String rank=""+generalrank.getUserrank();
			// Scaled by 100 and truncated by the int cast, e.g. 0.257 becomes 25.7, then 25, shown
			// as "25%".
			String toppercent=""+(int)(generalrank.getTop_percent()*100.0)+"%";
			general_rank.setText(rank);
			general_top_percent.setText(toppercent);
		}
		if (behavior != null){
			String rank=""+behavior.getUserrank();
			String toppercent=""+(int)(behavior.getTop_percent()*100.0)+"%";
			behavior_rank.setText(rank);
			behavior_top_percent.setText(toppercent);
		}
		if (environment != null){
			String rank=""+environment.getUserrank();
			String toppercent=""+(int)(environment.getTop_percent()*100.0)+"%";
			environment_rank.setText(rank);
			environment_top_percent.setText(toppercent);
		}
	}
	private void initTurnButton(){
		if(isAll){
			// The inactive tab takes the title_bg drawable as its background and the active tab
			// takes the gray colour.
			turn_friend.setBackgroundColor(getResources().getColor(R.color.white2));
			turn_friend.setBackgroundResource(R.drawable.title_bg);
			turn_all.setBackgroundColor(getResources().getColor(R.color.gray));
		}else{
			turn_all.setBackgroundColor(getResources().getColor(R.color.white2));
			turn_all.setBackgroundResource(R.drawable.title_bg);
			turn_friend.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		initData();
	}
	/**
	 * Created with the fragment, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// Either rank action repaints through initData, which reads the source chosen by the
			// current isAll, so an update for the hidden tab repaints the visible one unchanged.
			if(action.equals(Utils.createIntentFilterAction(QueryDriverRank.class))){
				initData();
			}else if(action.equals(Utils.createIntentFilterAction(QueryFriendsDriverRank.class))){
				initData();
			}else if(action.equals(Utils.createIntentFilterAction(AddUserFriend.class))){
				Toast.makeText(getActivity(), 
						"添加好友成功", Toast.LENGTH_SHORT).show();
			}else if(action.equals(Utils.createIntentFilterAction("825"))){
				Toast.makeText(getActivity(), 
						"此好友未注册", Toast.LENGTH_SHORT).show();
			}else if(action.equals(Utils.createIntentFilterAction("826"))){
				Toast.makeText(getActivity(), 
						"双方已是好友", Toast.LENGTH_SHORT).show();
			}
		}

	};
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	private void initReceiver() {
		IntentFilter filter=new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(QueryDriverRank.class));
		filter.addAction(Utils.createIntentFilterAction(QueryFriendsDriverRank.class));
		filter.addAction(Utils.createIntentFilterAction(AddUserFriend.class));
		filter.addAction(Utils.createIntentFilterAction("825"));
		filter.addAction(Utils.createIntentFilterAction("826"));
		getActivity().registerReceiver(receiver, filter);
	}
	/**
	 * Gives ll full-size params and 50-pixel padding, adds a centred, full-width EditText with the
	 * given text and hint, and returns it so the caller can attach a watcher and read it.
	 */
	private EditText getEditView(LinearLayout ll,String defval,String hint){
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		ll.setPadding(50, 50, 50, 50);
		EditText edittext=new EditText(getActivity());
		edittext.setBackgroundResource(R.drawable.edittext_bg);
		edittext.setGravity(Gravity.CENTER);
		edittext.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		edittext.setText(defval);
		edittext.setHint(hint);
		ll.addView(edittext);
		return edittext;
	}
		


}
