/*
 * Launches the SDK's login activity and turns the activity result into a YxpUser. A caller invokes
 * startLogin, then passes the values from its onActivityResult into parseLoginResult. That method
 * checks for request code 1110, an OK result and a "userInfo" extra before it reads the profile.
 */
package app.login2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.mvp.TALoginActivity;

public class YxpLoginManager {
    public static YxpLoginManager instance;

    /**
     * Lazily creates the shared instance on first call without locking.
     */
    public static YxpLoginManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new YxpLoginManager();
        return instance;
    }

    public void startLogin(Activity activity) {
        Intent intent = new Intent(activity, TALoginActivity.class);
        intent.putExtra("appId", "YOUR_APP_ID");
        intent.putExtra("securityKey", "");
        // Request code 1110 is the value parseLoginResult checks for.
        activity.startActivityForResult(intent, 1110);
    }

    public YxpUser parseLoginResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled login, another request code or a missing extra
        // all yield null.
        if (requestCode != 1110 || resultCode != -1 || data == null || !data.hasExtra("userInfo")) {
            return null;
        }
        NoahUserInfo noahUserInfo = (NoahUserInfo) data.getSerializableExtra("userInfo");
        if (noahUserInfo == null) {
            return null;
        }
        String phone;
        // Any decryption failure discards the whole result, not just the phone number.
        try {
            phone = RsaDecryptor.decrypt(noahUserInfo.getPhone(), "");
            if (!phone.matches("")) {
                phone = "";
            }
        } catch (Exception e) {
            return null;
        }
        return new YxpUser(noahUserInfo.getThirdId(),
                noahUserInfo.getUserName(),
                noahUserInfo.getHeadUrl(),
                phone,
                toGradeType(noahUserInfo.getEduStage(), noahUserInfo.getGradeName())
        );
    }


    /**
     * 将用户信息中的学段和年级转换成gradeType
     *
     * @param eduStage  学段
     * @param gradeName 学段下的年级
     */
    public static int toGradeType(String eduStage, String gradeName) {
        // Example: ("3", "abc") parses stage 3 but not the grade, so it falls back to 7. ("2",
        // "4") returns 4 directly. ("1", anything), an empty stage or a non-numeric stage return
        // 0. Any parseable stage other than 1, 2 or 3 with an unparseable grade returns 11.
        if (TextUtils.isEmpty(eduStage)) {
            return 0;
        }
        int stage;
        try {
            stage = Integer.parseInt(eduStage);
        } catch (NumberFormatException e) {
            return 0;
        }
        if (stage == 1) {
            return 0;
        }
        try {
            return Integer.parseInt(gradeName);
        } catch (NumberFormatException e) {
            return stage == 2 ? 1 : stage == 3 ? 7 : 11;
        }
    }
}
