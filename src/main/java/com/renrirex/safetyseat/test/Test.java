/*
 * Fills the shared request and settings holders kept as static fields in DBUtils with new objects
 * in one static pass, which screens such as CarEnvironmentActivity then dereference without null
 * checks. Personal information and thresholds are restored from rows already stored through
 * DBUtils.db when any exist. The alert duration and alert method are seeded from SettingManager's
 * saved alarm settings. Because everything is written into static fields, a second call replaces
 * all of these objects with new ones.
 */
package com.renrirex.safetyseat.test;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.AddUserFriend;
import com.renrirex.safetyseat2.net.interfaces.AppInfo;
import com.renrirex.safetyseat2.net.interfaces.BindSafetySeat;
import com.renrirex.safetyseat2.net.interfaces.GetMobileIdentifyIngCode;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertDuration;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertMethod;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.net.interfaces.QueryAllThreshold;
import com.renrirex.safetyseat2.net.interfaces.QueryBabyRideDuration;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentData;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentGrade;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentReport;
import com.renrirex.safetyseat2.net.interfaces.QueryDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingBehaviorEvaluation;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingDistance;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingDistanceToday;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingMode;
import com.renrirex.safetyseat2.net.interfaces.QueryEvaluationHistory;
import com.renrirex.safetyseat2.net.interfaces.QueryFriendsDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryHelpContent;
import com.renrirex.safetyseat2.net.interfaces.QueryHelpList;
import com.renrirex.safetyseat2.net.interfaces.QueryMainMobile;
import com.renrirex.safetyseat2.net.interfaces.QueryNewVersion;
import com.renrirex.safetyseat2.net.interfaces.QueryNoDisturbingSpan;
import com.renrirex.safetyseat2.net.interfaces.QuerySeatOccState;
import com.renrirex.safetyseat2.net.interfaces.QuerySubMobile;
import com.renrirex.safetyseat2.net.interfaces.QueryUserFavs;
import com.renrirex.safetyseat2.net.interfaces.QueryUserGender;
import com.renrirex.safetyseat2.net.interfaces.QueryUserIcon;
import com.renrirex.safetyseat2.net.interfaces.QueryUserName;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.net.interfaces.SetAlertDuration;
import com.renrirex.safetyseat2.net.interfaces.SetAlertMethod;
import com.renrirex.safetyseat2.net.interfaces.SetAllThreshold;
import com.renrirex.safetyseat2.net.interfaces.SetMainMobile;
import com.renrirex.safetyseat2.net.interfaces.SetNoDisturbingSpan;
import com.renrirex.safetyseat2.net.interfaces.SetUserFavs;
import com.renrirex.safetyseat2.net.interfaces.SetUserGender;
import com.renrirex.safetyseat2.net.interfaces.SetUserIcon;
import com.renrirex.safetyseat2.net.interfaces.SetUserName;
import com.renrirex.safetyseat2.net.interfaces.SetUserPwd;
import com.renrirex.safetyseat2.net.interfaces.SubmitDrivingData;
import com.renrirex.safetyseat2.net.interfaces.UpdateDrivingMode;
import com.renrirex.safetyseat2.net.interfaces.UserAddLink;
import com.renrirex.safetyseat2.net.interfaces.UserBindAccount;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByMobile;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByOther;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByPWD;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByQQ;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByWEIBO;
import com.renrirex.safetyseat2.net.interfaces.UserLoginByWEIXIN;
import com.renrirex.safetyseat2.net.interfaces.UserRegister;
import com.renrirex.safetyseat2.net.interfaces.UserRemoveLink;

import java.util.List;

public class Test {
	public static int count = -1;
	public static int[] data = new int[] { 30, 10, 70, 100, 90, 50, 0 };

