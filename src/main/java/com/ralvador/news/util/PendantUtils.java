/*
 * Exposes pendant helpers from PendantViewUtils under the names callers use: a width for a list of
 * pendants, binding a user title together with its pendants, and adding pendant views limited to
 * the screen width. Each method forwards to an inherited method, so the layout and truncation
 * rules live in PendantViewUtils.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.core.Lang;
import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.PendantItemModel;

import java.util.List;

/**
 * 用户名旁的挂件（勋章）显示，逻辑在 {@link PendantViewUtils}。
 */
public class PendantUtils extends PendantViewUtils {

    public static int getPendantWidth(List<PendantItemModel> items) {
        return calcPendantsWidth(items);
    }

    /** 显示用户名和挂件，放不下时截断用户名或挂件。 */
    public static void setupUserTitle(IStatPage page, Context context, UserEntity user, LinearLayout titleLayout,
                                      LinearLayout pendantLayout, TextView nameView, int position, String source,
                                      int maxWidth, boolean ignorePendText, View.OnClickListener listener) {
        // Arguments pass through in the same order; maxWidth is the space that the name and the
        // pendants share.
        bindUserPendants(page, context, user, titleLayout, pendantLayout, nameView, position, source, maxWidth, ignorePendText, listener);
    }

    /** 挂件排成一行，最宽不超过屏幕宽度。 */
    public static void addPendantViews(IStatPage page, Context context, LinearLayout layout, List<PendantItemModel> items,
                                       String source, boolean ignorePendLevel, int typePos, boolean ignorePendText) {
        // Supplies the screen width from Lang.getScreenWidth as the limit and passes null as the
        // click listener.
        addPendantViews(page, context, layout, items, source, ignorePendLevel, typePos, Lang.getScreenWidth(), ignorePendText, null);
    }
}
