/*
 * Shows the safety seat's settings screen: alert method, volume, alarm thresholds, alert duration,
 * quiet hours, logout, unbinding and third-party account binding. Most rows open a dialog built
 * from a freshly inflated layout. Each dialog reads current values from the shared DBUtils query
 * objects, falls back to SettingManager when Utils.notNull rejects a stored value, and writes
 * choices back into SettingManager and the matching DBUtils objects. Changes go to the server
 * through CommunicationAdapter or ThreadUtils. A receiver registered in onCreate and removed in
 * onDestroy shows a toast for each matching broadcast. The Umeng service in mController is
 * configured at startup and also runs the OAuth login, whose SSO result returns through
 * onActivityResult.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.myviews.SwitchButton;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.net.interfaces.SetAlertDuration;
import com.renrirex.safetyseat2.net.interfaces.SetAlertMethod;
import com.renrirex.safetyseat2.net.interfaces.SetAllThreshold;
import com.renrirex.safetyseat2.net.interfaces.UNBindSafetySeat;
import com.renrirex.safetyseat2.net.interfaces.UserLogOut;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.laiwang.media.LWDynamicShareContent;
import com.umeng.socialize.laiwang.media.LWShareContent;
import com.umeng.socialize.media.GooglePlusShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 * <p>
 * 1. 报警类型 2. 报警音量 3. 报警设置 4. 报警时长 5. 免打扰时段 6. 第三方登录权限设置
 *
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * 无报警
     */
    public static final String ALERT_METHOD_SILENT = "0";
    /**
     * 声音
     */
    public static final String ALERT_METHOD_SOUND = "1";
    /**
     * 振动
     */
    public static final String ALERT_METHOD_VIBRANT = "2";
    /**
     * 声音+振动
     */
    public static final String ALERT_METHOD_SOUNDANDVIBRANT = "3";

    /**
     * Entry rows of the third-party login dialog, reassigned each time that dialog is inflated in
     * onClick.
     */
    private View qq, weixin, weibo;

    /**
     * Root view inflated in onCreate; it is the content view and also the anchor the logout and
     * unbind popups are shown against.
     */
    private View mView;
    /**
     * Umeng service used for share configuration, for the OAuth in login and for the SSO handler
     * lookup in onActivityResult, which searches this instance's config where configPlatforms and
     * setShareContent registered the handlers.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Result code 10, set just before logout or unbind finishes the activity, so the caller
     * receives 10 rather than the default cancelled result.
     */
    private int FINISH = 10;

    /**
     * Order matters here: alarmkeeplist must be built before initViews, because initViews calls
     * initAlarmKeep, which loops over that list. The inflater is also set before any click can
     * reach onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, because Android throws
        // if requestWindowFeature runs after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The root is inflated and kept rather than set by layout id, so the popups have a view to
        // anchor on.
        mView = this.getLayoutInflater().inflate(R.layout.setting_layout, null);
        setContentView(mView);
        // Shared inflater for every dialog layout built in onClick.
        inflater = this.getLayoutInflater();
        initAlarmKeepData();
        initViews();
        // Registers the toast receiver; onDestroy unregisters it, so the two calls stay paired.
        initReceiver();
        // 设置分享控制工具
        configPlatforms();
        // 设置要分享的内容
        setShareContent();
    }

    /**
     * Makes this activity the click listener of every settings row, so onClick dispatches by view
     * id. It then fills the three summary labels from stored values.
     */
    private void initViews() {
        third_login_set = findViewById(R.id.third_login_set);
        third_login_set.setOnClickListener(this);

        back = findViewById(R.id.img_back);
        back.setOnClickListener(this);

        alarm_type = findViewById(R.id.alarm_type);
        alarm_type.setOnClickListener(this);

        alarm_volumn = findViewById(R.id.alarm_volumn);
        alarm_volumn.setOnClickListener(this);

        alarm_setting = findViewById(R.id.alarm_setting);
        alarm_setting.setOnClickListener(this);

        alarm_keep = findViewById(R.id.alarm_keep);
        alarm_keep.setOnClickListener(this);

        alarm_silent = findViewById(R.id.alarm_silent_time);
        alarm_silent.setOnClickListener(this);

        do_logout = findViewById(R.id.do_logout);
        do_logout.setOnClickListener(this);

        unbind = findViewById(R.id.unbind);
        unbind.setOnClickListener(this);

        // The labels must be found before the three init calls below, which write into them.
        alarm_silent_time_show = (TextView) findViewById(R.id.alarm_silent_time_show);
        alarm_keep_show = (TextView) findViewById(R.id.alarm_keep_show);
        alarm_type_show = (TextView) findViewById(R.id.alarm_type_show);

        initAlarmSilent();
        initAlarmKeep();
        initAlarmType();

    }

    /**
     * Summary labels on the main screen for quiet hours, alert duration and alert method.
     */
    private TextView alarm_silent_time_show;
    private TextView alarm_keep_show, alarm_type_show;
    /**
     * Clickable rows of the main screen; each one routes to onClick.
     */
    private View alarm_setting, third_login_set, alarm_type;
    private View alarm_keep, alarm_volumn, alarm_silent, do_logout, unbind;
    private View back;

    /**
     * Activity inflater for the dialog layouts; it is set in onCreate before any click.
     */
    private LayoutInflater inflater;


    /**
     * Builds a new full-screen, focusable PopupWindow for logout (POP_DOLOGOUT) or unbind
     * (POP_UNBIND) and stores it in pop and ll_pop. The caller must call this before showing pop
     * or animating ll_pop. The confirm label and the confirm action both come from type. A type
     * other than the two constants keeps the previous suretext and makes confirm only dismiss the
     * popup.
     */
    private void initPopWindow(final Integer type) {
        View view = this.getLayoutInflater().inflate(
                R.layout.setting_dologoutandunbind_layout, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        // Integer objects are compared with equals, so the boxed value decides the branch rather
        // than object identity.
        if (type.equals(POP_DOLOGOUT)) {
            suretext = "退出登录";
        } else if (type.equals(POP_UNBIND)) {
            suretext = "解除绑定";
        }
        sure.setText(suretext);
        ll_pop = view.findViewById(R.id.linearlayout);

        // Match-parent width and height make the popup cover the window. Focusable lets it take
        // key input, and the empty BitmapDrawable gives it a non-null background.
        pop = new PopupWindow(this);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setContentView(view);

        ll_pop.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming dismisses the popup before either action finishes the activity.
                pop.dismiss();
                // Only the two known types run an action, and each action finishes the activity.
                if (type.equals(POP_DOLOGOUT)) {
                    doLogOut();
                } else if (type.equals(POP_UNBIND)) {
                    doUnBind();
                }
            }
        });
        ll_pop.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel dismisses the popup and drops both references. The next logout or
                        // unbind click rebuilds them through initPopWindow, so clearing them here
                        // does not block a later open.
                        pop.dismiss();
                        pop = null;
                        ll_pop.clearAnimation();
                        ll_pop = null;
                    }
                });
    }

    /**
     * Popup content root and popup window. Both are replaced on each initPopWindow call and read
     * by the confirm and cancel handlers.
     */
    private View ll_pop;
    private PopupWindow pop;
    /**
     * Popup type markers compared with equals in initPopWindow: 1 means logout, 2 means unbind.
     */
    private Integer POP_DOLOGOUT = 1;
    private Integer POP_UNBIND = 2;
    /**
     * Confirm label chosen in initPopWindow. Because it is a field, an unknown type reuses the
     * last label.
     */
    private String suretext = "";

    /**
     * Chooses the alert-method label. A stored code accepted by Utils.notNull wins: after
     * trimming, "3" means sound and vibration, "0" means none, "2" means vibration, and any other
     * value, "1" included, shows sound. Example: a stored " 2 " trims to "2" and shows 震动.
     */
    private void initAlarmType() {
        String show;
        // The code is trimmed before each comparison, so surrounding spaces do not change the
        // match.
        if (Utils.notNull(DBUtils.queryalertmethod.getAlert_method())) {
            if (DBUtils.queryalertmethod.getAlert_method().trim().equals("3")) {
                show = "声音+震动";
            } else if (DBUtils.queryalertmethod.getAlert_method().trim()
                    .equals("0")) {
                show = "无报警";
            } else if (DBUtils.queryalertmethod.getAlert_method().trim()
                    .equals("2")) {
                show = "震动";
            } else {
                show = "声音";
            }
        } else {
            // Fallback when the stored code is rejected: the two SettingManager flags decide the
            // label. Both true gives sound and vibration, both false gives none, vibration alone
            // gives vibration, and otherwise sound.
            if (SettingManager.getInstance().getAlarmSound()
                    && SettingManager.getInstance().getAlarmVibrant()) {
                show = "声音+震动";
            } else if (!SettingManager.getInstance().getAlarmSound()
                    && !SettingManager.getInstance().getAlarmVibrant()) {
                show = "无报警";
            } else if (SettingManager.getInstance().getAlarmVibrant()) {
                show = "震动";
            } else {
                show = "声音";
            }
        }
        alarm_type_show.setText(show);

    }

    /**
     * Formats quiet hours as HH:mm-HH:mm. Stored begin and end are minutes since midnight: the
     * hour is value / 60 and the minute is value % 60, each padded with a leading zero when it has
     * one digit. Example: begin "450" and end "1380" give 7 and 30, then 23 and 0, shown as
     * 07:30-23:00. When either stored value is rejected, it shows SettingManager's from and to
     * strings joined by a dash.
     */
    private void initAlarmSilent() {

        String beginstr = DBUtils.querynodisturbingspan.getBegin();
        String endstr = DBUtils.querynodisturbingspan.getEnd();
        if (Utils.notNull(beginstr) && Utils.notNull(endstr)) {
            StringBuffer sb = new StringBuffer();
            // parseInt throws NumberFormatException if a stored value is not a plain integer, and
            // nothing here catches it.
            int begin = Integer.parseInt(beginstr);
            int end = Integer.parseInt(endstr);

            // Hours are not wrapped at 24, so a value of 1500 would show as 25:00.
            sb.append(String.valueOf(begin / 60)
                    .length() == 1 ? "0" + begin / 60 : begin / 60);
            sb.append(":"
                    + (String.valueOf(begin % 60)
                    .length() == 1 ? "0" + begin % 60 : begin % 60));
            sb.append("-"
                    + (String.valueOf(end / 60)
                    .length() == 1 ? "0" + end / 60 : end / 60));
            sb.append(":"
                    + (String.valueOf(end % 60)
                    .length() == 1 ? "0" + end % 60 : end % 60));
            alarm_silent_time_show.setText(sb.toString());
        } else {
            alarm_silent_time_show.setText(SettingManager.getInstance().getAlarmSilentFrom()
                    + "-" + SettingManager.getInstance().getAlarmSilentTo());
        }

    }

    /**
     * Shows the label for the current alert duration in seconds, taken from the stored value or,
     * if that is rejected, from SettingManager. It scans alarmkeeplist for an entry whose "val"
     * matches and stops at the first hit. A value with no match, such as 45, leaves the label
     * unchanged. Example: 60 matches the third entry and shows 1分钟, and 0 matches the last entry
     * and shows 永不.
     */
    private void initAlarmKeep() {
        int alarmkeep;
        // The stored duration must parse as an integer, or parseInt throws here.
        if (Utils.notNull(DBUtils.queryalertduration.getAlert_duration())) {
            alarmkeep = Integer.parseInt(DBUtils.queryalertduration
                    .getAlert_duration());
        } else {
            alarmkeep = SettingManager.getInstance().getAlarmKeep();
        }
        // Each entry's "val" is parsed again on every scan; the list holds strings, not numbers.
        for (int i = 0; i < alarmkeeplist.size(); i++) {
            int val = Integer.parseInt(alarmkeeplist.get(i).get("val"));
            if (alarmkeep == val) {
                alarm_keep_show.setText(alarmkeeplist.get(i).get("desc"));
                break;
            }
        }
    }

    /**
     * Duration choices in display order. Each map holds a "desc" label and a "val" seconds string,
     * and "0" pairs with 永不. initAlarmKeep and the duration dialog's adapter share this list, so
     * the order here is the order of the rows.
     */
    private List<Map<String, String>> alarmkeeplist;

    /**
     * Builds seven entries: 10, 30, 60, 120, 180, 240 and 0 seconds. Each val must parse as an
     * integer, because initAlarmKeep and the adapter call parseInt on it.
     */
    private void initAlarmKeepData() {
        alarmkeeplist = new ArrayList<Map<String, String>>();
        // 10秒钟
        Map<String, String> map = new HashMap<String, String>();
        map.put("desc", "10秒钟");
        map.put("val", "10");
        alarmkeeplist.add(map);
        // 30秒钟
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("desc", "30秒钟");
        map1.put("val", "30");
        alarmkeeplist.add(map1);
        // 1分钟
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("desc", "1分钟");
        map2.put("val", "60");
        alarmkeeplist.add(map2);
        // 2分钟
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("desc", "2分钟");
        map3.put("val", "120");
        alarmkeeplist.add(map3);
        // 3分钟
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("desc", "3分钟");
        map4.put("val", "180");
        alarmkeeplist.add(map4);
        // 4分钟
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("desc", "4分钟");
        map5.put("val", "240");
        alarmkeeplist.add(map5);
        // 永不
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("desc", "永不");
        // Zero stands for the never option. Matching compares integers, so a stored 0 selects this
        // entry.
        map6.put("val", "0");
        alarmkeeplist.add(map6);

    }

    // -----------------------dialog的view

    // 报警类型 0无报警 1声音 2震动 3声音+震动
    private SwitchButton sound, vibrant;

    // alarm_volumn
    private SeekBar bar_sound_bar;
    /**
     * Live volume readout in the volume dialog.
     */
    private TextView currentvolumn;
    // alarm_setting
    private SeekBar bar_pm25;
    /**
     * Readout of the PM2.5 bar's progress plus 100. On confirm, its text is the value that gets
     * saved and parsed.
     */
    private TextView currentpm25;
    /**
     * Pickers of the threshold dialog: humidity minimum and maximum, then temperature minimum and
     * maximum.
     */
    private NumberPicker humi1, humi2, temp1, temp2;
    // alarm_silent_time
    private TimePicker cong, zhi;

    /**
     * Dispatches main-screen clicks by view id. Each dialog branch inflates a new layout and
     * reassigns the dialog fields above, so the handlers act on the widgets of the dialog just
     * opened. Every dialog is non-cancelable, so it closes only through its buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.alarm_type) {
            // 报警类型
            View myView = inflater.inflate(R.layout.alarm_type, null);
            // The dialog is shown before its switches are looked up. That still works because
            // setView holds this same myView, so findViewById on it reaches the visible switches.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("报警类型")
                    .setView(myView)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Refreshes the label from DBUtils.queryalertmethod, which the
                                    // switch listeners have already updated. It then sends
                                    // DBUtils.setalertmethod through CommunicationAdapter on a new
                                    // thread, keeping the call off the UI thread.
                                    initAlarmType();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            CommunicationAdapter
                                                    .DoInstruction(DBUtils.setalertmethod);
                                            super.run();
                                        }
                                    }.start();

                                }
                            }).show();
            // The switches are preset from the stored code, or from SettingManager when the code
            // is rejected, using the same mapping as initAlarmType. The listeners are attached
            // only afterwards, so presetting writes nothing.
            sound = (SwitchButton) myView.findViewById(R.id.btn_sound);
            vibrant = (SwitchButton) myView.findViewById(R.id.btn_vibrant);
            if (Utils.notNull(DBUtils.queryalertmethod.getAlert_method())) {
                if (DBUtils.queryalertmethod.getAlert_method().trim()
                        .equals("3")) {
                    sound.setChecked(true);
                    vibrant.setChecked(true);
                } else if (DBUtils.queryalertmethod.getAlert_method()
                        .trim().equals("0")) {
                    sound.setChecked(false);
                    vibrant.setChecked(false);
                } else if (DBUtils.queryalertmethod.getAlert_method()
                        .trim().equals("2")) {
                    sound.setChecked(false);
                    vibrant.setChecked(true);
                } else {
                    sound.setChecked(true);
                    vibrant.setChecked(false);
                }
            } else {
                if (SettingManager.getInstance().getAlarmSound()
                        && SettingManager.getInstance().getAlarmVibrant()) {
                    sound.setChecked(true);
                    vibrant.setChecked(true);
                } else if (!SettingManager.getInstance().getAlarmSound()
                        && !SettingManager.getInstance().getAlarmVibrant()) {
                    sound.setChecked(false);
                    vibrant.setChecked(false);
                } else if (SettingManager.getInstance().getAlarmVibrant()) {
                    sound.setChecked(false);
                    vibrant.setChecked(true);
                } else {
                    sound.setChecked(true);
                    vibrant.setChecked(false);
                }
            }

            sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Each toggle stores its own flag and the other switch's at once, then rebuilds
                    // the code from both SettingManager flags: both on gives "3", both off "0",
                    // sound only "1", vibration only "2". So the code is what the two switches
                    // show, even when they were preset from the database code. The write happens
                    // before 确定, and 取消 does not undo it.
                    SettingManager.getInstance().setAlarmSound(isChecked);
                    SettingManager.getInstance().setAlarmVibrant(vibrant.isChecked());
                    // Each of the four flag combinations hits one of the branches below, so this
                    // initial "1" is always overwritten; when only sound is on, it is overwritten
                    // with the same value.
                    String method = "1";
                    if (SettingManager.getInstance().getAlarmSound()
                            && SettingManager.getInstance().getAlarmVibrant()) {
                        method = "3";
                    } else if (!SettingManager.getInstance().getAlarmSound()
                            && !SettingManager.getInstance().getAlarmVibrant()) {
                        method = "0";
                    } else if (SettingManager.getInstance().getAlarmSound()) {
                        method = "1";
                    } else if (SettingManager.getInstance().getAlarmVibrant()) {
                        method = "2";
                    }
                    DBUtils.queryalertmethod.setAlert_method(method);
                }
            });
            vibrant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Mirror of the sound listener: it stores the vibration flag and the sound
                    // switch's, then derives the code from both SettingManager flags with the same
                    // mapping.
                    SettingManager.getInstance().setAlarmVibrant(isChecked);
                    SettingManager.getInstance().setAlarmSound(sound.isChecked());
                    String method = "1";
                    if (SettingManager.getInstance().getAlarmSound()
                            && SettingManager.getInstance().getAlarmVibrant()) {
                        method = "3";
                    } else if (!SettingManager.getInstance().getAlarmSound()
                            && !SettingManager.getInstance().getAlarmVibrant()) {
                        method = "0";
                    } else if (SettingManager.getInstance().getAlarmSound()) {
                        method = "1";
                    } else if (SettingManager.getInstance().getAlarmVibrant()) {
                        method = "2";
                    }
                    DBUtils.queryalertmethod.setAlert_method(method);
                }
            });
        } else if (id == R.id.alarm_volumn) {
            // 报警音量
            View myView1 = inflater.inflate(R.layout.alarm_volumn, null);
            bar_sound_bar = (SeekBar) myView1.findViewById(R.id.bar_sound_vol);
            // The bar and readout are preset from the stored volume; the bar's maximum comes from
            // the layout.
            bar_sound_bar.setProgress(SettingManager.getInstance().getAlarmVolumn());
            currentvolumn = (TextView) myView1
                    .findViewById(R.id.current_sound_vol);
            currentvolumn
                    .setText(String.valueOf(SettingManager.getInstance().getAlarmVolumn()));
            bar_sound_bar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Volume is stored only when the thumb is released. Because of that,
                            // 确定 adds nothing, and 取消 does not roll back a released value.
                            SettingManager.getInstance().setAlarmVolumn(seekBar.getProgress());
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // The readout follows every progress change, including changes made
                            // during a drag before release.
                            currentvolumn.setText(String.valueOf(progress));
                        }
                    });
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("报警音量").setView(myView1)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else if (id == R.id.alarm_setting) {
            // 报警设置
            View myView2 = inflater.inflate(R.layout.alarm_thold_layout_new,
                    null);

            // The PM2.5 bar is offset by 100: the limit equals progress + 100. Example: progress
            // 50 shows and stores 150, and a stored limit of 180 is set back as progress 80.
            currentpm25 = (TextView) myView2.findViewById(R.id.current_pm25_thold);
            bar_pm25 = (SeekBar) myView2.findViewById(R.id.bar_pm25);
            bar_pm25.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the thumb writes the offset value into DBUtils.setallthreshold at
                    // once; 确定 later overwrites it from the readout.
                    DBUtils.setallthreshold.setMax_pm25(String.valueOf(seekBar.getProgress() + 100));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {
                    // The readout shows the offset value, so it always reads 100 more than the raw
                    // progress.
                    currentpm25
                            .setText(String.valueOf(progress + 100));
                }
            });

            humi1 = (NumberPicker) myView2.findViewById(R.id.picker_humi1);

            // Picker ranges: humidity minimum 10–30 and maximum 70–90, temperature minimum 5–15
            // and maximum 16–33. Each minimum range ends below its maximum range, so a chosen
            // minimum never exceeds its maximum.
            humi1.setMinValue(10);
            humi1.setMaxValue(30);

            humi2 = (NumberPicker) myView2.findViewById(R.id.picker_humi2);

            humi2.setMinValue(70);
            humi2.setMaxValue(90);

            temp1 = (NumberPicker) myView2.findViewById(R.id.picker_temp1);

            temp1.setMinValue(5);
            temp1.setMaxValue(15);

            temp2 = (NumberPicker) myView2.findViewById(R.id.picker_temp2);

            temp2.setMinValue(16);
            temp2.setMaxValue(33);

            // Each stored threshold presets its picker only when Utils.notNull accepts it;
            // otherwise the picker keeps its current value.
            if (Utils.notNull(DBUtils.queryallthreshold.getMin_humidity())) {
                humi1.setValue(Utils.getInt(DBUtils.queryallthreshold
                        .getMin_humidity()));
            }
            if (Utils.notNull(DBUtils.queryallthreshold.getMax_humidity())) {
                humi2.setValue(Utils.getInt(DBUtils.queryallthreshold
                        .getMax_humidity()));
            }
            if (Utils.notNull(DBUtils.queryallthreshold.getMin_temperature())) {
                temp1.setValue(Utils.getInt(DBUtils.queryallthreshold
                        .getMin_temperature()));
            }
            if (Utils.notNull(DBUtils.queryallthreshold.getMax_temperature())) {
                temp2.setValue(Utils.getInt(DBUtils.queryallthreshold
                        .getMax_temperature()));
            }
            // The readout is first set from the stored text. The setProgress call below then goes
            // through the already attached listener and rewrites the readout as progress + 100
            // when the progress changes.
            if (Utils.notNull(DBUtils.queryallthreshold.getMax_pm25())) {
                currentpm25.setText(DBUtils.queryallthreshold.getMax_pm25());
            }
            if (Utils.notNull(DBUtils.queryallthreshold.getMax_pm25())) {
                // The inverse of the offset: a stored 180 becomes progress 80.
                bar_pm25.setProgress(Utils.getInt(DBUtils.queryallthreshold
                        .getMax_pm25()) - 100);
            }

            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("报警设置").setView(myView2)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, all five values are copied into DBUtils.setallthreshold
                            // and sent. The PM2.5 value comes from the readout text, so it matches
                            // what the user saw.
                            DBUtils.setallthreshold.setMin_humidity(String.valueOf(humi1.getValue()));
                            DBUtils.setallthreshold.setMax_humidity(String.valueOf(humi2.getValue()));
                            DBUtils.setallthreshold.setMin_temperature(String.valueOf(temp1.getValue()));
                            DBUtils.setallthreshold.setMax_temperature(String.valueOf(temp2.getValue()));
                            DBUtils.setallthreshold.setMax_pm25(currentpm25
                                    .getText().toString());
                            // The send happens before the SettingManager copies below are written;
                            // both use the same picker values.
                            ThreadUtils
                                    .sendToServer(DBUtils.setallthreshold);

                            SettingManager.getInstance().setThresholdHumiMin(
                                    humi1.getValue());
                            SettingManager.getInstance().setThresholdHumiMax(
                                    humi2.getValue());
                            SettingManager.getInstance().setThresholdTempMin(
                                    temp1.getValue());
                            SettingManager.getInstance().setThresholdTempMax(
                                    temp2.getValue());
                            // parseInt reads the readout text, so that text has to remain a plain
                            // integer.
                            SettingManager.getInstance().setThresholdPm25Max(
                                    Integer.parseInt(currentpm25.getText()
                                            .toString()));

                        }
                    }).show();
        } else if (id == R.id.alarm_keep) {
            // 报警时长
            View myView3 = inflater.inflate(R.layout.alarm_keep_layout, null);
            // The rows come from the shared alarmkeeplist. Tapping one stores the duration right
            // away through MyBaseAdapter, before any button is pressed.
            ListView alarmkeeplistview = (ListView) myView3
                    .findViewById(R.id.alarm_keep_listview);
            alarmkeeplistview.setAdapter(new MyBaseAdapter(alarmkeeplist));
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("报警时长").setView(myView3)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refreshes the label from queryalertduration as updated by the row
                            // tap, then sends DBUtils.setalertduration from a new thread. 取消
                            // leaves the tapped value stored.
                            initAlarmKeep();
                            new Thread() {
                                @Override
                                public void run() {
                                    CommunicationAdapter
                                            .DoInstruction(DBUtils.setalertduration);
                                    super.run();
                                }
                            }.start();
                        }
                    }).show();
        } else if (id == R.id.alarm_silent_time) {
            // 免打扰时段
            View myView4 = inflater
                    .inflate(R.layout.alarm_silent_layout, null);
            // The from picker (cong) is preset from stored minutes or, when those are rejected,
            // from SettingManager's HH:mm string. Example: a stored "1350" gives 22 and 30.
            cong = (TimePicker) myView4.findViewById(R.id.cong);

            cong.setIs24HourView(true);
            String beginstr = DBUtils.querynodisturbingspan.getBegin();
            if (Utils.notNull(beginstr)) {
                int beginint = Integer.parseInt(beginstr);
                cong.setCurrentHour(beginint / 60);
                cong.setCurrentMinute(beginint % 60);
            } else {
                // Fallback split on ':'; for example "22:00" gives hour 22 and minute 0. The
                // string must contain a colon, or from[1] does not exist.
                String[] from = SettingManager.getInstance().getAlarmSilentFrom().split(":");
                cong.setCurrentHour(Integer.parseInt(from[0]));
                cong.setCurrentMinute(Integer.parseInt(from[1]));
            }

            // The to picker (zhi) is preset the same way from the end value.
            zhi = (TimePicker) myView4.findViewById(R.id.zhi);

            zhi.setIs24HourView(true);

            String endstr = DBUtils.querynodisturbingspan.getEnd();
            if (Utils.notNull(endstr)) {
                int endint = Integer.parseInt(endstr);
                zhi.setCurrentHour(endint / 60);
                zhi.setCurrentMinute(endint % 60);
            } else {
                // Same HH:mm split for the end time; "07:05" gives 7 and 5.
                String[] to = SettingManager.getInstance().getAlarmSilentTo().split(":");
                zhi.setCurrentHour(Integer.parseInt(to[0]));
                zhi.setCurrentMinute(Integer.parseInt(to[1]));
            }

            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("免打扰时段").setView(myView4)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String fromHour, fromMinute, toHour, toMinute;
                            // Each part is padded to two digits: hour 7 becomes "07" and minute 45
                            // stays "45". This keeps SettingManager's strings in the HH:mm form
                            // that the presets above split.
                            if ((cong.getCurrentHour() + "").length() == 1) {
                                fromHour = "0" + cong.getCurrentHour();
                            } else {
                                fromHour = cong.getCurrentHour() + "";
                            }
                            if ((cong.getCurrentMinute() + "").length() == 1) {
                                fromMinute = "0" + cong.getCurrentMinute();
                            } else {
                                fromMinute = cong.getCurrentMinute() + "";
                            }
                            if ((zhi.getCurrentHour() + "").length() == 1) {
                                toHour = "0" + zhi.getCurrentHour();
                            } else {
                                toHour = zhi.getCurrentHour() + "";
                            }
                            if ((zhi.getCurrentMinute() + "").length() == 1) {
                                toMinute = "0" + zhi.getCurrentMinute();
                            } else {
                                toMinute = zhi.getCurrentMinute() + "";
                            }
                            // SettingManager gets the padded strings, while the DBUtils objects
                            // below get minute counts.
                            SettingManager.getInstance().setAlarmSilentFrom(
                                    fromHour + ":" + fromMinute);
                            SettingManager.getInstance().setAlarmSilentTo(
                                    toHour + ":" + toMinute);
                            // Both the query and the set objects get minutes since midnight, hour
                            // * 60 + minute, so 22:30 gives 1350. The query copy feeds
                            // initAlarmSilent and the next dialog; the set copy is the one sent.
                            DBUtils.querynodisturbingspan.setBegin(String.valueOf(cong.getCurrentHour() * 60
                                            + cong.getCurrentMinute()));
                            DBUtils.querynodisturbingspan.setEnd(String.valueOf(zhi.getCurrentHour() * 60
                                            + zhi.getCurrentMinute()));
                            // 发
                            DBUtils.setnodisturbingspan.setBegin(String.valueOf(cong.getCurrentHour() * 60
                                            + cong.getCurrentMinute()));
                            DBUtils.setnodisturbingspan.setEnd(String.valueOf(zhi.getCurrentHour() * 60
                                            + zhi.getCurrentMinute()));
                            // ThreadUtils.sendToServer sends the span built just above.
                            ThreadUtils
                                    .sendToServer(DBUtils.setnodisturbingspan);
                            // The refresh runs after the query object is updated, so the label
                            // shows the new span.
                            initAlarmSilent();
                        }
                    }).show();
        } else if (id == R.id.do_logout) {
            // initPopWindow must run first, because it creates pop and ll_pop. The popup is then
            // shown at the bottom of mView and its content slides in with the translate animation.
            initPopWindow(POP_DOLOGOUT);
            pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            ll_pop.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.activity_translate_in));
        } else if (id == R.id.unbind) {
            initPopWindow(POP_UNBIND);
            pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            ll_pop.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.activity_translate_in));
        } else if (id == R.id.third_login_set) {
            // Third-party binding dialog. Each of the three platform rows starts OAuth through
            // login; the single button only closes the dialog.
            LinearLayout third_login_view = (LinearLayout) inflater.inflate(
                    R.layout.third_login_limit_layou, null);
            qq = third_login_view.findViewById(R.id.qq);
            qq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // QQ row; the bound account type becomes "qq" when OAuth completes.
                    login(SHARE_MEDIA.QQ);
                }
            });
            weixin = third_login_view.findViewById(R.id.weixin);
            weixin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    login(SHARE_MEDIA.WEIXIN);
                }
            });
            weibo = third_login_view.findViewById(R.id.weibo);
            weibo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    login(SHARE_MEDIA.SINA);
                }
            });
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("第三方登录权限").setView(third_login_view)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    /**
     * Logs out in a fixed order. It broadcasts the stopservice action, deletes the personal info
     * record, sends UserLogOut on a background thread that then resets DBUtils.personalinfo, logs
     * out of the chat manager, sets FINISH as the result and finishes. Nothing waits for the
     * thread, so it may still run after finish.
     */
    private void doLogOut() {

        Intent intent = new Intent(
                Utils.createIntentFilterAction("stopservice"));
        // The stopservice broadcast goes out before the record is deleted.
        this.sendBroadcast(intent);
        // Deletes the record held in DBUtils.personalinfo before the thread is started, so the
        // thread's later reset does not change which record is deleted.
        DBUtils.db.delete(DBUtils.personalinfo, true);
        new Thread() {
            public void run() {
                CommunicationAdapter.DoInstruction(new UserLogOut());
                // The reset runs only after DoInstruction returns.
                DBUtils.personalinfo = new PersonalInformation();
                super.run();
            }
        }.start();

        // 登出聊天账号，结束该界面
        EMChatManager.getInstance().logout(true);
        setResult(FINISH);
        finish();
    }

    /**
     * Same sequence as doLogOut, except that the background instruction is UNBindSafetySeat; the
     * chat logout and the FINISH result follow as well.
     */
    private void doUnBind() {

        // 停止服务，解绑安全座椅并登出，结束该界面
        Intent intent = new Intent(
                Utils.createIntentFilterAction("stopservice"));
        this.sendBroadcast(intent);
        DBUtils.db.delete(DBUtils.personalinfo, true);
        new Thread() {
            public void run() {
                // Sent from a new thread, so finish below does not wait for it.
                CommunicationAdapter.DoInstruction(new UNBindSafetySeat());
                DBUtils.personalinfo = new PersonalInformation();
                super.run();
            }
        }.start();
        EMChatManager.getInstance().logout(true);
        setResult(FINISH);
        finish();

    }

    /**
     * Adapter for the duration list. It marks the current choice and stores a new one on tap.
     * Every selection indicator it creates goes into selecteds, so a tap can hide them all before
     * showing its own.
     */
    public class MyBaseAdapter extends BaseAdapter {
        /**
         * Inflater from the application context, not from the activity.
         */
        private LayoutInflater inflater = LayoutInflater
                .from(SafetySeatsApplication.getContext());
        private List<Map<String, String>> list;
        /**
         * Grows by one on every getView call. Rows are not reused, so a row built again adds
         * another entry, and a tap hides each of them.
         */
        private List<View> selecteds = new ArrayList<View>();

        public MyBaseAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // 申明将会有数据的条数
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the map; the entries are read from list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new row on every call and does not use convertView. The current duration is
         * read each time, from the stored value or from SettingManager. The row's indicator is
         * shown when that duration equals the row's val. Example: a stored "120" marks only 2分钟.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // 申明将会填充到actvity的View
            View view = inflater.inflate(R.layout.item_alarm_keep, parent,
                    false);
            TextView keepdesc = (TextView) view.findViewById(R.id.keep_desc);
            keepdesc.setText(list.get(position).get("desc"));
            TextView keepval = (TextView) view.findViewById(R.id.keep_val);
            // val is trimmed before parseInt; a non-numeric val would throw here.
            final Integer val = Integer.parseInt(list.get(position).get("val").trim());
            keepval.setText(val + "");
            final View keepselected = view.findViewById(R.id.keep_selected);
            // The indicator is recorded before any tap can occur, so the hide loop can reach it.
            selecteds.add(keepselected);
            int alarmkeep;
            // A missing or blank stored value falls back to SettingManager, as in initAlarmKeep.
            if (Utils.notNull(DBUtils.queryalertduration.getAlert_duration())) {
                alarmkeep = Integer.parseInt(DBUtils.queryalertduration.getAlert_duration());
            } else {
                alarmkeep = SettingManager.getInstance().getAlarmKeep();
            }
            // Rows that do not match keep the visibility set in item_alarm_keep.
            if (alarmkeep == val) {
                keepselected.setVisibility(View.VISIBLE);
            }
            // On tap: hide all indicators, show this one, then write the seconds to
            // SettingManager, DBUtils.setalertduration and DBUtils.queryalertduration.
            // initAlarmKeep and the next getView therefore see the new value at once.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < selecteds.size(); i++) {
                        selecteds.get(i).setVisibility(View.GONE);
                    }
                    keepselected.setVisibility(View.VISIBLE);
                    SettingManager.getInstance().setAlarmKeep(val);
                    // Concatenating with an empty string leaves the digits unchanged; for example
                    // 30 becomes "30".
                    DBUtils.setalertduration.setAlert_duration("" + String.valueOf(val));
                    DBUtils.queryalertduration.setAlert_duration("" + String.valueOf(val));

                }
            });
            return view;
        }
    }

    // 初始化广播接收器
    private void initReceiver() {
        // Three actions are built from request classes and one from the string "821", each through
        // Utils.createIntentFilterAction. onReceive compares against the same calls, so both sides
        // must use identical arguments.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Utils
                .createIntentFilterAction(SetAllThreshold.class));
        filter.addAction(Utils
                .createIntentFilterAction(SetAlertMethod.class));
        filter.addAction(Utils
                .createIntentFilterAction(SetAlertDuration.class));
        filter.addAction(Utils.createIntentFilterAction("821"));
        registerReceiver(receiver, filter);

    }

    /**
     * Maps each registered action to a success or notice toast and ignores any other action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Utils.createIntentFilterAction(SetAllThreshold.class))) {
                Toast.makeText(SettingActivity.this, "报警阀值设置成功", Toast.LENGTH_SHORT).show();

            } else if (action.equals(Utils
                    .createIntentFilterAction(SetAlertMethod.class))) {
                Toast.makeText(SettingActivity.this, "报警类型设置成功", Toast.LENGTH_SHORT).show();
            } else if (action.equals(Utils
                    .createIntentFilterAction(SetAlertDuration.class))) {
                Toast.makeText(SettingActivity.this, "报警时长设置成功", Toast.LENGTH_SHORT).show();
            } else if (action.equals(Utils
                    .createIntentFilterAction("821"))) {
                // The "821" action shows the toast saying the account is already bound.
                Toast.makeText(SettingActivity.this, "此账号已经绑定过", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate, so the registration does not outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();

    }


    /**
     * Passes SSO results to the handler registered for requestCode, so OAuth started in login can
     * complete. A code with no handler is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 根据requestCode获取对应的SsoHandler
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Registers the Sina SSO handler and the QQ and WeChat platform handlers with the social SDK;
     * onCreate runs this before setShareContent.
     */
    private void configPlatforms() {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加QQ、QZone平台
        addQQQZonePlatform();

        // 添加微信平台
        addWXPlatform();
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        // App id and secret handed to the WeChat handler, which addToSocialSDK then registers.
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加QQ平台支持
     */
    private void addQQQZonePlatform() {
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        String appId = "YOUR_QQ_APP_ID";
        // QQ handler built with the app id and key; setTargetUrl sets the link carried by QQ
        // shares before addToSocialSDK registers it.
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * Adds SSO handlers for Sina, Tencent Weibo, QZone and Renren, then sets a default share text
     * and one content object per platform through setShareMedia. Each content object carries its
     * own text, title, image or link, so each platform can get its own message.
     */
    private void setShareContent() {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Tencent Weibo SSO handler added to the same config.
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // 添加QQ空间平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // The QZone handler is registered through addToSocialSDK rather than setSsoHandler.
        qZoneSsoHandler.addToSocialSDK();

        // Default share text for the controller.
        mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能");

        RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(this,
                "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
                "YOUR_RENREN_SECRET");
        mController.getConfig().setSsoHandler(renrenSsoHandler);

        // 设置本地图片, 根据不同的平台设置不同的分享内容</br>
        UMImage localImage = new UMImage(this, R.drawable.device);

        // 设置url图片</BR>
        UMImage urlImage = new UMImage(this,
                "http://www.umeng.com/images/pic/social/integrated_3.png");
        // 视频分享
        UMVideo video = new UMVideo(
                "http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
        video.setTitle("友盟社会化组件视频");
        video.setThumb(urlImage);

        UMusic uMusic = new UMusic(
                "http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        uMusic.setAuthor("umeng");
        uMusic.setTitle("天籁之音");
        // 设置音乐缩略图
        uMusic.setThumb(urlImage);


        // weixin
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent
                .setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
        weixinContent.setTitle("友盟社会化分享组件-微信");
        weixinContent.setTargetUrl("http://www.umeng.com");
        weixinContent.setShareMedia(urlImage);
        // WeChat content with its own text, title, link and urlImage.
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia
                .setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
        circleMedia.setTitle("友盟社会化分享组件-朋友圈");
        circleMedia.setShareImage(urlImage);
        circleMedia.setTargetUrl("http://www.umeng.com");
        // Moments content, which shares urlImage.
        mController.setShareMedia(circleMedia);

        // renren
        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setShareContent("人人分享内容");

        // Renren image built from a bitmap decoded from the device drawable, with its own title
        // and thumbnail.
        UMImage image = new UMImage(this,
                BitmapFactory.decodeResource(getResources(), R.drawable.device));
        image.setTitle("thumb title");
        image.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
        renrenShareContent.setShareImage(image);
        renrenShareContent.setAppWebSite("http://www.umeng.com/social");

        mController.setShareMedia(renrenShareContent);

        // qzone
        UMImage qzoneImage = new UMImage(this,
                "http://www.umeng.com/images/pic/social/integrated_3.png");
        qzoneImage.setTargetUrl("http://www.umeng.com/images/pic/social/integrated_3.png");
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QZone");
        qzone.setTargetUrl("http://www.umeng.com/social");
        qzone.setTitle("QZone title");
        qzone.setShareImage(urlImage);

        mController.setShareMedia(qzone);

        video.setThumb(new UMImage(this,BitmapFactory.decodeResource(getResources(), R.drawable.device)));

        // qq
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
        qqShareContent.setTitle("hello, title");
        qqShareContent.setShareImage(urlImage);

        qqShareContent.setTargetUrl("http://www.umeng.com/social");
        mController.setShareMedia(qqShareContent);

        // Video attached to both LW contents at the end.
        UMVideo umVideo = new UMVideo(
                "http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
        umVideo.setThumb("http://www.umeng.com/images/pic/home/social/img-1.png");
        umVideo.setTitle("友盟社会化组件视频");

        // tencent
        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，腾讯微博");

        // 设置tencent分享内容
        mController.setShareMedia(tencent);

        // email
        MailShareContent mail = new MailShareContent(localImage);
        mail.setTitle("share form umeng social sdk");
        mail.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，email");
        mController.setShareMedia(mail);

        // sms
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，短信");
        sms.setShareImage(urlImage);
        mController.setShareMedia(sms);

        // sina
        SinaShareContent sinaContent = new SinaShareContent(urlImage);
        sinaContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，新浪微博");
        mController.setShareMedia(sinaContent);

        // twitter
        TwitterShareContent twitterShareContent = new TwitterShareContent();
        twitterShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，TWITTER");
        twitterShareContent.setShareMedia(localImage);
        mController.setShareMedia(twitterShareContent);

        // google+
        GooglePlusShareContent googlePlusShareContent = new GooglePlusShareContent();
        googlePlusShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，G+");
        googlePlusShareContent.setShareMedia(localImage);
        mController.setShareMedia(googlePlusShareContent);

        // 来往静态分享内容
        LWShareContent lwShareContent = new LWShareContent();
        lwShareContent.setShareMedia(umVideo);
        lwShareContent.setTitle("友盟社会化分享组件-来往");
        lwShareContent.setMessageFrom("友盟分享组件");
        lwShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，来往");
        mController.setShareMedia(lwShareContent);

        // 来往动态分享内容
        LWDynamicShareContent lwDynamicShareContent = new LWDynamicShareContent();
        lwDynamicShareContent.setShareMedia(umVideo);
        lwDynamicShareContent.setTitle("友盟社会化分享组件-来往动态");
        lwDynamicShareContent.setMessageFrom("来自友盟");
        lwDynamicShareContent.setShareContent("来往动态分享测试");
        lwDynamicShareContent.setTargetUrl("http://www.umeng.com");

        mController.setShareMedia(lwDynamicShareContent);
    }

    /**
     * Starts OAuth for the given platform through mController; the SDK reports back through this
     * listener. On completion, a non-empty uid is written with its account type into
     * DBUtils.userbindaccount and sent with ThreadUtils.sendToServer. QQ maps to "qq", WEIXIN to
     * "weixin" and SINA to "weibo".
     */
    private void login(final SHARE_MEDIA platform) {
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(SettingActivity.this, "授权开始", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(SettingActivity.this, "授权失败", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The uid comes from the Bundle returned by the SDK.
                String uid = value.getString("uid");
                // An empty or missing uid counts as failure; it shows a long toast and sends
                // nothing.
                if (!TextUtils.isEmpty(uid)) {
                    // Any other platform gets no send and no toast.
                    if (platform == SHARE_MEDIA.QQ) {
                        DBUtils.userbindaccount.setAccount_id(uid);
                        DBUtils.userbindaccount.setAccount_type("qq");
                        ThreadUtils.sendToServer(DBUtils.userbindaccount);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        DBUtils.userbindaccount.setAccount_id(uid);
                        DBUtils.userbindaccount.setAccount_type("weixin");
                        ThreadUtils.sendToServer(DBUtils.userbindaccount);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        DBUtils.userbindaccount.setAccount_id(uid);
                        DBUtils.userbindaccount.setAccount_type("weibo");
                        ThreadUtils.sendToServer(DBUtils.userbindaccount);
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "授权失败...",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(SettingActivity.this, "授权取消", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

}
