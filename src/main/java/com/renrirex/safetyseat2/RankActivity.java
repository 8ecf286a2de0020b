/*
 * Rank list screen. Its rows come from rank maps already held in DBUtils.querydriverrank or
 * queryfriendsdriverrank, chosen by the two extras, and initData copies the chosen map into a
 * TreeMap so that users is ordered by rank. Like counts are fetched into DBUtils.queryuserfavs and
 * looked up per row under "userid_ranktype". A like or unlike goes through the shared
 * DBUtils.setuserfavs, and its reply triggers a new like query. A rank reply rebuilds the rows,
 * while like and icon broadcasts only redraw them.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.fragments.RanksFragment;
import com.renrirex.safetyseat2.net.interfaces.QueryDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryFriendsDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryUserFavs;
import com.renrirex.safetyseat2.net.interfaces.RemoveUserFriend;
import com.renrirex.safetyseat2.net.interfaces.SetUserFavs;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.UserFavs;
import com.renrirex.safetyseat2.utils.Users;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 排行榜列表。extras: "ranktype"（RanksFragment.ZONGHE/JIASHI/HUANJING）和 "isall"（全部用户或好友）。
 * 每行显示名次、头像、昵称、超过百分比和点赞数，可点赞/取消点赞，好友榜中可删除好友。
 */
public class RankActivity extends Activity implements OnClickListener {

	/**
	 * This is a plain local action string, not one built by createIntentFilterAction; it only
	 * redraws rows so that icons newly added to YunStorageUtils.usericons appear.
	 */
	private static final String ACTION_GETUSERICON = "com.renrirex.safetyseat2.getusericon";

