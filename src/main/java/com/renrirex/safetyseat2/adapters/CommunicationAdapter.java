/*
 * Sends one request entity to the server and reacts to the reply. DoInstruction builds parameters
 * from the entity through CommunicationUntil and posts them with HTTPCommunicator. On success it
 * parses the reply back into the same entity and branches on the fcode and the returned state. A
 * state of "0" updates the shared static entities in DBUtils, the local database and
 * SettingManager, may start follow-up requests, and can broadcast an intent named from the
 * entity's class. Other known state codes broadcast an intent named from the code. Timeouts and
 * network errors show a toast through the application handler.
 */
package com.renrirex.safetyseat2.adapters;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.fragments.RanksFragment;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.DBEntity;
import com.renrirex.safetyseat2.net.interfaces.QueryUserFavs;
import com.renrirex.safetyseat2.utils.MainActivityUtil;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.ServerStateResult;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Users;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseat2.utils.YunStorageUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * 通信执行器
 * 
 */
public class CommunicationAdapter {

    /**
     * Convenience overload that always asks for the success broadcast. The login branches below
     * reach this form from their background threads.
     */
    public static int DoInstruction(DBEntity ei) {
        return DoInstruction(ei, true);
    }

    /**
     * 执行一次通信
     * 
     */
    public static int DoInstruction(final DBEntity ei, boolean sendbroadcast) {
    	// The fcode is read once and drives every dispatch below. The request JSON is used only
    	// for the log lines that follow.
    	String fcodenew = ei.getFcode();
    	String requestJson = ei.getJson();
        // Starts at 1 but is replaced by the server call's result. It stays 1 only if an exception
        // is thrown before that call returns, and then the catch block sets it to -100.
        int communication_rt = 1;
        try {
            // The request parameters are derived entirely from the entity, so the same DBEntity
            // instance is both the request and the container the reply is parsed into.
            List<NameValuePair> inparameter = CommunicationUntil.getCommunicationTypeString(ei);

            StringBuffer outString = new StringBuffer();
            // outString collects the raw response body. The returned code is compared with
            // ServerStateResult constants below.
            communication_rt = HTTPCommunicator.getInstance().CommunicateWithServer(inparameter, outString);
            
            // Request JSON is logged for a few fcodes before the result is checked, so these log
            // lines appear even when the call failed.
            if (fcodenew.equals("remove-user-friends")) {
            	Log.i("=================", requestJson);
            }
            if (fcodenew.equals("get-mobile-identifying-code")) {
            	Log.i("=================", requestJson);
            }
            
            // Casts to QueryUserFavs whenever the fcode matches, so an entity of another class
            // carrying that fcode throws ClassCastException. The catch block turns that into -100.
            if (fcodenew.equals(DBUtils.queryuserfavs.getFcode()) && ((QueryUserFavs) ei).getRank_type().equals("0")) {
            	Log.i("=================", requestJson);
            }
            
            if (fcodenew.equals(DBUtils.setuserfavs.getFcode())) {
            	Log.i("=================", requestJson);
            }

            // Only a SUCCESS transport result reaches the reply parser. Every state-based branch
            // below therefore depends on the reply having arrived.
            if (communication_rt == ServerStateResult.SUCCESS) {
            	
                // Fills ei's fields, including the state code, from the response text. Each later
                // branch reads either ei or the DBUtils static entity whose fcode matched.
                CommunicationUntil.parseToEiInfo(outString.toString(), ei);

                // State "0" is the path that applies results. It uses two dispatch chains in
                // sequence: login, alert and duration handling first, then settings and ranking
                // handling.
                if (Utils.notNull(ei.getState()) && ei.getState().trim().equals("0")) {

                	if (fcodenew.equals(DBUtils.bindsafetyseat.getFcode())) {
                        // Binding a seat persists the cached personal info to the local database.
                        // The 802 branch below does the same.
                        DBUtils.db.updateOrInsert(DBUtils.personalinfo);
                    } else if (fcodenew.equals(DBUtils.userloginbypwd.getFcode())) {
                        DBUtils.db.updateOrInsert(DBUtils.personalinfo);
                        // After a password login the driving mode is reset to "false". A separate
                        // thread sends the update so this call does not wait on a second server
                        // round trip. The nested call uses the broadcasting overload.
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals(DBUtils.userloginbymobile.getFcode())) {
                        // Mobile login follows the same steps as password login: persist personal
                        // info, then reset driving mode on a new thread.
                        DBUtils.db.updateOrInsert(DBUtils.personalinfo);
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals(DBUtils.userloginbyqq.getFcode())) {
                        // QQ, Weixin and Weibo logins do not persist personal info here. They only
                        // reset the driving mode in the background.
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals(DBUtils.userloginbyweixin.getFcode())) {
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals(DBUtils.userloginbyweibo.getFcode())) {
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals("set-sub-mobile1")) {
                        // Both sub-mobile slots take the number from the single
                        // DBUtils.setsubmobile entity. The fcode string alone decides which
                        // profile field receives it.
                        DBUtils.queryuserprofile.setSub_mobile1(DBUtils.setsubmobile.getMobilenum());
                    } else if (fcodenew.equals("set-sub-mobile2")) {
                        DBUtils.queryuserprofile.setSub_mobile2(DBUtils.setsubmobile.getMobilenum());
                    } else if (fcodenew.equals("set-main-mobile")) {
                        // Updates the cached profile so screens reading queryuserprofile see the
                        // new main number without another query.
                        DBUtils.queryuserprofile.setMain_mobile(DBUtils.setmainmobile.getMobilenum());
                    } else if (fcodenew.equals(DBUtils.userloginbyother.getFcode())) {
                        DBUtils.db.updateOrInsert(DBUtils.personalinfo);
                        DBUtils.updatedrivingmode.setDriving_mode("false");
                        new Thread() {
                            public void run() {
                                DoInstruction(DBUtils.updatedrivingmode);
                                super.run();
                            }
                        }.start();
                    } else if (fcodenew.equals(DBUtils.queryalertstate.getFcode())) {
                        //如果当前ID在此页面没有刷新过，则不允许报警，亦即不允许处理查询报警状态的结果
                        if (ConstantVal.alarmId.equals(DBUtils.querycarenvironmentdata.getData_update_time())) {
                            // Returning here also skips the class broadcast at the end of the
                            // state "0" path, even when sendbroadcast is true.
                            return communication_rt;
                        }
                        // Each flag is converted with Utils.getBoolean. The emergency case covers
                        // either a forgotten child or the urgent button.
                        boolean tempTooHigh = Utils.getBoolean(DBUtils.queryalertstate.getTemperature_too_high());
                        boolean coTooHigh = Utils.getBoolean(DBUtils.queryalertstate.getCo_too_high());
                        boolean emergency = Utils.getBoolean(DBUtils.queryalertstate.getChild_forgotten())
                                || Utils.getBoolean(DBUtils.queryalertstate.getUrgent_button());

                        // The three checks are independent, so one reply can fire several alarm
                        // broadcasts. For example, high temperature plus the urgent button sends
                        // both the temperature action and the emergency action.
                        if (tempTooHigh) {
                            MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.enviralarm.temptoohigh");
                        }
                        if (coTooHigh) {
                            MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.enviralarm.cotoohigh");
                        }
                        if (emergency) {
                            MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.emergency");
                        }

                    } else if (fcodenew.equals(DBUtils.querybabyrideduration.getFcode())) {
                        // The duration is converted with Utils.getInt. The broadcast fires at 180
                        // or more: a value of 179 sends nothing, while 180 sends the too-long
                        // action.
                        int ridetime = Utils.getInt(DBUtils.querybabyrideduration.getDuration());
                        if (ridetime >= 180) {
                            MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.baby.toolong");
                        }
                    }

                    // This second chain runs after the first for every state "0" reply, so an
                    // fcode is checked against both chains. Branches left empty apply nothing
                    // beyond the parsing already done.
                    if (fcodenew.equals(DBUtils.querycarenvironmentgrade.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querycarenvironmentreport.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryevaluationhistory.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.submitdrivingdata.getFcode())) {
                        // A successful driving-data submission calls readyforNext on the shared
                        // submit entity before the next submission.
                        DBUtils.submitdrivingdata.readyforNext();
                    } else if (fcodenew.equals(DBUtils.querydrivingbehaviorevaluation.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querydriverrank.getFcode())) {
                        // Each of the three rank categories gets its own set of user IDs, seeded
                        // with the current user's ID so that user's favs are always requested. The
                        // union is collected afterwards for icon loading.
                        Set<String> allUserIds = new HashSet<String>();
                        
                        Set<String> generalUserIds = new HashSet<String>();
                        generalUserIds.add(DBUtils.personalinfo.getUser_id());

                        Set<String> behaviorUserIds = new HashSet<String>();
                        behaviorUserIds.add(DBUtils.personalinfo.getUser_id());

                        Set<String> environmentUserIds = new HashSet<String>();
                        environmentUserIds.add(DBUtils.personalinfo.getUser_id());

                        Map<Integer, Users> rankList = DBUtils.querydriverrank.getBehavior_rank_list();
                        // Walks the map's keys and looks up each entry to get its user ID as a
                        // string. HashSet drops duplicates. For example, if the current user is
                        // "5" and the behavior list holds users 5 and 7, the set becomes
                        // {"5","7"}.
                        Iterator iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            behaviorUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs behaviorFavsQuery = new QueryUserFavs();
                        // The rank type is set from the matching RanksFragment constant so the
                        // favs reply can be matched to the right tab. This is the case the
                        // QueryUserFavs logging at the top inspects.
                        behaviorFavsQuery.setRank_type(RanksFragment.JIASHI + "");
                        behaviorFavsQuery.setFriend_user_list(behaviorUserIds);
                        // A separate QueryUserFavs is built for each category rather than reusing
                        // one object, because each carries its own rank type and user list.
                        ThreadUtils.sendToServer(behaviorFavsQuery);
                        
                        rankList = DBUtils.querydriverrank.getGeneral_rank_list();
                        iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            generalUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs generalFavsQuery = new QueryUserFavs();
                        generalFavsQuery.setRank_type(RanksFragment.ZONGHE + "");
                        generalFavsQuery.setFriend_user_list(generalUserIds);
                        ThreadUtils.sendToServer(generalFavsQuery);

                        rankList = DBUtils.querydriverrank.getEnvironment_rank_list();
                        iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            environmentUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs environmentFavsQuery = new QueryUserFavs();
                        environmentFavsQuery.setRank_type(RanksFragment.HUANJING + "");
                        environmentFavsQuery.setFriend_user_list(environmentUserIds);
                        ThreadUtils.sendToServer(environmentFavsQuery);

                        // The union gives each user ID once, even when a user ranks in several
                        // categories, before icons are requested.
                        allUserIds.addAll(generalUserIds);
                        allUserIds.addAll(behaviorUserIds);
                        allUserIds.addAll(environmentUserIds);
                        
                        // Icons are fetched for every user shown across the three rankings,
                        // including the current user.
                        YunStorageUtils.getUserIcon(allUserIds);
                    } else if (fcodenew.equals(DBUtils.queryfriendsdriverrank.getFcode())) {
                        // Same steps as the overall ranking, but it reads the friends ranking
                        // entity. This branch is also what the add and remove friend branches
                        // trigger.
                        Set<String> allUserIds = new HashSet<String>();
                        
                        Set<String> generalUserIds = new HashSet<String>();
                        generalUserIds.add(DBUtils.personalinfo.getUser_id());

                        Set<String> behaviorUserIds = new HashSet<String>();
                        behaviorUserIds.add(DBUtils.personalinfo.getUser_id());

                        Set<String> environmentUserIds = new HashSet<String>();
                        environmentUserIds.add(DBUtils.personalinfo.getUser_id());

                        Map<Integer, Users> rankList = DBUtils.queryfriendsdriverrank.getBehavior_rank_list();
                        Iterator iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            behaviorUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs behaviorFavsQuery = new QueryUserFavs();
                        behaviorFavsQuery.setRank_type(RanksFragment.JIASHI + "");
                        behaviorFavsQuery.setFriend_user_list(behaviorUserIds);
                        ThreadUtils.sendToServer(behaviorFavsQuery);
                        
                        rankList = DBUtils.queryfriendsdriverrank.getGeneral_rank_list();
                        iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            generalUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs generalFavsQuery = new QueryUserFavs();
                        generalFavsQuery.setRank_type(RanksFragment.ZONGHE + "");
                        generalFavsQuery.setFriend_user_list(generalUserIds);
                        ThreadUtils.sendToServer(generalFavsQuery);

                        rankList = DBUtils.queryfriendsdriverrank.getEnvironment_rank_list();
                        iter = rankList.keySet().iterator();
                        while (iter.hasNext()) {
                            environmentUserIds.add(rankList.get(iter.next()).getUserid() + "");
                        }
                        QueryUserFavs environmentFavsQuery = new QueryUserFavs();
                        environmentFavsQuery.setRank_type(RanksFragment.HUANJING + "");
                        environmentFavsQuery.setFriend_user_list(environmentUserIds);
                        ThreadUtils.sendToServer(environmentFavsQuery);                   
                        
                        allUserIds.addAll(generalUserIds);
                        allUserIds.addAll(behaviorUserIds);
                        allUserIds.addAll(environmentUserIds);
                        
                        YunStorageUtils.getUserIcon(allUserIds);
                    } else if (fcodenew.equals(DBUtils.querydrivingdistancetoday.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querydrivingdistance.getFcode())) {

                    } else if (ei.getFcode().equals(DBUtils.querydrivingmode.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryseatoccstate.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryusericon.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.setusername.getFcode())) {
                        // A successful name change is copied into the cached personal info so
                        // other screens show the new name.
                        DBUtils.personalinfo.setUser_name(DBUtils.setusername.getUser_name());
                    } else if (fcodenew.equals(DBUtils.queryusergender.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querymainmobile.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querysubmobile.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryuserprofile.getFcode())) {
                        // Loading the profile refreshes the cached personal info's user name from
                        // the server copy.
                        DBUtils.personalinfo.setUser_name(DBUtils.queryuserprofile.getUser_name());
                    } else if (fcodenew.equals(DBUtils.queryalertmethod.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryalertduration.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querynodisturbingspan.getFcode())) {
                        // Begin and end are parsed as minute counts and split into hours and
                        // minutes. For example, begin "75" gives 1 and 15, and end "1320" gives 22
                        // and 0. A non-numeric value throws NumberFormatException, which leads to
                        // -100 and no broadcast.
                        String fromHour = (Integer.parseInt(DBUtils.querynodisturbingspan.getBegin()) / 60) + "";
                        String fromMinute = (Integer.parseInt(DBUtils.querynodisturbingspan.getBegin()) % 60) + "";
                        String toHour = (Integer.parseInt(DBUtils.querynodisturbingspan.getEnd()) / 60) + "";
                        String toMinute = (Integer.parseInt(DBUtils.querynodisturbingspan.getEnd()) % 60) + "";

                        // Single digits are zero-padded so the stored strings are HH:mm. For
                        // example, the 1 and 15 above become "01:15", and 22 and 0 become "22:00".
                        if (fromHour.length() == 1) {
                            fromHour = "0" + fromHour;
                        }
                        if (fromMinute.length() == 1) {
                            fromMinute = "0" + fromMinute;
                        }
                        if (toHour.length() == 1) {
                            toHour = "0" + toHour;
                        }
                        if (toMinute.length() == 1) {
                            toMinute = "0" + toMinute;
                        }

                        // Both bounds of the silent window are saved through SettingManager in the
                        // padded form built above.
                        SettingManager.getInstance().setAlarmSilentFrom(fromHour + ":" + fromMinute);
                        SettingManager.getInstance().setAlarmSilentTo(toHour + ":" + toMinute);
                    } else if (fcodenew.equals(DBUtils.queryhelplist.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryhelpcontent.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.querynewversion.getFcode())) {
                        // The update broadcast depends only on whether the returned content text
                        // contains the substring "发现新".
                        if (DBUtils.querynewversion.getContent().trim().contains("发现新")) {
                            MainActivityUtil.sendBroadCast("com.renrirex.safetyseats2.action.update");
                        }
                    } else if (fcodenew.equals(DBUtils.queryaboutinfo.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.queryallthreshold.getFcode())) {
                        // Each threshold is parsed to an int and saved in order. If one value
                        // fails to parse, the setters before it stay applied and the call returns
                        // -100.
                        SettingManager.getInstance().setThresholdHumiMin(Integer.parseInt(DBUtils.queryallthreshold.getMin_humidity()));
                        SettingManager.getInstance().setThresholdHumiMax(Integer.parseInt(DBUtils.queryallthreshold.getMax_humidity()));
                        SettingManager.getInstance().setThresholdTempMin(Integer.parseInt(DBUtils.queryallthreshold.getMin_temperature()));
                        SettingManager.getInstance().setThresholdTempMax(Integer.parseInt(DBUtils.queryallthreshold.getMax_temperature()));
                        SettingManager.getInstance().setThresholdPm25Max(Integer.parseInt(DBUtils.queryallthreshold.getMax_pm25()));

                    } else if (fcodenew.equals(DBUtils.useraddlink.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.userremovelink.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.setusericon.getFcode())) {
                        if (ei.getState().trim().equals("0")) {
                            DBUtils.personalinfo.setUser_icon(DBUtils.setusericon.getUser_icon());
                        }
                    } else if (fcodenew.equals(DBUtils.setusername.getFcode())) {
                        if (ei.getState().trim().equals("0")) {
                            DBUtils.personalinfo.setUser_name(DBUtils.setusername.getUser_name());
                        }
                    } else if (fcodenew.equals(DBUtils.setuserpwd.getFcode())) {

                    } else if (fcodenew.equals(DBUtils.setusergender.getFcode())) {
                        // Copies the new gender into the cached profile so it matches the server
                        // without a re-query.
                        DBUtils.queryuserprofile.setUser_gender(DBUtils.setusergender.getUser_gender());
                    } else if (fcodenew.equals(DBUtils.setallthreshold.getFcode())) {
                        // After a successful save, the values just sent are copied into the query
                        // cache so later reads of queryallthreshold reflect them.
                        DBUtils.queryallthreshold.setMax_temperature(DBUtils.setallthreshold.getMax_temperature());
                        DBUtils.queryallthreshold.setMin_temperature(DBUtils.setallthreshold.getMin_temperature());
                        DBUtils.queryallthreshold.setMax_humidity(DBUtils.setallthreshold.getMax_humidity());
                        DBUtils.queryallthreshold.setMin_humidity(DBUtils.setallthreshold.getMin_humidity());
                        DBUtils.queryallthreshold.setMax_co(DBUtils.setallthreshold.getMax_co());
                        DBUtils.queryallthreshold.setMax_pm25(DBUtils.setallthreshold.getMax_pm25());
                        DBUtils.queryallthreshold.setMax_temperature(DBUtils.setallthreshold.getMax_temperature());
                    } else if (fcodenew.equals(DBUtils.setnodisturbingspan.getFcode())) {
                        // Mirrors the saved silent window into the query entity. The next
                        // querynodisturbingspan result is formatted from it.
                        DBUtils.querynodisturbingspan.setBegin(DBUtils.setnodisturbingspan.getBegin());
                        DBUtils.querynodisturbingspan.setEnd(DBUtils.setnodisturbingspan.getEnd());
                    } else if (fcodenew.equals(DBUtils.querynewversion.getFcode())) {
                    } else if (fcodenew.equals(DBUtils.adduserfriend.getFcode())) {
                        //当加好友成功后，刷新好友排行榜数据
                        Thread.sleep(2000);
                        // The two-second sleep blocks this call before the friends ranking refresh
                        // is queued. An interruption is caught below and returned as -100.
                        ThreadUtils.sendToServer(DBUtils.queryfriendsdriverrank);
                    } else if (fcodenew.equals("remove-user-friends")) {
                        //当删除好友成功后，刷新好友排行榜数据
                        Thread.sleep(2000);
                        // Removing a friend triggers the same delayed refresh of the friends
                        // ranking as adding one.
                        ThreadUtils.sendToServer(DBUtils.queryfriendsdriverrank);
                    }

                    // The action is derived from the entity's class, so listeners for a given
                    // request type receive it. Callers pass false to update state silently.
                    if (sendbroadcast) {
                        Intent intent = new Intent(Utils.createIntentFilterAction(ei.getClass()));
                        SafetySeatsApplication.getContext().sendBroadcast(intent);
                    }
                } else if (ei.getState().trim().equals("802")) {
                    // State 802 still persists personal info for a bind. Unlike state "0", it
                    // broadcasts the class action regardless of sendbroadcast.
                    if (fcodenew.equals(DBUtils.bindsafetyseat.getFcode())) {
                        // 更新本地信息
                        DBUtils.db.updateOrInsert(DBUtils.personalinfo);
                    }
                    Intent intent = new Intent(Utils.createIntentFilterAction(ei.getClass()));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);

                } else if (ei.getState().trim().equals("")) {
                    // An empty state is reported through MainActivityUtil with a fixed action name
                    // rather than a class-derived one.
                    MainActivityUtil.sendBroadCast(Utils.createIntentFilterAction("error.check_code"));
                } else if (ei.getState().trim().equals("818")) {
                    // For these codes the action is built from the code string itself, so
                    // receivers register for createIntentFilterAction with the same code. State
                    // codes not listed in this chain send nothing, and the method still returns
                    // the success result.
                    Intent intent = new Intent(Utils.createIntentFilterAction("818"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("806") || ei.getState().trim().equals("804")) {
                    // 806 和 804 都按 806 广播
                    Intent intent = new Intent(Utils.createIntentFilterAction("806"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("820")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("820"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("817")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("817"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("822")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("822"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("823")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("823"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("825")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("825"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("826")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("826"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("821")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("821"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                } else if (ei.getState().trim().equals("832")) {
                    Intent intent = new Intent(Utils.createIntentFilterAction("832"));
                    SafetySeatsApplication.getContext().sendBroadcast(intent);
                }
            } else if (communication_rt == ServerStateResult.TIMEOUT) {
                // The toast is shown on the main thread, so this thread returns the code at once.
                showToast("请求超时");
            } else if (communication_rt == ServerStateResult.NETWORK_ERROR) {
                // Transport results other than SUCCESS, TIMEOUT and NETWORK_ERROR produce no toast
                // and no broadcast. The raw code is simply returned.
                showToast("网络异常");
            }
        } catch (Exception e) {
        	// Any exception, whether from the request, the parsing or a branch, becomes -100
        	// without logging. Side effects applied before the exception stay in place.
        	communication_rt = -100;
        }

        // Callers see the transport code, not the server state code. A reply carrying an error
        // state still returns SUCCESS.
        return communication_rt;
    }

    /**
     * Posts the toast to the application handler so DoInstruction can run on background threads,
     * as the login branches do, without creating the Toast on that thread.
     */
    private static void showToast(final String text) {
        SafetySeatsApplication.getApplicationHandler().post(new Runnable() {
            public void run() {
                Toast.makeText(SafetySeatsApplication.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
