/*
 * Keeps the app's settings and last-known server, seat, driving and environment values in one
 * SharedPreferences file named "server_setting", read and written through paired setter and getter
 * methods. getInstance lazily builds one shared object, whose constructor opens the file and
 * creates a single Editor that every setter reuses. Each setter puts one value under its key and
 * calls commit() at once, so a later getter on any instance backed by the same file sees it. Each
 * getter supplies its own default, which is what callers get until the matching setter has run.
 * Keys come from ConstantVal fields, literal strings, or a base key joined with a suffix.
 */
package com.renrirex.safetyseat2.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;

/**
 * 
 * * 本地数据存储操作类 * *
 * 
 */
public class SettingManager {
	/**
	 * Holds the shared object that getInstance creates on its first call and returns on every
	 * later call.
	 */
	private static SettingManager mInstance;
	/**
	 * Set from SafetySeatsApplication.getContext() in the constructor and used only to open the
	 * preferences file.
	 */
	private Context mContext;
	/**
	 * All getters read from this one handle, so every value lives in the single "server_setting"
	 * file.
	 */
	private SharedPreferences mSp;
	/**
	 * One Editor shared by every setter; each put is followed by its own commit(), so no edits
	 * stay pending between calls.
	 */
	private SharedPreferences.Editor mEditor;

	/**
	 * The constructor is public, so code may build more objects besides the shared one; each opens
	 * the same named file and so sees the same stored values.
	 */
	public SettingManager() {
		// The Context must be ready when the first object is built, because the next statement
		// dereferences it to open the file.
		mContext = SafetySeatsApplication.getContext();
		// MODE_MULTI_PROCESS asks the platform to check for writes from other processes when
		// getSharedPreferences is called, and this object makes that call only here, once.
		mSp = mContext.getSharedPreferences("server_setting",
				Context.MODE_MULTI_PROCESS);
		// The Editor is created once here rather than per call; since each setter commits right
		// away, reusing it carries no edits over from one setter to the next.
		mEditor = mSp.edit();
	}

	/**
	 * The synchronized keyword keeps two threads from both seeing null and building two objects on
	 * the first call; later calls return the stored object.
	 */
	public static synchronized SettingManager getInstance() {
		if (mInstance == null) {
			mInstance = new SettingManager();
		}
		return mInstance;
	}
	
	/************************************************** 宝宝在马上状态 ****************************************************/
	public void setIconState(Integer iconstate) {
		// The Integer parameter is unboxed for putInt, so passing null throws a
		// NullPointerException before anything is written.
		mEditor.putInt("iconState", iconstate).commit();
	}

	public int getIconState() {
		// Returns 0 until setIconState has stored a value.
		return mSp.getInt("iconState", 0);
	}
	/************************************************** 锁车、行车 ****************************************************/
	public void setIsDriving(boolean isDriving) {
		// commit() writes to storage on the calling thread before returning, as with every setter
		// here.
		mEditor.putBoolean("isDriving", isDriving).commit();
		
	}

	/*
	 * 获取行车情况
	 */
	public boolean getIsDriving() {
		// Reads false until setIsDriving has run; this key is separate from the one setDrivingMode
		// writes.
		return mSp.getBoolean("isDriving", false);
	}
	/***************************************** 座椅编号 ***********************************************/
	public void setSeatId(String seatId) {
		// Stored under the ConstantVal.seatIdCol key, which is a different entry from the
		// seatSnCol key used by setSeatSn.
		mEditor.putString(ConstantVal.seatIdCol, seatId).commit();
	}

	/*
	 * 获取座椅的编号
	 */
	public String getSeatId() {
		// Defaults to the text "0", not null, so a caller testing for an unset seat must compare
		// with "0".
		return mSp.getString(ConstantVal.seatIdCol, "0");
	}
	/***************************************** 用户编号 ***********************************************/
	public void setUserId(String userId) {
		mEditor.putString(ConstantVal.userIdCol, userId).commit();
	}

	/*
	 * 获取用户编号
	 */
	public String getUserId() {
		// Like getSeatId, an unset user id reads as "0"; getUserName below reads null when unset,
		// so the two need different checks.
		return mSp.getString(ConstantVal.userIdCol, "0");
	}
	
	/***************************************** 用户名称 ***********************************************/
	public void setUserName(String userName) {
		mEditor.putString(ConstantVal.userNameCol, userName).commit();
	}

	/*
	 * 获取用户名称
	 */
	public String getUserName() {
		// Returns null until a name has been stored.
		return mSp.getString(ConstantVal.userNameCol, null);
	}

	/*********************************** 输入验证码 ********************************************/
	public void setCheckCode(String code) {
		// Uses ConstantVal.checkCodeCol; the text setCheckedCodeFromMessage stores sits under the
		// separate literal key "messcheckcode".
		mEditor.putString(ConstantVal.checkCodeCol, code).commit();
	}

	public String getCheckCode() {
		return mSp.getString(ConstantVal.checkCodeCol, null);
	}
	
	/*********************************** 座椅编号 ********************************************/
	public void setSeatSn(String seatSn) {
		// A separate entry from setSeatId even though both sections carry the same heading.
		mEditor.putString(ConstantVal.seatSnCol, seatSn).commit();
	}

