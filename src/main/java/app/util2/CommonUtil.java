/*
 * Small text helpers: copying to the clipboard, shortening and masking strings, naming card
 * durations, formatting times, and checking 11-digit numbers that begin with 1.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.text.TextSanitizer;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("userId", text);
        clipboard.setPrimaryClip(clip);
        // The confirmation toast shows the copied text; ToastUtil moves it to the main thread when
        // needed.
        ToastUtil.showToast(context, "复制成功:" + text);
    }

    /**
     * 描述卡片类型
     */
    public static String describeCardType(int code) {
        // Only the last three digits choose the name: 1030 gives 月卡 (month), 2365 gives 年卡 (year),
        // and 45 gives "45天".
        code = code % 1000;
        switch (code) {
            case 30:
                return "月卡";
            case 90:
                return "季卡";
            case 360:
            case 365:
                return "年卡";
            default:
                return code + "天";
        }
    }


    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three and last four characters, so "13812345678" becomes "138****5678";
        // null or shorter input is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatRemaining(long millis) {
        // 分别计算天数和小时
        if (millis <= 0) {
            return "已过期";
        }
        // 90,000,000 ms is 25 hours, which gives days 1 and hours 25 % 24 + 1 = 2, so "1天2小时".
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % 24 + 1; // 向上取整
        return days + "天" + hours + "小时";
    }

    public static String formatDateTime(long timeStamp) {
        // 创建一个SimpleDateFormat实例，设置所需的日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 使用SimpleDateFormat将时间戳格式化成日期时间字符串
        return sdf.format(timeStamp);
    }

    public static String truncate(String input, int limit) {
        if (!TextUtils.isEmpty(input) && input.length() > limit) {
            // "abcdef" with limit 3 gives "abc..."; null, empty or short input is returned as is.
            return input.substring(0, limit) + "...";
        } else {
            return input;
        }
    }

    public static String sanitize(String input) {
        return TextSanitizer.clean(input);
    }

    public static boolean isPhoneNumber(String input) {
        // Matches exactly 11 digits: the first is 1 and the second is 3 to 9.
        String regex = "^1[3456789]\\d{9}$";
        return Pattern.matches(regex, input);
    }
}
