/*
 * Classifies a string as a medicine code purely by its prefix and length; the characters are not
 * checked.
 */
package com.taobao.android.scancode.sdk.api.common.util;

import android.text.TextUtils;

public class MedicineUtil {

    public static boolean isMedicineCode(String str) {
        if(TextUtils.isEmpty(str)) {
            return false;
        }
        // For example, "8" followed by 19 more characters passes.
        if (str.startsWith("8") && str.length() == 20) {
            return true;
        }
        else if ((str.startsWith("10") || str.startsWith("11")) && str.length() == 16) {
            return true;
        }
        return false;
    }

}