	public String getSeatSn() {
		return mSp.getString(ConstantVal.seatSnCol, null);
	}

	/*********************************** 手机编号 ********************************************/
	public void setMobileSn(String mobileSn) {
		// Returns null from getMobileSn until this setter runs.
		mEditor.putString(ConstantVal.mobileSnCol, mobileSn).commit();
	}

	public String getMobileSn() {
		return mSp.getString(ConstantVal.mobileSnCol, null);
	}
	
	/*********************************** 服务器返回状态 ********************************************/
	public void setState(String state) {
		// state, message and data are three independent string entries; storing one leaves the
		// other two unchanged.
		mEditor.putString(ConstantVal.stateCol, state).commit();
	}

	public String getState() {
		return mSp.getString(ConstantVal.stateCol, null);
	}

	/*********************************** 返回消息 ********************************************/
	public void setMessage(String message) {
		mEditor.putString(ConstantVal.messageCol, message).commit();
	}

	public String getMessage() {
		return mSp.getString(ConstantVal.messageCol, null);
	}

	/*********************************** 返回数据 ********************************************/
	public void setData(String data) {
		// The string is stored as given, with no parsing or size check in this class.
		mEditor.putString(ConstantVal.dataCol, data).commit();
	}

	public String getData() {
		return mSp.getString(ConstantVal.dataCol, null);
	}

	
	/**
	 * Keyed by ConstantVal.fCodeCol; getFCode reads null when unset.
	 */
	public void setFCode(String fCode) {
		mEditor.putString(ConstantVal.fCodeCol, fCode).commit();
	}

	public String getFCode() {
		return mSp.getString(ConstantVal.fCodeCol, null);
	}
	
	/*********************************** 其他联系人手机号码1 ********************************************/
	public void setPhoneNum1(String phoneNum1) {
		// The three contact numbers use three separate keys, so each can be set or left null on
		// its own.
		mEditor.putString(ConstantVal.phoneNum1Col, phoneNum1).commit();
	}

	public String getPhoneNum1() {
		return mSp.getString(ConstantVal.phoneNum1Col, null);
	}

	/*********************************** 其他联系人手机号码2 ********************************************/
	public void setPhoneNum2(String phoneNum2) {
		mEditor.putString(ConstantVal.phoneNum2Col, phoneNum2).commit();
	}

	public String getPhoneNum2() {
		return mSp.getString(ConstantVal.phoneNum2Col, null);
	}

	/*********************************** 其他联系人手机号码3 ********************************************/
	public void setPhoneNum3(String phoneNum3) {
		mEditor.putString(ConstantVal.phoneNum3Col, phoneNum3).commit();
	}

	public String getPhoneNum3() {
		return mSp.getString(ConstantVal.phoneNum3Col, null);
	}

	/*********************************** 开始时间 ********************************************/
	public void setStartTime(String startTime) {
		// Start and end times are kept as plain strings; no ordering between them is checked here.
		mEditor.putString(ConstantVal.startTimeCol, startTime).commit();
	}

	public String getStartTime() {
		return mSp.getString(ConstantVal.startTimeCol, null);
	}

	/*********************************** 结束时间 ********************************************/
	public void setEndTime(String endTime) {
		mEditor.putString(ConstantVal.endTimeCol, endTime).commit();
	}

	public String getEndTime() {
		return mSp.getString(ConstantVal.endTimeCol, null);
	}
	
	/*********************************** 保存的急加速次数 ********************************************/
	public void setAccTimes(int accTimes) {
		// Counters are stored as ints, and each getter reads 0 when nothing has been stored, so a
		// stored 0 and an unset key look the same to callers.
		mEditor.putInt(ConstantVal.accTimesCol, accTimes).commit();
	}

	public int getAccTimes() {
		return mSp.getInt(ConstantVal.accTimesCol, 0);
	}

	/*********************************** 保存的急减速次数 ********************************************/
	public void setDecTimes(int decTimes) {
		mEditor.putInt(ConstantVal.decTimesCol, decTimes).commit();
	}

	public int getDecTimes() {
		return mSp.getInt(ConstantVal.decTimesCol, 0);
	}
	
	/*********************************** 保存的急左拐次数 ********************************************/
	public void setTurnLeftTimes(int turnLeftTimes) {
		mEditor.putInt(ConstantVal.turnLeftTimesCol, turnLeftTimes).commit();
	}

	public int getTurnLeftTimes() {
		return mSp.getInt(ConstantVal.turnLeftTimesCol, 0);
	}
	
	/*********************************** 保存的急右拐次数 ********************************************/
	public void setTurnRightTimes(int turnRightTimes) {
		mEditor.putInt(ConstantVal.turnRightTimesCol, turnRightTimes).commit();
	}

	public int getTurnRightTimes() {
		return mSp.getInt(ConstantVal.turnRightTimesCol, 0);
	}
	
	/*********************************** 安全驾驶等级 ********************************************/
	public void setEvaLevel(int evaLevel) {
		// Returns 0 until a level has been stored.
		mEditor.putInt(ConstantVal.evaLevelCol, evaLevel).commit();
	}

