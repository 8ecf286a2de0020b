/*
 * Launch screen that picks the first screen to show. It records the version name, resets the icon
 * and driving flags in ConstantVal, and runs Test.initTestData before reading the stored
 * PersonalInformation rows. SettingManager's first-launch flag takes priority and sends the user
 * to GuideActivity. Otherwise a stored user id opens MainPageActivity and its absence opens
 * LoginActivity, and this activity finishes in each of the three branches.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.renrirex.safetyseat.test.Test;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.PersonalInformation;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import java.util.Date;
import java.util.List;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // getVersion yields versionName, or null when the package lookup fails; UpdateActivity
        // compares this value with the server's version.
        ConstantVal.version_code = getVersion();// 获取版本号

        ConstantVal.setIconState(ConstantVal.iconNormal);//默认使用正常图标
        ConstantVal.setIsDriving(false);//默认不在行车状态

        Test.initTestData();//测试代码
        try {
            // Blocks the main thread for 100 ms after the test data is set up and before the
            // database is queried.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean canuse = false;
        // A null condition returns every stored row, and the last one is taken; with 3 rows, index
        // 2 decides whether canuse becomes true.
        List<PersonalInformation> list = DBUtils.db.query(PersonalInformation.class, null);
        if (list != null && list.size() > 0) {
            PersonalInformation person = list.get(list.size() - 1);
            if (Utils.notNull(person.getUser_id())) {
                canuse = true;
            }
        } else {
            // The stored data is deleted only when there are no rows at all; a last row with an
            // empty user id leaves the table as is and only keeps canuse false.
            DBUtils.db.delete(DBUtils.personalinfo, true);//删除数据库存储数据
        }

        // The first-launch check runs before canuse, so a stored user still sees the guide on
        // first launch.
        if (SettingManager.getInstance().getFirstCount()) { // 第一次启动引导页面
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else if (canuse) {
            startActivity(new Intent(this, MainPageActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        // The layout is still set after finish(), because finish() only schedules the close.
        setContentView(R.layout.start_layout);

        // 测试可用时间
        Date d1 = new Date(1425139200601L);
        Date d2 = new Date(1456675200601L);

        Log.i("", "");
    }

    private String getVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        String version = null;
        try {
            // Flag 0 asks for basic package info only, which is enough to read versionName.
            info = pm.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 该方法能获取当前应用的签名散列值
     */
    public void getSignature() {
        String pkgname = "com.renrirex.safetyseatnative2";
        PackageManager pm = getPackageManager();
        StringBuffer sb = new StringBuffer();
        try {
            //GET_SIGNATURES 该参数能获取包的签名信息
            PackageInfo packageInfo = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);

            //读取数字签名
            Signature[] sig = packageInfo.signatures;
            //把签名的内容存到字符串里面
            for (Signature signature : sig) {
                // toCharsString renders each signature's bytes as hex characters; with several
                // signatures the strings are appended in array order with no separator.
                sb.append(signature.toCharsString());
            }
            String sign = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