	private int ranktype;
	private boolean isall;
	private TextView title;
	private ListView listview;
	private MyAdapter adapter;
	private List<Users> users = new ArrayList<Users>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_layout);
		// Missing extras fall back to the overall board for all users.
		ranktype = getIntent().getIntExtra("ranktype", RanksFragment.ZONGHE);
		isall = getIntent().getBooleanExtra("isall", true);
		initView();
		initData();
		initReceiver();
		// This runs after initData, so it asks for likes of the users already in the list; if the
		// chosen map is still empty, the request carries an empty id set.
		queryFavs();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		String name = "综合排行榜";
		if (ranktype == RanksFragment.JIASHI) {
			name = "驾驶排行榜";
		} else if (ranktype == RanksFragment.HUANJING) {
			name = "环境排行榜";
		}
		title.setText(name + (isall ? "（全部）" : "（好友）"));
		listview = (ListView) findViewById(R.id.rank_listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}

	/** 当前榜单：排名 -> 用户 */
	private Map<Integer, Users> getRankList() {
		// Any ranktype other than JIASHI or HUANJING falls back to the general list, for both
		// scopes.
		if (isall) {
			if (ranktype == RanksFragment.JIASHI) {
				return DBUtils.querydriverrank.getBehavior_rank_list();
			} else if (ranktype == RanksFragment.HUANJING) {
				return DBUtils.querydriverrank.getEnvironment_rank_list();
			}
			return DBUtils.querydriverrank.getGeneral_rank_list();
		} else {
			if (ranktype == RanksFragment.JIASHI) {
				return DBUtils.queryfriendsdriverrank.getBehavior_rank_list();
			} else if (ranktype == RanksFragment.HUANJING) {
				return DBUtils.queryfriendsdriverrank.getEnvironment_rank_list();
			}
			return DBUtils.queryfriendsdriverrank.getGeneral_rank_list();
		}
	}

	/** 按名次排序后刷新列表 */
	private void initData() {
		users.clear();
		// TreeMap orders the entries by Integer key, so a map keyed 3, 1, 2 produces rows for
		// ranks 1, 2, 3, and each rank key appears only once.
		users.addAll(new TreeMap<Integer, Users>(getRankList()).values());
		adapter.notifyDataSetChanged();
	}

	/** 查询本榜单用户的点赞数，结果存入 DBUtils.queryuserfavs，键为 "用户id_榜单类型" */
	private void queryFavs() {
		Set<String> ids = new HashSet<String>();
		for (Users u : users) {
			// The set drops repeated user ids, and each id is sent as a string.
			ids.add(u.getUserid() + "");
		}
		QueryUserFavs queryfavs = new QueryUserFavs();
		queryfavs.setRank_type(ranktype + "");
		queryfavs.setFriend_user_list(ids);
		ThreadUtils.sendToServer(queryfavs);
	}

	private boolean isMe(Users u) {
		// The comparison is done on strings because personalinfo holds the user id as a String.
		return (u.getUserid() + "").equals(DBUtils.personalinfo.getUser_id());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(QueryDriverRank.class));
		filter.addAction(Utils.createIntentFilterAction(QueryFriendsDriverRank.class));
		filter.addAction(Utils.createIntentFilterAction(QueryUserFavs.class));
		filter.addAction(Utils.createIntentFilterAction(SetUserFavs.class));
		filter.addAction(Utils.createIntentFilterAction(RemoveUserFriend.class));
		filter.addAction(Utils.createIntentFilterAction("832")); // 没有此好友
		filter.addAction(ACTION_GETUSERICON);
		registerReceiver(receiver, filter);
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
			if (action.equals(Utils.createIntentFilterAction(QueryDriverRank.class))
					|| action.equals(Utils.createIntentFilterAction(QueryFriendsDriverRank.class))) {
				// Rows rebuilt here are not followed by a new like query, so users added by this
				// reply show 0 likes until the next QueryUserFavs reply.
				initData();
			} else if (action.equals(Utils.createIntentFilterAction(QueryUserFavs.class))
					|| action.equals(ACTION_GETUSERICON)) {
				adapter.notifyDataSetChanged();
			} else if (action.equals(Utils.createIntentFilterAction(SetUserFavs.class))) {
				Toast.makeText(RankActivity.this,
						DBUtils.setuserfavs.isIs_add() ? "点赞成功" : "已取消点赞",
						Toast.LENGTH_SHORT).show();
				// After a like change, the counts are fetched again from the server instead of
				// being adjusted locally.
				queryFavs();
			} else if (action.equals(Utils.createIntentFilterAction(RemoveUserFriend.class))) {
				// 好友排行榜随后由 CommunicationAdapter 重新查询
				Toast.makeText(RankActivity.this, "删除好友成功", Toast.LENGTH_SHORT).show();
			} else if (action.equals(Utils.createIntentFilterAction("832"))) {
				Toast.makeText(RankActivity.this, "没有此好友", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(RankActivity.this).inflate(
					R.layout.rank_list_item, parent, false);
			final Users u = users.get(position);
			((TextView) view.findViewById(R.id.rank_num)).setText(u.getUserrank() + "");
			((TextView) view.findViewById(R.id.user_name)).setText(u.getUsername());
			((TextView) view.findViewById(R.id.top_percent)).setText("超过"
					+ (int) u.getTop_percent() + "%的用户");

			// This is a linear scan over the cached icons. With no match the layout's default
			// image stays, and with several matches the last one wins.
			for (int i = 0; i < YunStorageUtils.usericons.size(); i++) {
				if (YunStorageUtils.usericons.get(i).getUserId() == u.getUserid()) {
					((ImageView) view.findViewById(R.id.user_icon)).setImageBitmap(
							YunStorageUtils.usericons.get(i).getBitmap());
				}
			}

			// For example, user 42 on ranktype 1 is looked up as "42_1"; a missing entry shows 0
			// likes and counts as not liked.
			UserFavs favs = DBUtils.queryuserfavs.getUser_favs().get(
					u.getUserid() + "_" + ranktype);
			final boolean liked = favs != null && favs.getMy_favs();
			((TextView) view.findViewById(R.id.favs_num)).setText("赞 "
					+ (favs == null ? 0 : favs.getAll_favs()));
			TextView favsbtn = (TextView) view.findViewById(R.id.favs_btn);
			if (isMe(u)) {
				favsbtn.setVisibility(View.GONE);
			} else {
				favsbtn.setText(liked ? "取消赞" : "点赞");
				favsbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DBUtils.setuserfavs.setTo_user_id(u.getUserid() + "");
						DBUtils.setuserfavs.setRank_type(ranktype + "");
						// This sends the opposite of the row's current state, so a liked row asks
						// to remove the like. The shared setuserfavs is overwritten on each click,
						// and the reply toast reads is_add from the latest click.
						DBUtils.setuserfavs.setIs_add(!liked);
						ThreadUtils.sendToServer(DBUtils.setuserfavs);
					}
				});
			}

			// This is the only place remove_btn is made visible, and never on the user's own row.
			if (!isall && !isMe(u)) { // 好友榜中可以删除好友
				View removebtn = view.findViewById(R.id.remove_btn);
				removebtn.setVisibility(View.VISIBLE);
				removebtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(RankActivity.this)
								.setTitle("删除好友")
								.setMessage("确定删除好友 " + u.getUsername() + " 吗？")
								.setNegativeButton("取消", null)
								.setPositiveButton("删除", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A new RemoveUserFriend is built for each confirmation
										// rather than reusing a shared DBUtils entity.
										RemoveUserFriend remove = new RemoveUserFriend();
										remove.setUser_friends_id(u.getUserid() + "");
										ThreadUtils.sendToServer(remove);
									}
								}).show();
					}
				});
			}
			return view;
		}
	}
}