	/**
	 * Must run before any screen reads these DBUtils fields. DBUtils.db has to be set beforehand,
	 * since it is dereferenced for the two stored-row queries.
	 */
	public static void initTestData() {
		DBUtils.bindsafetyseat = new BindSafetySeat();
		// Takes the last stored PersonalInformation row, so when several were saved the one listed
		// last wins. A null or empty result falls back to a blank object.
		List<PersonalInformation> storedInfos = DBUtils.db
				.query(PersonalInformation.class, null);
		if (storedInfos != null && storedInfos.size() > 0) {
			DBUtils.personalinfo = storedInfos.get(storedInfos.size() - 1);
		} else {
			DBUtils.personalinfo = new PersonalInformation();
		}

		// These holders start with whatever their no-argument constructors set; this method puts
		// no values into them.
		DBUtils.getmobileidentifyingcode = new GetMobileIdentifyIngCode();
		DBUtils.queryseatoccstate = new QuerySeatOccState();
		DBUtils.querycarenvironmentdata = new QueryCarEnvironmentData();
		DBUtils.querycarenvironmentgrade = new QueryCarEnvironmentGrade();
		DBUtils.querycarenvironmentreport = new QueryCarEnvironmentReport();
		DBUtils.queryalertstate = new QueryAlertState();

		DBUtils.querybabyrideduration = new QueryBabyRideDuration();
		DBUtils.queryuserprofile = new QueryUserProfile();
		DBUtils.querydrivingmode = new QueryDrivingMode();
		DBUtils.queryevaluationhistory = new QueryEvaluationHistory();
		DBUtils.querydrivingbehaviorevaluation = new QueryDrivingBehaviorEvaluation();
		DBUtils.querydriverrank = new QueryDriverRank();
		DBUtils.queryfriendsdriverrank = new QueryFriendsDriverRank();
		DBUtils.querydrivingdistancetoday = new QueryDrivingDistanceToday();
		DBUtils.querydrivingdistance = new QueryDrivingDistance();
		DBUtils.queryusericon = new QueryUserIcon();
		DBUtils.queryusername = new QueryUserName();
		DBUtils.queryusergender = new QueryUserGender();
		DBUtils.querymainmobile = new QueryMainMobile();
		DBUtils.querysubmobile = new QuerySubMobile();
		DBUtils.queryalertmethod = new QueryAlertMethod();
		DBUtils.queryalertduration = new QueryAlertDuration();
		DBUtils.querynodisturbingspan = new QueryNoDisturbingSpan();
		DBUtils.queryhelplist = new QueryHelpList();
		DBUtils.queryhelpcontent = new QueryHelpContent();
		DBUtils.querynewversion = new QueryNewVersion();
		// queryaboutinfo holds an AppInfo rather than a Query class, so code reading this field
		// works with AppInfo's getters.
		DBUtils.queryaboutinfo = new AppInfo();
		DBUtils.queryallthreshold = new QueryAllThreshold();

		DBUtils.userregister = new UserRegister();
		DBUtils.queryuserfavs = new QueryUserFavs();
		DBUtils.adduserfriend = new AddUserFriend();
		DBUtils.useraddlink = new UserAddLink();
		DBUtils.userremovelink = new UserRemoveLink();
		DBUtils.userloginbypwd = new UserLoginByPWD();
		DBUtils.userloginbymobile = new UserLoginByMobile();
		DBUtils.userloginbyother = new UserLoginByOther();
		DBUtils.userloginbyqq = new UserLoginByQQ();
		DBUtils.userloginbyweixin = new UserLoginByWEIXIN();
		DBUtils.userloginbyweibo = new UserLoginByWEIBO();
		DBUtils.userbindaccount = new UserBindAccount();

		DBUtils.setuserfavs = new SetUserFavs();
		DBUtils.setusericon = new SetUserIcon();
		DBUtils.setusername = new SetUserName();
		DBUtils.setuserpwd = new SetUserPwd();
		DBUtils.setusergender = new SetUserGender();
		DBUtils.setmainmobile = new SetMainMobile();
		DBUtils.setnodisturbingspan = new SetNoDisturbingSpan();
		// The saved alarm-keep value is turned into text by concatenating an empty string, e.g. 30
		// becomes "30", because the constructor is given a String.
		DBUtils.setalertduration = new SetAlertDuration(SettingManager.getInstance().getAlarmKeep()+"");
		// Unlike personal information, thresholds take the first stored row, not the last; a null
		// or empty result again means a fresh default object.
		List<SetAllThreshold> storedThresholds = DBUtils.db
				.query(SetAllThreshold.class, null);
		if (storedThresholds != null && storedThresholds.size() > 0) {
			DBUtils.setallthreshold = storedThresholds.get(0);
		} else {
			DBUtils.setallthreshold = new SetAllThreshold();
		}
		DBUtils.setalertmethod = new SetAlertMethod();
		boolean isSound = SettingManager.getInstance().getAlarmSound();
		boolean isVibrant = SettingManager.getInstance().getAlarmVibrant();
		// Maps the two saved alarm switches onto one code: both on, both off, or, in the else
		// branch, exactly one on.
		if(isSound && isVibrant)
			DBUtils.setalertmethod.setAlert_method("3");//声音振动
		else if(!isSound && !isVibrant)
			DBUtils.setalertmethod.setAlert_method("0");//无声音振动
		else{
			// Here exactly one of the two flags is true, so checking isVibrant alone is enough to
			// tell which.
			if(isVibrant){
				DBUtils.setalertmethod.setAlert_method("2");//振动
			}else{
				DBUtils.setalertmethod.setAlert_method("1");//声音
			}
		}
		

		DBUtils.submitdrivingdata = new SubmitDrivingData();
		DBUtils.updatedrivingmode = new UpdateDrivingMode(false);
	}
	
	
}