	public int getEvaLevel() {
		return mSp.getInt(ConstantVal.evaLevelCol, 0);
	}

	/*********************************** 查询年份 ********************************************/
	public void setQueryYear(String year) {
		// Year and month are stored as strings, not numbers.
		mEditor.putString(ConstantVal.queryYearCol, year).commit();
	}

	public String getQueryYear() {
		return mSp.getString(ConstantVal.queryYearCol, null);
	}
	
	/*********************************** 查询月份 ********************************************/
	public void setQueryMonthCol(String month) {
		// This setter's name ends in Col, but it writes the same key getQueryMonth reads, so the
		// two still pair up.
		mEditor.putString(ConstantVal.queryMonthCol, month).commit();
	}

	public String getQueryMonth() {
		return mSp.getString(ConstantVal.queryMonthCol, null);
	}
	
	/*********************************** 本月急加速 ********************************************/
	public void setThisMonthAccTimes(int times) {
		// The this-month counters use their own keys, apart from the plain counters such as
		// accTimes and the last-month ones below.
		mEditor.putInt(ConstantVal.thisMonthAccTimesCol, times).commit();
	}

	public int getThisMonthAccTimes() {
		return mSp.getInt(ConstantVal.thisMonthAccTimesCol, 0);
	}
	
	/*********************************** 本月急减速 ********************************************/
	public void setThisMonthDecTimes(int times) {
		mEditor.putInt(ConstantVal.thisMonthDecTimesCol, times).commit();
	}

	public int getThisMonthDecTimes() {
		return mSp.getInt(ConstantVal.thisMonthDecTimesCol, 0);
	}

	/*********************************** 本月急左转 ********************************************/
	public void setThisMonthTurnLeft(int times) {
		mEditor.putInt(ConstantVal.thisMonthTurnLeftCol, times).commit();
	}

	public int getThisMonthTurnLeft() {
		return mSp.getInt(ConstantVal.thisMonthTurnLeftCol, 0);
	}
	
	/*********************************** 本月急右转 ********************************************/
	public void setThisMonthTurnRight(int times) {
		mEditor.putInt(ConstantVal.thisMonthTurnRightCol, times).commit();
	}

	public int getThisMonthTurnRight() {
		return mSp.getInt(ConstantVal.thisMonthTurnRightCol, 0);
	}

	/*********************************** 上月急加速 ********************************************/
	public void setLastMonthAccTimes(int times) {
		// Last-month counters are separate keys too; nothing in this class moves this-month values
		// into them.
		mEditor.putInt(ConstantVal.lastMonthAccTimesCol, times).commit();
	}

	public int getLastMonthAccTimes() {
		return mSp.getInt(ConstantVal.lastMonthAccTimesCol, 0);
	}
	
	/*********************************** 上月急减速 ********************************************/
	public void setLastMonthDecTimes(int times) {
		mEditor.putInt(ConstantVal.lastMonthDecTimesCol, times).commit();
	}

	public int getLastMonthDecTimes() {
		return mSp.getInt(ConstantVal.lastMonthDecTimesCol, 0);
	}

	/*********************************** 上月急左转 ********************************************/
	public void setLastMonthTurnLeft(int times) {
		mEditor.putInt(ConstantVal.lastMonthTurnLeftCol, times).commit();
	}

	public int getLastMonthTurnLeft() {
		return mSp.getInt(ConstantVal.lastMonthTurnLeftCol, 0);
	}
	
	/*********************************** 上月急右转 ********************************************/
	public void setLastMonthTurnRight(int times) {
		mEditor.putInt(ConstantVal.lastMonthTurnRightCol, times).commit();
	}

	public int getLastMonthTurnRight() {
		return mSp.getInt(ConstantVal.lastMonthTurnRightCol, 0);
	}
	
	/**************温     度*************/
	public void setTemperature(String temper) {
		// Environment readings are strings that default to "0" when unset, unlike most other
		// string getters here, which default to null.
		mEditor.putString(ConstantVal.temperatureCol, temper).commit();
	}
	
	public String getTemperature() {
		return mSp.getString(ConstantVal.temperatureCol, "0");
	}
	
	/**************湿     度*************/
	public void setHumidity(String humidity) {
		mEditor.putString(ConstantVal.humidityCol, humidity).commit();
	}
	
	public String getHumidity() {
		return mSp.getString(ConstantVal.humidityCol, "0");
	}
	
	/**************PM2.5*************/
	public void setPm25(String pm25) {
		mEditor.putString(ConstantVal.pm25Col, pm25).commit();
	}
	
	public String getPm25() {
		return mSp.getString(ConstantVal.pm25Col,"0");
	}
	
	/**************CO*************/
	public void setCo(String co) {
		mEditor.putString(ConstantVal.coCol, co).commit();
	}
	
	public String getCo() {
		return mSp.getString(ConstantVal.coCol, "0");
	}
	
	/**************车内环境*************/
	public void setCarEnvironment(String environment) {
		// The base key ConstantVal.carEnvironmentCol is also the prefix of the score, level and
		// suggest keys below.
		mEditor.putString(ConstantVal.carEnvironmentCol, environment).commit();
	}
	
