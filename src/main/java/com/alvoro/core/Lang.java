/*
 * Static helpers used across the app: null and empty checks, null-to-default strings, lenient
 * number parsing, dp conversion and screen metrics, resource lookup, clipboard access and lenient
 * reads from Intent and Bundle. Resource, clipboard and metrics helpers get their Context from
 * AppCore.getApplication(); only metrics() falls back when that returns null. Many methods are
 * aliases for one implementation, such as the nullToEmpty and dip2px families, so a behaviour
 * change belongs in the method they delegate to.
 */
package com.alvoro.core;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvador.core.AppCore;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 常用的空值判断、数字解析、尺寸换算和 Intent/Bundle 取值工具。
 * 解析失败时返回调用方给出的默认值（没有给出时为 0），不会抛出异常。
 */
public class Lang {

    private static final String TAG = "Lang";

    /** 把一个元素转换成 join 时使用的文字。 */
    public interface StringConverter<T> {
        String convert(T item);
    }

    /**
     * The resource and clipboard helpers call methods on this result directly, so they need the
     * application to be available.
     */
    private static Context context() {
        return AppCore.getApplication();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        // With no application context, the system metrics still supply density and screen size, so
        // dp conversion and the screen size methods still return values.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    // ---------------- 空值判断 ----------------

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** 对象不为 null；字符串和集合还要求非空。 */
    public static boolean isNotEmpty(Object object) {
        // Checks CharSequence, then Collection, then Map. Any other non-null type counts as not
        // empty, including an empty array.
        if (object instanceof CharSequence) return !isEmpty((CharSequence) object);
        if (object instanceof Collection) return !isEmpty((Collection<?>) object);
        if (object instanceof Map) return !isEmpty((Map<?, ?>) object);
        return object != null;
    }

    /** 两个对象相等（都为 null 也算相等）。 */
    public static boolean a(Object a, Object b) {
        // Delegates to isEqual(Object, Object): two nulls are equal, null and non-null are not,
        // and otherwise a.equals(b) decides.
        return isEqual(a, b);
    }

    /** 字符串不为空。 */
    public static boolean b(String text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(Object a, Object b) {
        // Uses a.equals(b) when a is not null, so equality follows a's equals method. For example,
        // Integer 1 and Long 1 are not equal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        // TextUtils.equals compares the strings by content, and two nulls are equal.
        return TextUtils.equals(a, b);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    // ---------------- 字符串 ----------------

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String nonNullString(String text) {
        return nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String safeText(String text) {
        return nullToEmpty(text);
    }

    public static String sanitize(String text) {
        // Only sanitize trims. The other aliases return the text unchanged, except that null
        // becomes an empty string.
        return nullToEmpty(text).trim();
    }

    public static String toSafeString(String text) {
        return nullToEmpty(text);
    }

    public static String toSafeText(String text) {
        return nullToEmpty(text);
    }

    public static String orDefault(String text, String def) {
        // An empty string falls back to def as well as null. For example, orDefault("", "-") gives
        // "-".
        return isEmpty(text) ? def : text;
    }

    public static String toText(String text, int def) {
        // The default number is turned into text: toText(null, 0) gives "0".
        return isEmpty(text) ? String.valueOf(def) : text;
    }

    public static String valueOrDefault(Object value, String def) {
        // Calls toString on the value, so a value whose text is empty, such as an empty
        // StringBuilder, also gives def.
        return value == null || isEmpty(value.toString()) ? def : value.toString();
    }

    public static String withDefault(Object value, String def) {
        return valueOrDefault(value, def);
    }

    public static String toStringOrDefault(Object value, String def) {
        return valueOrDefault(value, def);
    }

    public static String stringOrDefault(Object value, String def) {
        return valueOrDefault(value, def);
    }

    /** 用作 URL 参数值：null 为空字符串。 */
    public static String toParamValue(String value) {
        return nullToEmpty(value);
    }

    /** 把集合的元素用分隔符连起来；skipEmpty 为 true 时跳过转换结果为空的元素。 */
    public static <T> String join(Collection<T> items, String separator, boolean skipEmpty, StringConverter<T> converter) {
        StringBuilder builder = new StringBuilder();
        // Null items give "". A null converter falls back to String.valueOf, so a null element
        // becomes the text "null".
        if (items == null) return "";
        for (T item : items) {
            String text = converter != null ? converter.convert(item) : String.valueOf(item);
            if (skipEmpty && isEmpty(text)) continue;
            // A separator is added only when the builder already holds text. So leading empty
            // texts leave no separator even when skipEmpty is false: the items "" and "b" give
            // "b".
            if (builder.length() > 0) builder.append(separator);
            builder.append(text);
        }
        return builder.toString();
    }

    public static <T> T last(List<T> list) {
        // A null or empty list gives null.
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    public static <T> T getLast(List<T> list) {
        return last(list);
    }

    // ---------------- 数字 ----------------

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int def) {
        // Trims the text and tries integer syntax first. On failure it parses the text as a double
        // and truncates toward zero, so " 3.9 " gives 3 and "-2.5" gives -2. "3000000000" fails
        // Integer.parseInt, and the cast from double then clamps it to Integer.MAX_VALUE. Null,
        // empty or unparsable text gives def.
        if (isEmpty(text)) return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    public static long parseId(String text) {
        return parseLong(text);
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    /**
     * Same two-step parse as parseInt, with long bounds. For example, "1e3" fails Long.parseLong
     * and gives 1000 through the double path.
     */
    private static long parseLong(String text, long def) {
        if (isEmpty(text)) return def;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static double toDouble(String text) {
        // Null, empty or unparsable text gives 0.
        if (isEmpty(text)) return 0d;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toNumber(String text) {
        return toDouble(text);
    }

    /** 解析 #RRGGBB 颜色，失败时为黑色。 */
    public static int parseColor(String color) {
        if (isEmpty(color)) return Color.BLACK;
        try {
            // Adds a missing "#" before calling Color.parseColor, so "FF0000" and "#FF0000" both
            // give red. Any text that Color.parseColor rejects gives black.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    // ---------------- 屏幕与尺寸 ----------------

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 10dp is
        // 27.5 + 0.5, which gives 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dpToPxSize(int dp) {
        // The int dp value widens to float and goes through dip2px.
        return dip2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 屏幕高宽比。 */
    public static float getScreenRatio() {
        DisplayMetrics dm = metrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        // Divides the long side by the short side, so orientation does not matter: 1080x2340 gives
        // about 2.17. A zero side gives 0.
        return w == 0 ? 0f : Math.max(dm.widthPixels, dm.heightPixels) / (float) w;
    }

    /** 按 宽:高 = ratioWidth:ratioHeight 设置 view 的尺寸。 */
    public static void setViewRatio(ImageView view, int ratioWidth, int ratioHeight, int width) {
        // Height is width * ratioHeight / ratioWidth in integer math, so width 1080 at 16:9 gives
        // 607. A ratioWidth of 0 returns early and leaves the view unchanged.
        if (view == null || ratioWidth == 0) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, width * ratioHeight / ratioWidth);
        } else {
            lp.width = width;
            lp.height = width * ratioHeight / ratioWidth;
        }
        view.setLayoutParams(lp);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive target size returns the input unscaled. Otherwise
        // createScaledBitmap scales with filtering on.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---------------- 资源 ----------------

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static String formatDate(String pattern, Date date) {
        // Creates a new SimpleDateFormat with the default locale on each call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 秒数（或毫秒时间戳）格式化为 mm:ss / HH:mm。 */
    public static String formatTime(String time) {
        // Chooses by size. Above 1e11 the value is a millisecond timestamp and above 1e9 a second
        // timestamp; both show as local HH:mm. Smaller values are a duration in seconds with
        // minutes not capped, so "125" gives "02:05" and "3725" gives "62:05".
        long value = parseLong(time);
        if (value > 100000000000L) return formatDate("HH:mm", new Date(value));
        if (value > 1000000000L) return formatDate("HH:mm", new Date(value * 1000));
        return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
    }

    // ---------------- 剪贴板 ----------------

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Gives an empty string when there is no clipboard service, no clip or an empty clip. Only
        // the first item's text is read.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) return "";
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /** 设置文字并把光标移到末尾。 */
    public static void setEditText(EditText editText, String text) {
        if (editText == null) return;
        editText.setText(nullToEmpty(text));
        // Puts the cursor after the last character of the new text.
        editText.setSelection(editText.getText().length());
    }

    // ---------------- Intent / Bundle ----------------

    public static String getStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key, null);
    }

    public static String getStringExtra(Intent intent, String key, String def) {
        // hasExtra has already confirmed the key, so getExtras() holds it. Any extra type is
        // turned into text with String.valueOf, so an int 5 becomes "5".
        if (intent == null || !intent.hasExtra(key)) return def;
        Object value = intent.getExtras().get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static int getIntExtra(Intent intent, String key, int def) {
        if (intent == null || !intent.hasExtra(key)) return def;
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        // Number extras convert directly, and a long is truncated by intValue. Other values are
        // parsed as text and fall back to def.
        return value == null ? def : parseInt(String.valueOf(value), def);
    }

    /** 取数字类型的 extra（字符串形式的数字也可以）。 */
    public static long getNumberExtra(Intent intent, String key, long def) {
        if (intent == null || !intent.hasExtra(key)) return def;
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        // Empty text returns def before parsing. "12.7" goes through the double path and gives 12.
        if (value == null || isEmpty(String.valueOf(value))) return def;
        return parseLong(String.valueOf(value), def);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean def) {
        if (intent == null || !intent.hasExtra(key)) return def;
        Object value = intent.getExtras().get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // A non-Boolean value counts as true for "true" in any letter case or exactly "1". Any
        // other text, such as "yes", gives false rather than def.
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    public static Serializable getExtra(Intent intent, String key) {
        // Gives null for a null intent; otherwise the result of getSerializableExtra.
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    public static Serializable getArgument(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return getArgument(bundle, key);
    }

    public static long getOrDefault(Bundle bundle, String key, long def) {
        // A missing key, or a key that holds null, returns def. Numbers convert with longValue,
        // and other values are parsed as text.
        if (bundle == null || !bundle.containsKey(key)) return def;
        Object value = bundle.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        return value == null ? def : parseLong(String.valueOf(value), def);
    }

    /** Fragment 仍挂在未结束的 Activity 上。 */
    public static boolean isAlive(Fragment fragment) {
        // True only while the fragment is added and its Activity exists and is not finishing.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
