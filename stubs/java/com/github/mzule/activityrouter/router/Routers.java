// Stand-in for ActivityRouter's Routers (com.github.mzule.activityrouter, not served by any registry): the route table; matches a URL against the mapped patterns and builds the Intent with its parameters as extras.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由表。RouterMapping_*.map() 登记路由，resolve 把 URL 解析成打开对应 Activity 的 Intent。
 * 路由格式如 "v1/article/news/:id"：不写 scheme 时匹配任意 scheme，第一段对应 host，
 * ":name" 段匹配任意值并以 name 放入 extras，查询参数也放入 extras。
 */
public class Routers {
    /** Intent 里保存原始 URL 的 extra 名。 */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final List<Mapping> sMappings = new ArrayList<Mapping>();

    /** 登记一条路由。 */
    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method,
            ExtraTypes extraTypes) {
        synchronized (sMappings) {
            sMappings.add(new Mapping(format, activity, method,
                    extraTypes != null ? extraTypes : new ExtraTypes()));
        }
    }

    /** 按登记顺序找第一条匹配 url 的路由，返回打开它的 Intent；没有匹配或为方法路由时返回 null。 */
    public static Intent resolve(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = segmentsOf(uri);
        Mapping found = null;
        Bundle extras = null;
        // The library's Routers first loads the routes from the generated RouterMapping classes on
        // first use. This stub only searches routes already added through map, so an empty table
        // resolves every URL to null.
        synchronized (sMappings) {
            for (Mapping mapping : sMappings) {
                extras = mapping.match(uri, segments);
                if (extras != null) {
                    found = mapping;
                    break;
                }
            }
        }
        if (found == null) {
            return null;
        }
        extras.putString(KEY_RAW_URL, url);
        if (found.mActivity == null) {
            if (found.mMethod != null) {
                found.mMethod.invoke(context, extras);
            }
            return null;
        }
        Intent intent = new Intent(context, found.mActivity);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** URL 的各段：host 和 path 的各段（已解码）。 */
    private static List<String> segmentsOf(Uri uri) {
        List<String> segments = new ArrayList<String>();
        if (!TextUtils.isEmpty(uri.getHost())) {
            segments.add(Uri.decode(uri.getEncodedAuthority()));
        }
        segments.addAll(uri.getPathSegments());
        return segments;
    }

    /**
     * 一条路由。
     */
    private static final class Mapping {
        private final String mScheme;
        private final String[] mSegments;
        private final Class<? extends Activity> mActivity;
        private final MethodInvoker mMethod;
        private final ExtraTypes mExtraTypes;

        Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            int schemeEnd = format.indexOf("://");
            mScheme = schemeEnd >= 0 ? format.substring(0, schemeEnd) : null;
            String path = schemeEnd >= 0 ? format.substring(schemeEnd + 3) : format;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            List<String> parts = new ArrayList<String>();
            for (String part : path.split("/")) {
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
            mSegments = parts.toArray(new String[0]);
            mActivity = activity;
            mMethod = method;
            mExtraTypes = extraTypes;
        }

        /** 匹配时返回参数，否则返回 null。 */
        Bundle match(Uri uri, List<String> segments) {
            if (mScheme != null && !mScheme.equalsIgnoreCase(uri.getScheme())) {
                return null;
            }
            if (segments.size() != mSegments.length) {
                return null;
            }
            Bundle extras = new Bundle();
            for (int i = 0; i < mSegments.length; i++) {
                String part = mSegments[i];
                String value = segments.get(i);
                if (part.startsWith(":")) {
                    put(extras, part.substring(1), value);
                } else if (!part.equalsIgnoreCase(value)) {
                    return null;
                }
            }
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    put(extras, name, uri.getQueryParameter(name));
                }
            }
            return extras;
        }

        /** 按 ExtraTypes 的类型放入参数；转换失败时按字符串放入。 */
        private void put(Bundle extras, String name, String value) {
            String key = mExtraTypes.transfer(name);
            try {
                switch (mExtraTypes.getType(name)) {
                    case ExtraTypes.INT:
                        extras.putInt(key, Integer.parseInt(value));
                        return;
                    case ExtraTypes.LONG:
                        extras.putLong(key, Long.parseLong(value));
                        return;
                    case ExtraTypes.BOOL:
                        extras.putBoolean(key, Boolean.parseBoolean(value));
                        return;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                // 不是数字时按字符串放入
            }
            extras.putString(key, value);
        }
    }
}
