package unnamed;

import android.text.TextUtils;

/**
 * Returns EMPTY for null, empty or out-of-range input instead of throwing.
 */
public class SafeSubstring {
    public static final String TAG = "SafeStringBuilder";
    public static final String EMPTY = "";

    public static String substringFrom(StringBuilder sb, int from) {
        // from equal to the length passes and yields an empty result; larger or negative from
        // returns EMPTY.
        if (TextUtils.isEmpty(sb) || sb.length() < from || from < 0) {
            return EMPTY;
        }
        try {
            return sb.substring(from);
        } catch (Exception e) {
            LogUtil.logException(e, new StringBuilder().append("substring exception: "), TAG);
            return EMPTY;
        }
    }

    public static String substringBetween(StringBuilder sb, int start, int end) {
        // Example: start 2, end 5 on a length of 4 returns EMPTY without calling substring.
        if (TextUtils.isEmpty(sb) || start < 0 || end > sb.length() || end < start) {
            return EMPTY;
        }
        try {
            return sb.substring(start, end);
        } catch (Exception e) {
            LogUtil.logException(e, new StringBuilder().append("substring: "), TAG);
            return EMPTY;
        }
    }
}
