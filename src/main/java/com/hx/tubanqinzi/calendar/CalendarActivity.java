/*
 * Lets the user pick a class date from a month grid bounded by a start and an end day taken from
 * the launching Intent, then opens ClassOrderWriteActivity with that day. parseDay turns both
 * bounds into midnight Calendars in ZONE, and they are swapped if given in reverse. The month
 * field always holds midnight on the 1st of the shown month. showMonth rebuilds cells (leading
 * nulls, then one Calendar per day), sets the arrow buttons and notifies DayAdapter, which reads
 * the same cells list. isSelectable is the one rule shared by cell colors, the enabled state and
 * the click handler.
 */
package com.hx.tubanqinzi.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ActivityController;
import com.hx.tubanqinzi.activity.BaseActivity;
import com.hx.tubanqinzi.activity.ClassOrderWriteActivity;
import com.hx.tubanqinzi.entity.PackagesBean;
import com.hx.tubanqinzi.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 选择上课日期：按月显示日历，只有课程开始到结束之间的日期可选；
 * 选中某天后进入订单填写页（ClassOrderWriteActivity）。
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    // 与 CommonUtils.formatTime 使用同一时区，显示的日期和课程详情页一致
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    private TextView calendar_month;
    private TextView calendar_last_month;
    private TextView calendar_next_month;
    private GridView calendar_gridview;

    /**
     * Intent values passed on unchanged to the order page in toOrder.
     */
    private String seller_id;
    private String course_available_integral;
    private PackagesBean aPackage;

    /**
     * 可选范围（当天 0 点）；解析失败时为 null，此时没有可选日期
     */
    private Calendar startDay, endDay;
    /**
     * 当前显示的月份（该月 1 号 0 点）
     */
    private Calendar month;
    /**
     * One entry per grid cell for the shown month; null entries are the blanks before the 1st, and
     * indexes match DayAdapter positions directly.
     */
    private final List<Calendar> cells = new ArrayList<>();
    private DayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        seller_id = getIntent().getStringExtra("seller_id");
        course_available_integral = getIntent().getStringExtra("course_available_integral");
        aPackage = getIntent().getParcelableExtra("package");
        // "start" / "end" 是服务器的原始时间（秒级时间戳），也接受 yyyy-MM-dd
        startDay = parseDay(getIntent().getStringExtra("start"));
        endDay = parseDay(getIntent().getStringExtra("end"));
        // Reversed bounds are swapped so that isSelectable and the arrow limits can assume
        // startDay is not after endDay.
        if (startDay != null && endDay != null && endDay.before(startDay)) {
            Calendar t = startDay;
            startDay = endDay;
            endDay = t;
        }
        initView();
    }

    private void initView() {
        calendar_month = (TextView) findViewById(R.id.calendar_month);
        calendar_last_month = (TextView) findViewById(R.id.calendar_last_month);
        calendar_next_month = (TextView) findViewById(R.id.calendar_next_month);
        calendar_gridview = (GridView) findViewById(R.id.calendar_gridview);
        calendar_last_month.setOnClickListener(this);
        calendar_next_month.setOnClickListener(this);

        // With a valid range the grid opens on the start day's month; otherwise it shows the
        // current month with no selectable day and both arrows disabled.
        month = Calendar.getInstance(ZONE, Locale.CHINA);
        if (startDay != null && endDay != null) {
            // 从课程开始的月份显示
            month.setTimeInMillis(startDay.getTimeInMillis());
        } else {
            ToastUtils.showShort(this, "暂无可选日期");
        }
        // Midnight on the 1st matters here: showMonth reads DAY_OF_WEEK from this value for the
        // offset, and the day clones it makes keep midnight, so they compare equal to the bounds.
        toFirstDay(month);

        // The adapter must exist before showMonth runs, because showMonth ends by notifying it.
        adapter = new DayAdapter();
        calendar_gridview.setAdapter(adapter);
        calendar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Blank cells are null and out-of-range days fail isSelectable, so both are
                // ignored here even if the grid delivers a click.
                Calendar day = cells.get(i);
                if (isSelectable(day)) {
                    toOrder(day);
                }
            }
        });
        showMonth();
    }

    /**
     * 重新生成当前月份的格子：前面补空格到该月 1 号是星期几，然后是每一天
     */
    private void showMonth() {
        cells.clear();
        // 星期日为第一列
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            cells.add(null);
        }
        // getActualMaximum gives the real length of the shown month, for example 29 for February
        // in a leap year.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            // Each day is a separate clone, so later changes to month do not move the Calendars
            // already stored in cells.
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            cells.add(day);
        }
        calendar_month.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        // 只能翻到包含可选日期的月份
        boolean hasRange = startDay != null && endDay != null;
        // Comparing month indexes keeps the limits exact across year ends; with no range both
        // arrows stay disabled and grey.
        calendar_last_month.setEnabled(hasRange && monthIndex(month) > monthIndex(startDay));
        calendar_next_month.setEnabled(hasRange && monthIndex(month) < monthIndex(endDay));
        calendar_last_month.setTextColor(calendar_last_month.isEnabled() ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
        calendar_next_month.setTextColor(calendar_next_month.isEnabled() ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_last_month:
                // Calendar.add rolls the year when needed, so going back from January lands on
                // December of the previous year, still on the 1st.
                month.add(Calendar.MONTH, -1);
                showMonth();
                break;
            case R.id.calendar_next_month:
                month.add(Calendar.MONTH, 1);
                showMonth();
                break;
        }
    }

    /**
     * 进入订单填写页："date" 用于显示，"dates" 作为 t_time 提交（当天 0 点的秒级时间戳）
     */
    private void toOrder(Calendar day) {
        // Same pattern and ZONE as parseDay, so a yyyy-MM-dd bound read in and a date shown here
        // name the same day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(ZONE);
        Intent intent = new Intent(this, ClassOrderWriteActivity.class);
        intent.putExtra("seller_id", seller_id);
        intent.putExtra("date", format.format(day.getTime()));
        // Dividing the milliseconds by 1000 gives whole seconds. Because the day is at midnight in
        // ZONE, the value is that midnight as a second timestamp.
        intent.putExtra("dates", String.valueOf(day.getTimeInMillis() / 1000L));
        intent.putExtra("course_available_integral", course_available_integral);
        intent.putExtra("package", aPackage);
        startActivity(intent);
    }

    /**
     * The range is inclusive on both ends, because every compared value is at midnight in ZONE.
     * Null cells and a missing range give false.
     */
    private boolean isSelectable(Calendar day) {
        return day != null && startDay != null && endDay != null
                && !day.before(startDay) && !day.after(endDay);
    }

    /**
     * Turns a Calendar into a running month count, year * 12 + month with month 0 to 11, so
     * December of one year and January of the next differ by exactly 1.
     */
    private static int monthIndex(Calendar c) {
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    private static void toFirstDay(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        toStartOfDay(c);
    }

    /**
     * Zeroes every field below the day so that two Calendars for the same day in ZONE compare
     * equal.
     */
    private static void toStartOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 秒级时间戳或 yyyy-MM-dd 转为当天 0 点；其他内容返回 null
     */
    private static Calendar parseDay(String time) {
        // A missing extra gives null, which leaves the screen with no selectable date.
        if (time == null) {
            return null;
        }
        String t = time.trim();
        Calendar c = Calendar.getInstance(ZONE, Locale.CHINA);
        // Only an unsigned run of digits is read as a timestamp; for example, "1500" becomes
        // 1,500,000 ms. A digit string beyond the range of long makes Long.parseLong throw.
        // Anything else, including a leading minus, is tried as yyyy-MM-dd.
        if (t.matches("\\d+")) {
            c.setTimeInMillis(Long.parseLong(t) * 1000L);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setTimeZone(ZONE);
            try {
                c.setTime(format.parse(t));
            } catch (ParseException e) {
                return null;
            }
        }
        // A timestamp with a time of day is cut back to midnight of its day in ZONE, so the whole
        // first and last day stay selectable.
        toStartOfDay(c);
        return c;
    }

    /**
     * Closes this screen through ActivityController.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    /**
     * 日期格子：空格不显示，范围内的日期可点
     */
    class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Calendar getItem(int i) {
            return cells.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reports blanks and out-of-range days as disabled so the GridView does not treat them as
         * clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return isSelectable(cells.get(position));
        }

        /**
         * Returning false makes the GridView check isEnabled for each position instead of assuming
         * every cell is clickable.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            TextView tv;
            if (v == null) {
                tv = new TextView(vg.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(16);
                // Cell height is 44 dp converted to pixels, for example 132 px at a density of
                // 3.0.
                int h = (int) (44 * vg.getResources().getDisplayMetrics().density);
                tv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            } else {
                tv = (TextView) v;
            }
            Calendar day = cells.get(i);
            // Both branches reset the text and background because a recycled cell keeps the look
            // of the cell it last showed.
            if (day == null) {
                tv.setText("");
                tv.setBackgroundColor(Color.TRANSPARENT);
            } else {
                tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                if (isSelectable(day)) {
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setBackgroundColor(Color.parseColor("#FFF3C4"));
                } else {
                    tv.setTextColor(Color.parseColor("#CCCCCC"));
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            return tv;
        }
    }
}