	public String getCarEnvironment() {
		return mSp.getString(ConstantVal.carEnvironmentCol, null);
	}
	/**************车内环境得分*************/
	//得分情况
	public void setCarEnvironmentScore(String score) {
		// The key is the base carEnvironmentCol with "score" appended, so it is a different entry
		// from the one setCarEnvironment writes; level and suggest follow the same pattern.
		mEditor.putString(ConstantVal.carEnvironmentCol+"score", score).commit();
	}
	
	public String getCarEnvironmentScore() {
		return mSp.getString(ConstantVal.carEnvironmentCol+"score", null);
	}
	//安全等级
	public void setCarEnvironmentLevel(String level) {
		mEditor.putString(ConstantVal.carEnvironmentCol+"level", level).commit();
	}
	
	public String getCarEnvironmentLevel() {
		return mSp.getString(ConstantVal.carEnvironmentCol+"level", null);
	}
	//建议
	public void setCarEnvironmentSuggest(String suggest) {
		mEditor.putString(ConstantVal.carEnvironmentCol+"suggest", suggest).commit();
	}
	
	public String getCarEnvironmentSuggest() {
		return mSp.getString(ConstantVal.carEnvironmentCol+"suggest", null);
	}
	
	/**************车内温度上限*************/
	public void setTempUpLimit(String upLimit) {
		// The limit values are strings under ConstantVal keys and are separate from the int
		// thresholds stored under literal keys further down, so setting one kind does not change
		// the other.
		mEditor.putString(ConstantVal.tempUpLimitCol, upLimit).commit();
	}
	
	public String getTempUpLimit() {
		return mSp.getString(ConstantVal.tempUpLimitCol, null);
	}
	
	/**************车内温度下限*************/
	public void setTempLowLimit(String lowLimit) {
		mEditor.putString(ConstantVal.tempLowLimitCol, lowLimit).commit();
	}
	
	public String getTempLowLimit() {
		return mSp.getString(ConstantVal.tempLowLimitCol, null);
	}
	
	/**************湿度上限*************/
	public void setHumUpLimit(String upLimit) {
		mEditor.putString(ConstantVal.humUpLimitCol, upLimit).commit();
	}
	
	public String getHumUpLimit() {
		return mSp.getString(ConstantVal.humUpLimitCol, null);
	}
	
	/**************湿度下限*************/
	public void setHumLowLimit(String lowLimit) {
		mEditor.putString(ConstantVal.humLowLimitCol, lowLimit).commit();
	}
	
	public String getHumLowLimit() {
		return mSp.getString(ConstantVal.humLowLimitCol, null);
	}
	
	/**************PM2.5上限*************/
	public void setPm25UpLimit(String upLimit) {
		mEditor.putString(ConstantVal.pm25UpLimitCol, upLimit).commit();
	}
	
	public String getPm25UpLimit() {
		return mSp.getString(ConstantVal.pm25UpLimitCol, null);
	}
	
	/**************PM2.5下限*************/
	public void setPm25LowLimit(String lowLimit) {
		mEditor.putString(ConstantVal.pm25LowLimitCol, lowLimit).commit();
	}
	
	public String getPm25LowLimit() {
		return mSp.getString(ConstantVal.pm25LowLimitCol, null);
	}
	
	/**************CO上限*************/
	public void setCoUpLimit(String upLimit) {
		mEditor.putString(ConstantVal.coUpLimitCol, upLimit).commit();
	}
	
	public String getCoUpLimit() {
		return mSp.getString(ConstantVal.coUpLimitCol, null);
	}
	
	/**************CO下限*************/
	public void setCoLowLimit(String lowLimit) {
		mEditor.putString(ConstantVal.coLowLimitCol, lowLimit).commit();
	}
	
	public String getCoLowLimit() {
		return mSp.getString(ConstantVal.coLowLimitCol, null);
	}
	
	/**************是否温度过高*************/
	public void setTempTooHigh(boolean tooHigh) {
		// Each too-high or too-low flag is an independent boolean that reads false until set;
		// nothing here keeps the high and low flags of one reading from both being true.
		mEditor.putBoolean(ConstantVal.tempTooHighCol, tooHigh).commit();
	}
	
	public boolean getTempTooHigh() {
		return mSp.getBoolean(ConstantVal.tempTooHighCol, false);
	}
	
	/**************是否温度过低*************/
	public void setTempTooLow(boolean tooLow) {
		mEditor.putBoolean(ConstantVal.tempTooLowCol, tooLow).commit();
	}
	
	public boolean getTempTooLow() {
		return mSp.getBoolean(ConstantVal.tempTooLowCol, false);
	}
	
	/**************是否湿度过高*************/
	public void setHumTooHigh(boolean tooHigh) {
		mEditor.putBoolean(ConstantVal.humTooHighCol, tooHigh).commit();
	}
	
	public boolean getHumTooHigh() {
		return mSp.getBoolean(ConstantVal.humTooHighCol, false);
	}
	
	/**************是否湿度过低*************/
	public void setHumTooLow(boolean tooLow) {
		mEditor.putBoolean(ConstantVal.humTooLowCol, tooLow).commit();
	}
	
