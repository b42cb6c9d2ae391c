/*
 * Handles a tap in GroupForInnerActivity's list. It reads the date and time from the activity's
 * pickers, parses them to a long, and returns that value with the tapped entity's id and username
 * under result code 103, then finishes the activity.
 */
package com.ralvador.group;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.news.entity.GroupEntity;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Logger2;

class GroupForInnerActivityItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final GroupForInnerActivity activity;

    GroupForInnerActivityItemClickListener(GroupForInnerActivity activity) {
        this.activity = activity;
    }

    /**
     * TimePicker's getHour and getMinute require API 23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GroupEntity item = (GroupEntity) adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            // Day and month are zero-padded to two digits, and the picker's month is zero-based,
            // so month index 4 becomes "05".
            String day = activity.datePicker.getDayOfMonth() < 10 ?
                    "0" + activity.datePicker.getDayOfMonth() : activity.datePicker.getDayOfMonth() + "";
            int month = activity.datePicker.getMonth() + 1;
            String month1 = month < 10 ? "0" + month : month + "";
            String date = activity.datePicker.getYear() + "-" + month1 + "-" + day + " " + activity.timePicker.getHour() + ":" + activity.timePicker.getMinute();
            // Hour and minute are appended without padding before parsing with the yyyy-MM-dd
            // HH:mm pattern.
            long time = DateUtil.parseDateWithPattern(date, "yyyy-MM-dd HH:mm");
            Logger2.log("GroupForInnerActivity", "date is " + date + ", time is " + time);
            intent.putExtra("time", time);
            intent.putExtra("id", item.getId());
            intent.putExtra("username", item.getUsername());
            activity.setResult(103, intent);
            activity.finish();
        }
    }
}
