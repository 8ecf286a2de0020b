/*
 * Gathers process-wide shared state in public static fields: one local database wrapper, plus one
 * reference for each network interface type the app uses for login, profile, seat, alert,
 * environment and driving calls. The database wrapper is built during class initialization, so the
 * first access to any DBUtils member runs MyDataBase's constructor, which opens SafetySeats.db and
 * the preferences file. Every interface field is declared without an initializer, so it reads as
 * null until other code assigns it. Because none of the fields is final, one assignment changes
 * the instance that every reader in the process sees.
 */
package com.renrirex.safetyseat2.database;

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
import com.renrirex.safetyseat2.net.interfaces.SetSubMobile;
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
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;

public class DBUtils {
	/**
	 * Created in the static initializer from the application context. MyDataBase's constructor
	 * uses that context to open the database and the preferences, so the context must be non-null
	 * by the first access to DBUtils. If the constructor throws, class initialization fails and
	 * later uses of DBUtils fail too.
	 */
	public static MyDataBase db=new MyDataBase(SafetySeatsApplication.getContext());
	/**
	 * One field per login route, each typed by the matching imported interface. They are shared,
	 * so a caller must either check for null or rely on an assignment that has already run.
	 */
	public static UserLoginByPWD userloginbypwd;//用户名密码登录接口
	public static UserLoginByQQ userloginbyqq;//用户QQ登录接口
	public static UserLoginByWEIXIN userloginbyweixin;//用户微信登录接口
	public static UserLoginByWEIBO userloginbyweibo;//用户微博登录接口
	public static UserLoginByOther userloginbyother;//第三方登录接口
	public static UserLoginByMobile userloginbymobile;//手机号登录接口
	public static UserBindAccount userbindaccount;//绑定账号接口
	public static UserRegister userregister;//用户注册接口
	public static GetMobileIdentifyIngCode getmobileidentifyingcode;//获取手机短信验证码接口
	/**
	 * These profile reads pair with the setter fields further down (name, icon, gender, favs). A
	 * read and its matching write are separate objects, so replacing one does not replace the
	 * other.
	 */
	public static QueryUserProfile queryuserprofile;//用户个人信息接口
	public static QueryUserName queryusername;//用户昵称信息接口
	public static QueryUserIcon queryusericon;//用户头像接口
	public static QueryUserGender queryusergender;//用户性别接口
	public static QueryUserFavs queryuserfavs;//用户爱好接口
	public static UserAddLink useraddlink;//用户添加关联接口
	public static UserRemoveLink userremovelink;//用户删除关联接口
	public static QueryNewVersion querynewversion;//版本新功能更新接口
	public static QueryHelpList queryhelplist;//操作说明列表接口
	public static QueryHelpContent queryhelpcontent;//操作说明内容接口
	public static SetUserName setusername;//修改用户昵称接口
	public static SetUserIcon setusericon;//修改用户头像接口
	public static SetUserGender setusergender;//修改用户性别接口
	public static SetUserFavs setuserfavs;//修改用户爱好接口
	public static AddUserFriend adduserfriend;//添加好友接口
	/**
	 * Counterparts of setmainmobile and setsubmobile below, which change the same two numbers that
	 * these fields read.
	 */
	public static QueryMainMobile querymainmobile;//根据用户token获取主手机
	public static QuerySubMobile querysubmobile;//根据用户token获取副手机
	public static PersonalInformation personalinfo;//用户个人信息
	public static AppInfo queryaboutinfo;//版本信息，返回页面url
	public static BindSafetySeat bindsafetyseat;//绑定安全座椅信息
	/**
	 * Seat and alert queries. Most of the alert settings read here have a setter field in the
	 * group after the distance queries.
	 */
	public static QuerySeatOccState queryseatoccstate;//座椅占用状态
	public static QueryNoDisturbingSpan querynodisturbingspan;//免打扰时间段
	public static QueryAlertDuration queryalertduration;//报警持续时间设置
	public static QueryAlertMethod queryalertmethod;//报警方式设置
	public static QueryAlertState queryalertstate;//报警状态设置
	public static QueryAllThreshold queryallthreshold;//报警阈值
	/**
	 * Ride-duration and total-distance queries carry no note, so their meaning comes only from
	 * their interface types; the next field limits distance to the current day.
	 */
	public static QueryBabyRideDuration querybabyrideduration;
	public static QueryDrivingDistance querydrivingdistance;
	public static QueryDrivingDistanceToday querydrivingdistancetoday;//查询当天里程
	
	
	/**
	 * Setters for no-disturb span, alert duration, alert method and thresholds, plus main and sub
	 * mobile and password. No setter field exists for alert state, so queryalertstate has no write
	 * counterpart here.
	 */
	public static SetNoDisturbingSpan setnodisturbingspan;//时间段设置
	public static SetAlertDuration setalertduration;
	public static SetAlertMethod setalertmethod;
	public static SetAllThreshold setallthreshold;
	public static SetMainMobile setmainmobile;
	public static SetSubMobile setsubmobile;
	public static SetUserPwd setuserpwd;
	
	
	/**
	 * Environment group: the latest snapshot, a history of grades and a score report.
	 */
	public static QueryCarEnvironmentData querycarenvironmentdata;//查询最近一次车环境信息数据
	public static QueryCarEnvironmentGrade querycarenvironmentgrade;//历史车环境信息数据状态
	public static QueryCarEnvironmentReport querycarenvironmentreport;//环境评分
	
	/**
	 * Driving group. querydrivingmode and updatedrivingmode read and change the same mode, and the
	 * two rank fields differ only in scope, all users versus friends.
	 */
	public static SubmitDrivingData submitdrivingdata;//提交驾驶行为数据
	public static QueryDriverRank querydriverrank;//全民司机排行榜
	public static QueryFriendsDriverRank queryfriendsdriverrank;//好友司机排行榜
	public static QueryDrivingBehaviorEvaluation querydrivingbehaviorevaluation;//驾驶行为评价
	public static QueryDrivingMode querydrivingmode;//查询驾驶模式
	public static UpdateDrivingMode updatedrivingmode;//修改驾驶模式
	public static QueryEvaluationHistory queryevaluationhistory;//根据token获取评分记录
}
