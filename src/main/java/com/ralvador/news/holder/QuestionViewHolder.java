/*
 * Binds a question entry's title and attachments into a WordView. setQuestionData splits the
 * attachments into file names and the indexes of those without one, then passes both lists, the
 * content and an AttachmentWordHelper to the WordView. With no attachments and no content, the
 * WordView is hidden instead.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.group.view.AttachmentWordHelper;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.view.WordView;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitleView;
    /**
     * Set only inside setQuestionData, so it stays null until the first non-null bind.
     */
    private Context mContext;
    private WordView mWordView;
    public QuestionViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
        mWordView = itemView.findViewById(R.id.word_view);
    }

    public void setQuestionData(Context context, QuestionItemEntity item) {
        if (item != null) {
            mContext = context;
            mTitleView.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

            List<String> mWordUrls = new ArrayList<>();
            List<Integer> mWordInsertIndexes = new ArrayList<>();

            if (item.getAttachments() != null) {
                // Attachments named "a.doc", "" and "b.pdf" give the names ["a.doc", "b.pdf"] and
                // the indexes [1]. Each element is cast to AttachmentEntity, so any other type
                // throws ClassCastException.
                for (int i = 0; i < item.getAttachments().size(); i++) {
                    String words = ((AttachmentEntity) item.getAttachments().get(i)).getFile_name();
                    if (!TextUtils.isEmpty(words)) {
                        mWordUrls.add(words);
                    } else {
                        mWordInsertIndexes.add(i);
                    }
                }
            }

            // Hidden only when both attachments and content are absent; attachments that all lack
            // names still show the view.
            if ((item.getAttachments() == null
                || item.getAttachments().size() == 0)
                && TextUtils.isEmpty(item.getContent())) {
                mWordView.setVisibility(View.GONE);
                return;
            }

            mWordView.setVisibility(View.VISIBLE);
            AttachmentWordHelper helper = new AttachmentWordHelper(mContext, item.getAttachments(), item.getContent(), mWordView, 0);
            mWordView.setData(item.getContent(), mWordUrls, mWordInsertIndexes, null, null, helper);
        }
    }

}