	public boolean getHumTooLow() {
		return mSp.getBoolean(ConstantVal.humTooLowCol, false);
	}
	
	/**************是否pm25过高*************/
	public void setPm25TooHigh(boolean tooHigh) {
		mEditor.putBoolean(ConstantVal.pm25TooHighCol, tooHigh).commit();
	}
	
	public boolean getPm25TooHigh() {
		return mSp.getBoolean(ConstantVal.pm25TooHighCol, false);
	}
	
	/**************是否pm25过低*************/
	public void setPm25TooLow(boolean tooLow) {
		mEditor.putBoolean(ConstantVal.pm25TooLowCol, tooLow).commit();
	}
	
	public boolean getPm25TooLow() {
		return mSp.getBoolean(ConstantVal.pm25TooLowCol, false);
	}
	
	/**************是否co过高*************/
	public void setCoTooHigh(boolean tooHigh) {
		mEditor.putBoolean(ConstantVal.coTooHighCol, tooHigh).commit();
	}
	
	public boolean getCoTooHigh() {
		return mSp.getBoolean(ConstantVal.coTooHighCol, false);
	}
	
	/**************是否co过低*************/
	public void setCoTooLow(boolean tooLow) {
		mEditor.putBoolean(ConstantVal.coTooLowCol, tooLow).commit();
	}
	
	public boolean getCoTooLow() {
		return mSp.getBoolean(ConstantVal.coTooLowCol, false);
	}
	
	/**************座椅占用状态*************/
	public void setOccState(String occState){
		// The occupancy state string and the setSeatOcc boolean are separate keys; storing one
		// leaves the other unchanged.
		mEditor.putString(ConstantVal.occStateCol, occState).commit();
	}
	
	public String getOccState(){
		return mSp.getString(ConstantVal.occStateCol,null);
	}
	
	/**************是否有人占用*************/
	public void setSeatOcc(boolean isOcc){
		mEditor.putBoolean(ConstantVal.seatOccCol, isOcc).commit();
	}
	
	public boolean getSeatOcc(){
		return mSp.getBoolean(ConstantVal.seatOccCol, false);
	}
	
	/**************报警状态*************/
	public void setAlarmState(String alarmState){
		// Alarm state and alarm threshold are strings here, separate from the int thresholds
		// further down.
		mEditor.putString(ConstantVal.alarmStateCol, alarmState).commit();
	}
	
	public String getAlarmState(){
		return mSp.getString(ConstantVal.alarmStateCol,null);
	}
	
	/**************报警阈值*************/
	public void setAlarmThreshold(String alarmThreshold){
		mEditor.putString(ConstantVal.alarmThresholdCol, alarmThreshold).commit();
	}
	
	public String getAlarmThreshold(){
		return mSp.getString(ConstantVal.alarmThresholdCol,null);
	}
	
	/**************温度上限阈值*************/
	public void setThresholdTempMax(int tempMax) {
		// Threshold keys are literal strings, so setter and getter must spell them identically; a
		// stored value replaces the getter's default.
		mEditor.putInt("thresholdtemperaturemax", tempMax).commit();
	}
	
	public Integer getThresholdTempMax(){
		// Unset threshold defaults are: temperature max 30, temperature min 10, humidity max 90,
		// humidity min 10, and PM2.5 max 150. These are plain ints with no unit conversion applied
		// here.
		return mSp.getInt("thresholdtemperaturemax", 30);
	}
	
	/**************温度下限阈值*************/
	public void setThresholdTempMin(int tempMin) {
		mEditor.putInt("thresholdtemperaturemin", tempMin).commit();
	}
	
	public Integer getThresholdTempMin(){
		// Defaults to 10 when no minimum has been stored.
		return mSp.getInt("thresholdtemperaturemin", 10);
	}
	
	/**************湿度上限阈值*************/
	public void setThresholdHumiMax(int humiMax) {
		// Stored as an int; reading this key with getString would fail, so all access should go
		// through these two methods.
		mEditor.putInt("thresholdhumimax", humiMax).commit();
	}
	
	public Integer getThresholdHumiMax(){
		return mSp.getInt("thresholdhumimax", 90);
	}
	
	/**************湿度下限阈值*************/
	public void setThresholdHumiMin(int humiMin) {
		// The stored minimum is not compared against the maximum here, so a minimum above the
		// maximum can be saved.
		mEditor.putInt("thresholdhumimin", humiMin).commit();
	}
	
	public Integer getThresholdHumiMin(){
		return mSp.getInt("thresholdhumimin", 10);
	}
	
	/**************pm25上限阈值*************/
	public void setThresholdPm25Max(int pm25Max) {
		// Only a maximum exists for PM2.5 thresholds; there is no minimum key in this group.
		mEditor.putInt("thresholdpm25max", pm25Max).commit();
	}
	
	public Integer getThresholdPm25Max(){
		return mSp.getInt("thresholdpm25max", 150);
	}
	
	/********************车内环境情况********************/
	public void setCarEnvirData(String carEnvirData){
		// Holds the string it is given under ConstantVal.carEnvirDataCol; null until set.
		mEditor.putString(ConstantVal.carEnvirDataCol, carEnvirData).commit();
	}
	
