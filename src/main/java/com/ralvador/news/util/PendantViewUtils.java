/*
 * Lays out a user's name next to their pendant badges within a maximum width, trimming either the
 * name or the pendants to fit. Widths come from calcPendantsWidth and text measurement. A
 * bound-based path picks one of three fits, and addPendantViews then drops the lowest-level
 * pendants until the rest fit. addPendantViewsAsync uses the same cutting but takes its width from
 * the container after layout. Each pendant becomes an inflated text or icon view, and icons with a
 * scheme open it on click after logging a stat event.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PendantViewUtils {
    /**
     * 渲染用户挂件
     *
     * @param context        上下文
     * @param userEntity     用户实体
     * @param pendantLayout  挂件布局
     * @param nameTextView   用户名控件
     * @param textPosition   位置标记（用于日志）
     * @param source         来源（渲染动态列表用户列表等）
     * @param showMaxWidth   最大渲染宽度
     * @param ignorePendText 忽略文字挂件
     */
    public static void bindUserPendants(final IStatPage clz, Context context, UserEntity userEntity, final
    LinearLayout linearLayout, final LinearLayout pendantLayout, TextView nameTextView, int textPosition, final String source, int showMaxWidth, boolean ignorePendText, View
    .OnClickListener onClickListener) {
        List<PendantItemModel> itemModels = null;
        String nickName = userEntity.getUsername();
        // Widths are in pixels, with dp converted by Lang.dip2px. Assuming 1dp = 1px, a maximum of
        // 300 with a name of 200 and pendants of 80 fails the first test (287 is not below 300).
        // Since 300 - 80 - 7 = 213 is at least 60, the name is ellipsized to 213. With pendants of
        // 250, 300 - 250 - 7 = 43 is below 60, so the name gets 60 and the pendants are limited to
        // 233.
        boolean hasPendant = Lang.isNotEmpty(userEntity.pendant);
        if (hasPendant) {
            itemModels = userEntity.pendant;
            int nameWidth = measureTextWidth(nameTextView, nickName);
            int pendantWidth = calcPendantsWidth(itemModels);
            int space = Lang.dip2px(7);
            if (nameWidth + pendantWidth + space < showMaxWidth) {
                nameTextView.setText(nickName);
                addPendantViews(clz, context, pendantLayout, itemModels, source, false, textPosition,
                        pendantWidth, ignorePendText, onClickListener);
                Logger2.log("pendant" + textPosition, "all");
            } else if (showMaxWidth - pendantWidth - space >= Lang.dip2px(60)) {
                // （挂件宽度+昵称宽度）> 最大宽度，裁剪掉昵称，保留挂件
                setEllipsizedText(nameTextView, nickName, showMaxWidth - pendantWidth - space);
                addPendantViews(clz, context, pendantLayout, itemModels, source, false, textPosition,
                        pendantWidth, ignorePendText, onClickListener);
                Logger2.log("pendant" + textPosition, "pendant all，username " + (showMaxWidth - pendantWidth - space));
            } else {
                // 已裁剪后昵称若小于60，则裁剪挂件，然后保留昵称
                setEllipsizedText(nameTextView, nickName, Lang.dip2px(60));
                addPendantViews(clz, context, pendantLayout, itemModels, source, false, textPosition,
                        showMaxWidth - space - Lang.dip2px(60), ignorePendText, onClickListener);
                Logger2.log("pendant" + textPosition, "pendant cut，username " + 60);
            }
        } else {
            // Clearing matters when the layout is reused for a user without pendants; otherwise
            // the previous user's badges would stay visible.
            pendantLayout.removeAllViews();
            nameTextView.setText(userEntity.getUsername());
        }
        int color = context.getResources().getColor(R.color.commont_user_name);
        nameTextView.setTextColor(color);
    }

    private static void setEllipsizedText(TextView nameTextView, String nickName, int maxWidth) {

        String showText = nickName;
        // Names of four characters or fewer are set whole even when they exceed maxWidth.
        if (nickName.length() > 4) {
            showText = ellipsizeText(nickName, nameTextView, maxWidth);
        }
        nameTextView.setText(showText);
    }

    private static String ellipsizeText(String text, TextView textView, int maxWidth) {
        if (text != null) {
            TextPaint paint = textView.getPaint();
            int maxLength = maxWidth;
            String ellipsizedText = text;
            boolean shouldEllipsize = false;
            int textLength = (int) paint.measureText(text);
            int tempLength = (int) paint.measureText("...");
            // Drops the last character until the text fits in maxWidth minus the width of "...".
            // If every character is removed, it returns an empty string with no dots.
            while (textLength > maxLength - tempLength) {
                if (ellipsizedText.length() == 0) return ellipsizedText;
                shouldEllipsize = true;
                ellipsizedText = ellipsizedText.substring(0, ellipsizedText.length() - 1);
                textLength = (int) paint.measureText(ellipsizedText);
            }
            if (shouldEllipsize) ellipsizedText += "...";
            return ellipsizedText;
        }
        return "";
    }

    public static int measureTextWidth(TextView view, String text) {
        // Null or empty text measures 0. Fractions of a pixel are truncated by the cast.
        if (TextUtils.isEmpty(text)) return 0;
        float textWidth = view.getPaint().measureText(text);
        return (int) textWidth;
    }

    public static void addPendantViews(IStatPage clz, Context context, LinearLayout viewGroup, List<PendantItemModel> itemModels, String
            source, boolean ignorePendLevel, int typePos, int maxWidth, boolean ignorePendText, View.OnClickListener onClickListener) {
        if (viewGroup == null || Lang.isEmpty(itemModels)) return;
        // The list is copied so that cutting pendants never changes the caller's list, for example
        // userEntity.pendant.
        viewGroup.removeAllViews();
        List<PendantItemModel> cutItemModels = new ArrayList<>();
        cutItemModels.addAll(itemModels);
        // Text pendants are counted in the width here even when ignorePendText later skips adding
        // their views.
        int pendantsWidth = calcPendantsWidth(cutItemModels);
        if (maxWidth < pendantsWidth) {
            Logger2.debug("pendant", "---- need cut----");
            cutItemModels = cutPendantsToWidth(cutItemModels, maxWidth);
        }
        Logger2.debug("pendant" + typePos, "add pendant count: " + cutItemModels.size());
        viewGroup.removeAllViews();
        for (PendantItemModel itemModel : cutItemModels) {
            if (ignorePendText && itemModel != null && "text".equals(itemModel.type)) {
                continue;
            }
            Logger2.debug("pendant", "---- need cut----");
            viewGroup.addView(createPendantView(clz, context, itemModel, source, ignorePendLevel, onClickListener));
        }
    }

    public static void addPendantViewsAsync(final IStatPage clz, final Context context, final LinearLayout linearLayout, final
    List<PendantItemModel> itemModels,
                                            final String source, final boolean ignorePendLevel, final int typePos, final boolean
                                                    ignorePendText) {
        // Clears the old views at once; the width is then read inside post, after layout, because
        // getWidth is 0 before the view is measured.
        if (linearLayout == null || Lang.isEmpty(itemModels)) return;
        linearLayout.removeAllViews();
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                // The container's own measured width is the limit here, and the views are built
                // without the favourite-team click listener.
                int maxWidth = linearLayout.getWidth();
                List<PendantItemModel> cutItemModels = new ArrayList<>();
                cutItemModels.addAll(itemModels);
                int pendantsWidth = calcPendantsWidth(cutItemModels);
                if (maxWidth < pendantsWidth) {
                    Logger2.debug("pendant", "---- need cut----");
                    cutItemModels = cutPendantsToWidth(cutItemModels, maxWidth);
                }
                Logger2.debug("pendant" + typePos, "add pendant count: " + cutItemModels.size());
                linearLayout.removeAllViews();
                for (PendantItemModel itemModel : cutItemModels) {
                    if (ignorePendText && itemModel != null && "text".equals(itemModel.type)) {
                        continue;
                    }
                    Logger2.debug("pendant", "---- need cut----");
                    linearLayout.addView(createPendantViewWithoutFav(clz, context, itemModel, source, ignorePendLevel));
                }
            }
        });
    }

    private static View createPendantView(final IStatPage clz, final Context context, final PendantItemModel itemModel, final String source,
                                          boolean ignorePendLevel, View.OnClickListener favClickListener) {
        View pendantView;
        // "text" pendants show their title. Every other type is an icon view with a fixed height
        // of 16dp, a width from pendantIconWidth, and a 4dp right margin that calcPendantsWidth
        // also counts.
        if ("text".equals(itemModel.type)) {
            pendantView = View.inflate(context, R.layout.item_pendant_text, null);
            TextView tv = pendantView.findViewById(R.id.tv);
            tv.setText(itemModel.title);
        } else {
            pendantView = View.inflate(context, R.layout.item_pendant_icon, null);
            SimpleDraweeView iv = pendantView.findViewById(R.id.iv);
            int width = pendantIconWidth(itemModel.width);
            int height = pendantIconWidth(itemModel.height);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = DensityUtils.dip2px(context, 16);
            layoutParams.rightMargin = Lang.dip2px(4);
            iv.setLayoutParams(layoutParams);
            AppUtils.loadImage(iv, itemModel.url);
            // A "fav" pendant gets the supplied listener on the whole pendant view only while no
            // favourite team with an avatar is stored under "my_favorite2".
            MajorTeamGsonModel favItem = AppSharePreferences.getObject("my_favorite2", MajorTeamGsonModel.class);
            if ("fav".equals(itemModel.type) && (favItem == null || TextUtils.isEmpty(favItem.avatar))) {
                pendantView.setOnClickListener(favClickListener);
            }
            // The icon opens its scheme only when a scheme exists and either ignorePendLevel is
            // set or the pendant's level is 1. The click is tracked with the pendant's level and
            // type before the scheme starts.
            if (!TextUtils.isEmpty(itemModel.scheme) && (ignorePendLevel || itemModel.level == 1)) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The onClickEventEnter and onClickEventExit calls bracket the handler for
                        // the instrumentation SDK; AppUtils.startScheme runs between them.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        SensorsTracker.trackWithIdsAndStatus(StatEvent.fromPage(clz).markClick(), "community_click", source, "pendant_click",
                                null, null, "" + itemModel.level, itemModel.type);
                        AppUtils.startScheme(context, itemModel.scheme);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
        return pendantView;
    }

    private static View createPendantViewWithoutFav(final IStatPage clz, final Context context, final PendantItemModel
            itemModel, final String source, boolean ignorePendLevel) {
        View pendantView;
        if ("text".equals(itemModel.type)) {
            pendantView = View.inflate(context, R.layout.item_pendant_text, null);
            TextView tv = pendantView.findViewById(R.id.tv);
            tv.setText(itemModel.title);
        } else {
            pendantView = View.inflate(context, R.layout.item_pendant_icon, null);
            SimpleDraweeView iv = pendantView.findViewById(R.id.iv);
            int width = pendantIconWidth(itemModel.width);
            int height = pendantIconWidth(itemModel.height);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = DensityUtils.dip2px(context, 16);
            layoutParams.rightMargin = Lang.dip2px(4);
            iv.setLayoutParams(layoutParams);
            AppUtils.loadImage(iv, itemModel.url);
            if (!TextUtils.isEmpty(itemModel.scheme) && (ignorePendLevel || itemModel.level == 1)) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        SensorsTracker.trackWithIdsAndStatus(StatEvent.fromPage(clz).markClick(), "community_click", source, "pendant_click",
                                null, null, "" + itemModel.level, itemModel.type);
                        AppUtils.startScheme(context, itemModel.scheme);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
        return pendantView;
    }


    public static int calcPendantsWidth(List<PendantItemModel> itemModels) {
        int totalWidth = 0;
        for (PendantItemModel itemModel : itemModels) {
            // Each text pendant counts a fixed 33dp. Each icon counts its scaled width plus the
            // 4dp right margin set on its view.
            if ("text".equals(itemModel.type)) {
                totalWidth += Lang.dip2px(33);
            } else {
                totalWidth += pendantIconWidth(itemModel.width) + Lang.dip2px(4);
            }
        }
        return totalWidth;
    }

    private static int pendantIconWidth(int width) {
        // Widths of 16 or more are divided by 3 with integer division before the dp conversion.
        // For example, 48 becomes 16dp, 50 becomes 16dp, and 12 stays 12dp.
        if (width >= 16) {
            width = width / 3;
        }
        return Lang.dip2px(width);
    }

    private static List<PendantItemModel> cutPendantsToWidth(List<PendantItemModel> itemModels, int maxWidth) {
        if (Lang.isEmpty(itemModels)) {
            return itemModels;
        }

        List<PendantItemModel> cutItemModels = new ArrayList<>();
        cutItemModels.addAll(itemModels);
        // When Lang.getScreenWidth() is 700 or less, only the first pendant is kept, whatever
        // maxWidth is. A single pendant is returned as is even when it is wider than the limit.
        if (Lang.getScreenWidth() <= 700 && Lang.size(cutItemModels) > 1) {
            // 屏幕较窄时只保留第一个挂件
            PendantItemModel pendantItemModel = cutItemModels.get(0);
            cutItemModels.clear();
            cutItemModels.add(pendantItemModel);
        } else {
            int pendantWidth = calcPendantsWidth(cutItemModels);
            int count = 0;
            // Removes one lowest-level pendant at a time and remeasures, stopping as soon as the
            // total is at most maxWidth.
            while (pendantWidth > maxWidth) {
                count++;
                Logger2.debug("pendant", "--cut count: " + count);
                removeLowestPendant(cutItemModels);
                pendantWidth = calcPendantsWidth(cutItemModels);
            }
        }
        return cutItemModels;
    }

    private static void removeLowestPendant(List<PendantItemModel> itemModels) {
        // Finds the smallest numeric level, and the <= comparison makes the last such pendant win
        // a tie. For example, levels [2,1,3,1] remove index 3.
        int removeLevel = itemModels.get(0).level;
        int removeIndex = 0;
        for (int i = 0; i < itemModels.size(); i++) {
            if (itemModels.get(i).level <= removeLevel) {
                removeLevel = itemModels.get(i).level;
                removeIndex = i;
            }
        }
        itemModels.remove(removeIndex);
    }
}
