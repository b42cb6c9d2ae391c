/*
 * Binds GroupTopicEntity items into six layouts keyed by item type: section titles, truncated tags
 * with a coloured badge, selectable tags, two plain description rows and a floating hot-topic
 * block. The constructor registers each type with its layout, and convert switches on the holder's
 * type to fill it. The tag-click listener given at construction is forwarded only to the hot-topic
 * block.
 */
package com.ralvador.group.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.group.R;
import com.ralvador.library.ui.view.ShapeTextView;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.GroupHotTopicView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupAddTopicAdapter extends BaseMultiItemQuickAdapter<GroupTopicEntity, BaseViewHolder> {

    /**
     * This listener is stored unchanged and passed to every type-3 GroupHotTopicView on bind.
     */
    private TagFlowLayout.OnTagClickListener mOnSelectListener;

    public GroupAddTopicAdapter(List<GroupTopicEntity> data, TagFlowLayout.OnTagClickListener mOnSelectListener) {
        super(data);
        this.mOnSelectListener = mOnSelectListener;
        // Each item type maps to one layout, and the switch in convert handles all six registered
        // types.
        addItemType(6, R.layout.item_group_add_topic_list);
        addItemType(1, R.layout.item_group_hot_topic_tag_two);
        addItemType(2, R.layout.item_group_hot_topic_tag);
        addItemType(5, R.layout.item_group_add_topic_new);
        addItemType(3, R.layout.item_group_hot_topic_float);
        addItemType(4, R.layout.item_group_hot_topic_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupTopicEntity item) {
        switch (helper.getItemViewType()) {
            case 4:
                // The top divider's visibility follows the entity's has_top_line flag.
                helper.setVisible(R.id.top_line, item.isHas_top_line());
                helper.setText(R.id.title, Lang.nullToEmpty(item.getTitle()));

                SimpleDraweeView tag = helper.getView(R.id.tag);
                // The logo is shown only when a URL is present; otherwise it is set to GONE, so a
                // recycled row does not keep an earlier image.
                if (!Lang.isEmpty(item.getLogo_url())) {
                    tag.setImageURI(AppUtils.getImageUri(item.getLogo_url()));
                    tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }

                break;
            case 1:
                ShapeTextView tagView = helper.getView(R.id.icon_tag);
                String text = Lang.nullToEmpty(item.getContent());
                // The length check runs on the null-safe copy, so a null content never reaches
                // substring. For example, a 15-character content shows its first 12 characters
                // plus "...", while exactly 12 characters stay whole.
                if (Lang.nullToEmpty(item.getContent()).length() > 12) {
                    text = item.getContent().substring(0, 12) + "...";
                }

                helper.setText(R.id.tag, Lang.nullToEmpty(text));
                helper.setText(R.id.icon_tag, Lang.nullToEmpty(item.getTag_text()));
                // A tag colour is used only when it is non-empty and starts with "#". Anything
                // else gets the light grey #F7F7F7 fill.
                if (!Lang.isEmpty(item.getTag_color()) && item.getTag_color().startsWith("#")) {
                    tagView.setSolidNormalColor(Lang.parseColor(Lang.nullToEmpty(item.getTag_color())));
                } else {
                    tagView.setSolidNormalColor(Lang.parseColor(Lang.nullToEmpty("#F7F7F7")));
                }
                break;
            case 2:
                TextView textView = helper.getView(R.id.tag);
                // Highlighted tags are marked selected and drawn with white text; all others use
                // #555555.
                textView.setSelected(item.isHighlight());
                textView.setTextColor(item.isHighlight() ? Lang.parseColor("#FFFFFF") : Lang.parseColor("#555555"));
                helper.setText(R.id.tag, Lang.nullToEmpty(item.getContent()));

                break;
            case 5:
                helper.setText(R.id.des, Lang.nullToEmpty(item.getContent()));
                break;
            case 6:
                helper.setText(R.id.des, Lang.nullToEmpty(item.getContent()));
                break;
            case 3:
                ((GroupHotTopicView) helper.itemView).setupView(mOnSelectListener, item.getList());
                break;
        }
    }
}