	public String getCarEnvirData(){
		return mSp.getString(ConstantVal.carEnvirDataCol, null);
	}
	/********************驾驶行为得分********************/
	public void setDrivingBehaviorEva(String drivingBehaviorEva){
		mEditor.putString(ConstantVal.drivingBehaviorEvaCol, drivingBehaviorEva).commit();
	}
	
	public String getDrivingBehaviorEva(){
		return mSp.getString(ConstantVal.drivingBehaviorEvaCol, null);
	}
	//得分情况
	public void setDrivingBehaviorEvaScore(String score) {
		// The key is drivingBehaviorEvaCol with "score" appended, separate from the base entry
		// written by setDrivingBehaviorEva.
		mEditor.putString(ConstantVal.drivingBehaviorEvaCol+"score", score).commit();
	}
	
	public String getDrivingBehaviorEvaScore() {
		return mSp.getString(ConstantVal.drivingBehaviorEvaCol+"score", null);
	}
	//安全等级
	public void setDrivingBehaviorEvaLevel(String level) {
		mEditor.putString(ConstantVal.drivingBehaviorEvaCol+"level", level).commit();
	}
	
	public String getDrivingBehaviorEvaLevel() {
		return mSp.getString(ConstantVal.drivingBehaviorEvaCol+"level", null);
	}
	//建议
	public void setDrivingBehaviorEvaSuggest(String suggest) {
		mEditor.putString(ConstantVal.drivingBehaviorEvaCol+"suggest", suggest).commit();
	}
	
	public String getDrivingBehaviorEvaSuggest() {
		return mSp.getString(ConstantVal.drivingBehaviorEvaCol+"suggest", null);
	}
	/********************行驶报告********************/
	public void setDrivingReport(String drivingReport){
		// The report body uses a ConstantVal key, while its score, level, suggestion and day count
		// below use literal keys.
		mEditor.putString(ConstantVal.drivingReportCol, drivingReport).commit();
	}
	
	public String getDrivingReport(){
		return mSp.getString(ConstantVal.drivingReportCol, null);
	}
	//得分情况
	public void setDrivingReportScore(String score) {
		// The literal keys "driving_report_score", "driving_report_level" and
		// "driving_report_suggest" must match their getters exactly.
		mEditor.putString("driving_report_score", score).commit();
	}
	
	public String getDrivingReportScore() {
		return mSp.getString("driving_report_score", null);
	}
	//安全等级
	public void setDrivingReportLevel(String level) {
		mEditor.putString("driving_report_level", level).commit();
	}
	
	public String getDrivingReportLevel() {
		// Unlike the report's score and suggestion, which read null when unset, the level reads
		// "0".
		return mSp.getString("driving_report_level", "0");
	}
	//建议
	public void setDrivingReportSuggest(String suggest) {
		mEditor.putString("driving_report_suggest", suggest).commit();
	}
	
	public String getDrivingReportSuggest() {
		return mSp.getString("driving_report_suggest", null);
	}
	//查询天数
	public void setDrivingReportLastDays(String days) {
		// Stored under the key "last_days" and returned as text; null until set.
		mEditor.putString("last_days", days).commit();
	}
	
	public String getDrivingReportLastDays() {
		return mSp.getString("last_days", null);
	}
	
	/********************安全驾驶排行榜********************/
	//排行榜
	public void setDriverRank(String rank){
		// The full ranking is stored as one string under driverRankCol.
		mEditor.putString(ConstantVal.driverRankCol, rank).commit();
	}
	
	public String getDriverRank(){
		return mSp.getString(ConstantVal.driverRankCol, null);
	}
	//峰值
	public void setBehaviorRank(String value,String col){
		// A null col is turned into "", so the value goes under the bare behaviorRankCol key; for
		// example getBehaviorRank(null) and getBehaviorRank("") read the same entry.
		col = col==null?"":col;
		mEditor.putString(ConstantVal.behaviorRankCol+col, value).commit();
	}
	
	public String getBehaviorRank(String col){
		col = col==null?"":col;
		return mSp.getString(ConstantVal.behaviorRankCol+col, null);
	}
	//个人
	public void setUserBehavior(String value,String col){
		// col is appended to userBehaviorCol, so each distinct col value gets its own stored
		// entry.
		mEditor.putString(ConstantVal.userBehaviorCol+col, value).commit();
	}
	
	public String getUserBehavior(String col){
		return mSp.getString(ConstantVal.userBehaviorCol+col, null);
	}
	
	/********************安全环境排行榜********************/
	//排行榜
	public void setEnvirRank(String rank,String display){
		// Like setBehaviorRank, a null display becomes "" so the entry falls under envirRankCol
		// itself.
		display = display==null?"":display;
		mEditor.putString(ConstantVal.envirRankCol+display, rank).commit();
	}
	
	public String getEnvirRank(String display){
		display = display==null?"":display;
		return mSp.getString(ConstantVal.envirRankCol+display, null);
	}
	//个人
	public void setUserEnvir(String value,String col){
		// Keys are userEnvirCol followed by col, with null treated as "".
		col = col==null?"":col;
		mEditor.putString(ConstantVal.userEnvirCol+col, value).commit();
	}
	
