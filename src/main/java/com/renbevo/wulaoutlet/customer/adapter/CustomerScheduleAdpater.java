/*
 * Renders a dated follow-up log with two row types. A HEADER row parses actualTime as a date and
 * shows the zero-padded day, the weekday name and a year-month line. An ITEM row parses actualTime
 * with hours and minutes, shows the time as HH:mm, and also shows the content and a tag built from
 * the source type and description. If parsing fails, the stack trace is printed and that row's
 * date views are not set in this bind.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wula.basic.util.DateUtils;
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity;
import com.renbevo.wulaoutlet.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomerScheduleAdpater extends BaseMultiItemQuickAdapter<CustomerFollowEntity, BaseViewHolder> {

    public CustomerScheduleAdpater() {
        // The multi-item base adapter picks the layout from each entity's item type, so entities
        // must report HEADER or ITEM to get one of these two layouts.
        addItemType(CustomerFollowEntity.HEADER, R.layout.customer_adapter_log_header);
        addItemType(CustomerFollowEntity.ITEM, R.layout.customer_adapter_log_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerFollowEntity item) {
        switch (helper.getItemViewType()) {
            case CustomerFollowEntity.HEADER:
                try {
                    // Header rows expect actualTime in the year-month-day pattern; a value in
                    // another form raises ParseException.
                    Date date = new SimpleDateFormat(DateUtils.DateStyle.YYYY_MM_DD.getValue(), Locale.getDefault()).parse(item.actualTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int rawDay = cal.get(Calendar.DAY_OF_MONTH);
                    // Day 7 shows as "07" and day 15 as "15".
                    helper.setText(R.id.tv_day, rawDay < 10 ? "0" + rawDay : String.valueOf(rawDay));

                    int rawWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                    // passes 0 through 6. A null result leaves the weekday view untouched.
                    DateUtils.Week week = DateUtils.getWeek(rawWeek - 1);
                    if (week != null) {
                        helper.setText(R.id.tv_day_of_week, week.getChineseName());
                    }

                    // Calendar months start at 0, so month index 2 becomes 3 and is shown as "03"
                    // after the year and a dash.
                    int rawMonth = cal.get(Calendar.MONTH) + 1;
                    helper.setText(R.id.tv_date, cal.get(Calendar.YEAR) + "-" + twoDigits(rawMonth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case CustomerFollowEntity.ITEM:
                try {
                    // Item rows need both date and time in actualTime; the hour and minute come
                    // from the 24-hour field.
                    Date date = new SimpleDateFormat(DateUtils.DateStyle.YYYY_MM_DD_HH_MM.getValue(), Locale.getDefault()).parse(item.actualTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int rawHour = cal.get(Calendar.HOUR_OF_DAY);
                    int rawMin = cal.get(Calendar.MINUTE);
                    // A time of 9 hours and 5 minutes shows as "09:05".
                    helper.setText(R.id.tv_desc, twoDigits(rawHour) + ":" + twoDigits(rawMin));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String tag = item.srcTypeText;
                // The description is appended after two spaces only when present, for example
                // source "A" and description "B" give "A  B".
                if (!TextUtils.isEmpty(item.describe)) {
                    tag += "  " + item.describe;
                }
                helper.setText(R.id.tv_state, item.content).setText(R.id.tv_info, tag);
                break;
        }
    }

    /**
     * Left-pads with a zero only values below 10; 10 and above come back as plain decimal text.
     */
    public static String twoDigits(int i){
        if(i < 10){
            return "0" + i;
        }
        return String.valueOf(i);
    }
}
