// Stand-in for the Tencent AuthSDK's ID checks: Chinese names and 18-digit ID numbers (date and check digit).
package com.tencent.authsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    public static boolean isValidName(String name) {
        return name != null && name.length() >= 2 && name.length() <= 30
                && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    }

    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[\\dXx]")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int n = 0; n < 17; n++) sum += (id.charAt(n) - '0') * WEIGHTS[n];
        return Character.toUpperCase(id.charAt(17)) == CHECK.charAt(sum % 11);
    }
}