	public String getUserEnvir(String col){
		col = col==null?"":col;
		return mSp.getString(ConstantVal.userEnvirCol+col, null);
	}
	
	/********************总榜********************/
	//排行榜
	public void setGeneralRank(String rank,String display){
		// A null display falls back to the bare generalRankCol key, matching what getGeneralRank
		// reads for null.
		display = display==null?"":display;
		mEditor.putString(ConstantVal.generalRankCol+display, rank).commit();
	}
	
	public String getGeneralRank(String display){
		display = display==null?"":display;
		return mSp.getString(ConstantVal.generalRankCol+display, null);
	}
	//个人
	public void setUserGeneral(String value,String col){
		// A null col again becomes "", giving the plain userGeneralCol key.
		col = col==null?"":col;
		mEditor.putString(ConstantVal.userGeneralCol+col, value).commit();
	}
	
	public String getUserGeneral(String col){
		col = col==null?"":col;
		return mSp.getString(ConstantVal.userGeneralCol+col, null);
	}
	
	/********************图片********************/
	//图片 
	public void setUserImg(String imgAddr){
		// Stores the string as passed under ConstantVal.userImgCol; no checking is done here.
		mEditor.putString(ConstantVal.userImgCol, imgAddr).commit();
	}
	
	public String getUserImg(){
		return mSp.getString(ConstantVal.userImgCol, null);
	}
	
	/********************排名********************/
	//名次
	public void setRank(int rank){
		// Returns 0 from getRank until a rank is stored.
		mEditor.putInt(ConstantVal.rankCol, rank).commit();
	}
	
	public int getRank(){
		return mSp.getInt(ConstantVal.rankCol, 0);
	}
		
	/********************驾驶评分********************/
	public void setDrivingScore(int drivingScore){
		// Driving and environment scores are ints defaulting to 0, while the report and evaluation
		// scores above are strings.
		mEditor.putInt(ConstantVal.drivingScoreCol, drivingScore).commit();
	}
	
	public int getDrivingScore(){
		return mSp.getInt(ConstantVal.drivingScoreCol, 0);
	}
	
	//环境评分
	public void setEnvirScore(int envirScore){
		mEditor.putInt(ConstantVal.envirScoreCol, envirScore).commit();
	}
	
	public int getEnvirScore(){
		return mSp.getInt(ConstantVal.envirScoreCol, 0);
	}
	
	/********************驾驶模式********************/
	public void setDrivingMode(boolean isDrivingMode){
		// A separate flag from isDriving; updating one does not change the other.
		mEditor.putBoolean(ConstantVal.drivingModeCol, isDrivingMode).commit();
	}
	
	public boolean getDrivingMode(){
		return mSp.getBoolean(ConstantVal.drivingModeCol, false);
	}
	
	/********************当前驾驶人编号 ********************/
	public void setCurrentDrivingUserId(String currentDrivingUserId){
		// currentDrivingUserId and nowDrivingUserId are two separate keys, so these two user-id
		// pairs can hold different values.
		mEditor.putString(ConstantVal.currentDrivingUserId, currentDrivingUserId).commit();
	}
	
	public String getCurrentDrivingUserId(){
		return mSp.getString(ConstantVal.currentDrivingUserId, null);
	}
	/********************行车用户编号********************/
	public void setDrivingUserId(String drivingUserId){
		mEditor.putString(ConstantVal.nowDrivingUserId, drivingUserId).commit();
	}
	
	public String getDrivingUserId(){
		return mSp.getString(ConstantVal.nowDrivingUserId, null);
	}
	
	/********************驾驶建议********************/
	public void setDrivingSuggest(String suggest) {
		mEditor.putString(ConstantVal.drivingSuggestCol, suggest).commit();
	}
	
	public String getDrivingSuggest() {
		return mSp.getString(ConstantVal.drivingSuggestCol, null);
	}
	
	/**********************环境建议********************/
	public void setEnvirSuggest(String suggest) {
		mEditor.putString(ConstantVal.envirSuggestCol, suggest).commit();
	}
	
	public String getEnvirSuggest() {
		return mSp.getString(ConstantVal.envirSuggestCol, null);
	}
	
	/**********************安全驾驶头像等级********************/
	public void setDrivingLevel(int drivingLevel) {
		mEditor.putInt(ConstantVal.drivingLevelCol, drivingLevel).commit();
	}
	
	public int getDrivingLevel() {
		return mSp.getInt(ConstantVal.drivingLevelCol, 0);
	}
			
	/********************电池********************/
	//电量是否太低
	public void setBatteryWarn(boolean batteryOut) {
			// Reads false until set; the battery percentage below is a separate string entry.
			mEditor.putBoolean(ConstantVal.batteryWarnCol, batteryOut).commit();
	}
		
	public boolean getBatteryWarn() {
		return mSp.getBoolean(ConstantVal.batteryWarnCol, false);
	}
	//电量百分比
	public void setBattery(String battery) {
		// The percentage is kept as text and getBattery returns null when unset.
		mEditor.putString(ConstantVal.batteryCol, battery).commit();
	}
	
