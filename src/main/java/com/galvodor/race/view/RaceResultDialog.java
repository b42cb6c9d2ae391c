/*
 * Lists race winners in a dialog, with subclasses supplying onItemClicked. The constructor
 * normalises the list and may append a null marker. The adapter then chooses one of three row
 * layouts per position. onCreate switches between the empty view and the list, limits the list
 * height when there are many rows, and sizes the window. Clicks on the cancel view go to onClick,
 * which cancels the dialog, and the dialog registers itself as its own cancel listener.
 */
package com.galvodor.race.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galvodor.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class RaceResultDialog extends BaseDialog implements DialogInterface.OnCancelListener,View.OnClickListener{

    /**
     * Never null after construction; when the caller passes a list, that same list object is kept
     * and may get a null appended to it.
     */
    private List<MessageModel.RaceEntity> mData;

    private TextView mTitle;
    private ListView mListView;

    public abstract void onItemClicked(View view, String purl, int position);

    /**
     * Every row is inflated fresh on each getView call and convertView is ignored, so no row view
     * is reused.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData == null? 0 : mData.size();
        }

        @Override
        public MessageModel.RaceEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // A list with exactly one entry gives type 2, a null entry gives type 1, and anything else
        // gives type 0; for example, 11 entries ending in the appended null give type 0 for
        // positions 0–9 and type 1 for position 10.
        @Override
        public int getItemViewType(int position) {
            MessageModel.RaceEntity item = mData.get(position);
            return mData.size() == 1 ? 2 : (item == null ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            // Must exceed the largest value getItemViewType returns, and types 0, 1 and 2 need 3.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Multi-winner row: the amount and username go through formatText and the avatar
            // string through parseUri.
            if (getItemViewType(position) == 0) {
                final MessageModel.RaceEntity entity = getItem(position);
                view = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_result, null);
                TextView txtNum = view.findViewById(R.id.money);
                TextView tvUserName = view.findViewById(R.id.username);
                SimpleDraweeView icon = view.findViewById(com.football.core.R.id.avatar);
                txtNum.setText(AppUtils.formatText(entity.getAmount()));
                tvUserName.setText(AppUtils.formatText(entity.getUsername()));
                icon.setImageURI(AppUtils.parseUri(entity.getAvatar()));
            } else if (getItemViewType(position) == 2) {
                final MessageModel.RaceEntity entity = getItem(position);
                view = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_result_only, null);
                TextView txtNum = view.findViewById(R.id.money);
                TextView tvUserName = view.findViewById(R.id.username);
                SimpleDraweeView icon = view.findViewById(com.football.core.R.id.avatar);
                String text = "独享" + AppUtils.formatText(entity.getAmount()) + "大奖";
                txtNum.setText(AppUtils.highlightText(getContext(), text, AppUtils.formatText(entity.getAmount()), com.football.core.R.color.font_race_money));
                tvUserName.setText(AppUtils.formatText(entity.getUsername()));
                icon.setImageURI(AppUtils.parseUri(entity.getAvatar()));
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.race_item_question_more, null);
            }
            return view;
        }
    };

    public RaceResultDialog(Context context, List<MessageModel.RaceEntity> data) {
        super(context);
        setCanceledOnTouchOutside(true);
        // A null argument becomes a fresh empty list, so the adapter and onCreate can call size()
        // without null checks.
        mData = data == null ? new ArrayList<MessageModel.RaceEntity>() : data;
        // When Lang.size returns 10 or more, a null marker is appended, and the adapter renders it as
        // the type 1 row.
        if (Lang.size(mData) >= 10) {
            mData.add(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_race_result_list);
        mListView = findViewById(R.id.list_view);
        mTitle = (TextView) findViewById(com.alvoro.core.R.id.title);
        findViewById(R.id.cancel).setOnClickListener(this);
        // When Lang.isEmpty reports true for the list, the empty view replaces the list and the title
        // shows zero winners.
        if (Lang.isEmpty(mData)) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.list_view).setVisibility(View.GONE);
            setTitle("0人中奖");
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.GONE);
            findViewById(R.id.list_view).setVisibility(View.VISIBLE);
        }
        // The adapter is attached even when the list is empty; getCount then returns 0 and the
        // hidden list draws nothing.
        mListView.setAdapter(adapter);
        // More than 3 rows in landscape, or more than 5 otherwise, limits the list to half the
        // screen height, and the appended null counts as a row; for example, 6 rows in portrait on
        // a 1920 px tall screen gives 960 px. The cast requires the list's parent to be a
        // LinearLayout.
        if ((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mData.size() > 3) ||
                (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && mData.size() > 5)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            params.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            mListView.setLayoutParams(params);
        }
        setOnCancelListener(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 9 * w / 9 equals w in integer arithmetic, so the width is the screen width minus 24dp;
        // for example, 1080 px minus a dp2px result of 72 gives 1008 px.
        layoutParams.width = 9 * getContext().getResources().getDisplayMetrics().widthPixels / 9 - Lang.dp2px(24.0F);
        getWindow().setAttributes(layoutParams);
        int height = (int) (layoutParams.width * 152 / 452d);
    }

    /**
     * Only the cancel view is wired to this listener; cancel() closes the dialog and triggers the
     * OnCancelListener registered in onCreate.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        cancel();
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes into the layout's title view;
     * before onCreate binds mTitle the call does nothing.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
