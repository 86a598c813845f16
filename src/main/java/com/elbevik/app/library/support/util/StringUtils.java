package com.elbevik.app.library.support.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * String, number and collection checks.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    sb.append(separator);
                }
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }

    /**
     * Splits around the regular expression; an empty or null string gives an empty array.
     */
    public static String[] split(String str, String regex) {
        return isEmpty(str) ? new String[0] : str.split(regex);
    }

    public static ArrayList<String> splitToList(String str, String regex) {
        return new ArrayList<>(Arrays.asList(split(str, regex)));
    }

    /**
     * The texts of a JSON array such as ["a.jpg","b.jpg"]; null when the text is no JSON array.
     */
    public static String[] parseStringArray(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            String[] items = new String[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.getString(i);
            }
            return items;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The number rounded half up to a whole one, as text: "3.5" gives "4".
     */
    public static String roundingNumber(String number) {
        return new BigDecimal(number.trim()).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        try {
            // a decimal's whole part (its callers hand on averages such as "56.666668")
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Seconds as a float string, from a duration in milliseconds.
     */
    public static String parseTime(long millis) {
        return String.valueOf(millis / 1000f);
    }

    /**
     * Length counting each character beyond ASCII (such as Chinese) twice.
     */
    public static int getLength(String str) {
        int length = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                length += str.charAt(i) < 128 ? 1 : 2;
            }
        }
        return length;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * A mobile number behind a two-character prefix that is not digits, used for simulated login.
     */
    public static boolean isSimulatePhone(String phone) {
        return phone != null && phone.length() > 2 && !Character.isDigit(phone.charAt(0))
                && !Character.isDigit(phone.charAt(1)) && isMobile(phone.substring(2));
    }

    /**
     * 8 to 20 characters holding both letters and digits.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 20) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (char c : password.toCharArray()) {
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