	public String getBattery() {
		return mSp.getString(ConstantVal.batteryCol, null);
	}
		
	/********************座椅状态********************/
	public void setSeatState(String seatState){
		// Uses the key named by ConstantVal.seatState.
		mEditor.putString(ConstantVal.seatState, seatState).commit();
	}
	
	public String getSeatState(){
		return mSp.getString(ConstantVal.seatState, null);
	}
	
	/********************更新时间********************/
	public void setUpdateTime(String updateTime){
		// The timestamp text is stored unchanged under ConstantVal.updateTime.
		mEditor.putString(ConstantVal.updateTime, updateTime).commit();
	}
	
	public String getUpdateTime(){
		// Read back as the text setUpdateTime stores; "0" until one is stored.
		return mSp.getString(ConstantVal.updateTime, "0");
	}
	
	/*********************是否有孩子被落下*********************/
	public void setChildrenForgtten(boolean flag){
		// Reads false until a flag is stored.
		mEditor.putBoolean(ConstantVal.childForgotten, flag).commit();
	}
	
	public boolean getChildrenForgtten(){
		return mSp.getBoolean(ConstantVal.childForgotten,false);
	}
	/*********************SOS点击*********************/
	public void setUrgentButton(boolean flag){
		// The SOS flag stays stored until a later call overwrites it; reading it does not clear
		// it.
		mEditor.putBoolean(ConstantVal.urgentButtonCol, flag).commit();
	}
	

	public boolean getUrgentButton(){
		return mSp.getBoolean(ConstantVal.urgentButtonCol,false);
	}
	
	/*********************座椅是否离线*********************/
	public void setSeatOffLine(boolean flag){
		// Reads false until the flag is stored.
		mEditor.putBoolean(ConstantVal.seatOffLineCol, flag).commit();
	}
	

	public boolean getSeatOffLine(){
		return mSp.getBoolean(ConstantVal.seatOffLineCol,false);
	}

	/*********************首次统计*********************/
	public void setFirstCount() {
		// Only ever writes false, and getFirstCount defaults to true, so it reads true once until
		// this is called and false afterwards; this class never sets it back to true.
		mEditor.putBoolean("firstFlag", false).commit();
	}

	public boolean getFirstCount() {
		return mSp.getBoolean("firstFlag", true);
	}
	
	/*********************设置静默开始时间*********************/
	public void setAlarmSilentFrom(String from) {
		mEditor.putString("alarmsilentfrom", from).commit();
	}

	public String getAlarmSilentFrom() {
		// Both silent bounds default to "00:00", so before either is set the start and end are
		// equal.
		return mSp.getString("alarmsilentfrom", "00:00");
	}
	
	/*********************设置静默结束时间*********************/
	public void setAlarmSilentTo(String to) {
		mEditor.putString("alarmsilentto", to).commit();
	}

	public String getAlarmSilentTo() {
		return mSp.getString("alarmsilentto", "00:00");
	}
	
	
	/*********************设置转发时间*********************/
	public void setAlarmKeep(int keep) {
		// Defaults to 10 when unset.
		mEditor.putInt("alarmkeep", keep).commit();
	}

	public int getAlarmKeep() {
		return mSp.getInt("alarmkeep", 10);
	}
	
	/*********************设置昵称*********************/
	
	public void setNickName(String nickName) {
		mEditor.putString("nickname", nickName).commit();
	}

	public String getNickName() {
		return mSp.getString("nickname", null);
	}
	
	/*********************设置性别*********************/
	public void setGender(String gender) {
		mEditor.putString("gender", gender).commit();
	}

	public String getGender() {
		// An unset gender reads as the string "2".
		return mSp.getString("gender", "2");
	}
	
	/*********************设置告警音*********************/
	public void setAlarmSound(boolean sound) {
		mEditor.putBoolean("alarmsound", sound).commit();
	}

	public boolean getAlarmSound() {
		// Alarm sound defaults to on, while vibration below defaults to off.
		return mSp.getBoolean("alarmsound",true);		
	}	

	/*********************设置告警音量*********************/
	public void setAlarmVolumn(int vol) {
		mEditor.putInt("alarmsoundvolumn", vol).commit();
	}

	public int getAlarmVolumn() {
		// Volume defaults to 100 when unset; no range is enforced on what setAlarmVolumn stores.
		return mSp.getInt("alarmsoundvolumn",100);

	}	
	
	/*********************设置告警振动*********************/
	public void setAlarmVibrant(boolean vibrant) {
		mEditor.putBoolean("vibrant", vibrant).commit();
	}

	public boolean getAlarmVibrant() {
		// Reads false until setAlarmVibrant stores a value.
		return mSp.getBoolean("vibrant",false);		
	}
	
	/*********************短信验证码*********************/
	public void setCheckedCodeFromMessage(String messCheckCode) {
		// Stored under the literal key "messcheckcode", separate from the checkCodeCol entry.
		mEditor.putString("messcheckcode", messCheckCode).commit();
	}

	public String getCheckedCodeFromMessage() {
		return mSp.getString("messcheckcode", null);
	}
}
