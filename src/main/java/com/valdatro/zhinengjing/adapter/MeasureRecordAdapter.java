/*
 * Binds measurement records into rows that show the date, time, a day or night icon, the weight
 * and the abnormal-item count, and tapping a row opens the result screen for that record. addData
 * appends records and setData replaces them; both also store the total count string.
 * getItemViewType reads that count for every position, so an empty or zero count gives the no-data
 * layout to all rows. Row 0 carries the count header, and each later row hides its date label when
 * it matches the row above, so records must arrive ordered by day.
 */
package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.measure.MeasureResultActivity;

import java.util.ArrayList;
import java.util.List;

public class MeasureRecordAdapter extends RecyclerView.Adapter<MeasureRecordAdapter.ViewHolder> {

    /**
     * Backing rows owned by the adapter; incoming items are added into this list rather than the
     * caller's list being kept.
     */
    private List<MeasureRecordBean.MeasureRecordListBean> measureRecordBeanList = new ArrayList<>();
    private Context context;
    /**
     * Layout resource ids double as view type values, so onCreateViewHolder can inflate the view
     * type directly.
     */
    private static final int VIEW_TYPE = R.layout.item_record_list;
    private static final int VIEW_TYPE_NO_DATA = R.layout.item_record_nodata;

    /**
     * Total record count as a string, shown in row 0's header and parsed by getItemViewType; a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public String mTotalRecordNumber;
    /**
     * Scratch value for the row being bound, overwritten on each bind.
     */
    private int minuteOfDay;
    /**
     * Minute-of-day bounds for the day icon: 360 is 06:00 and 1080 is 18:00, both inclusive.
     */
    final int start = 6 * 60;
    final int end = 18 * 60;

    public MeasureRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it is inflated as is and handed to the
        // holder to decide which child views to look up.
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final MeasureRecordBean.MeasureRecordListBean measureRecordBean = measureRecordBeanList.get(position);
        LogUtils.getInstance().info("position==========" + viewHolder.getLayoutPosition());
        // No-data holders have no child views looked up, so nothing is bound for them, though the
        // list must still hold an item at this position for the get above.
        if (viewHolder.viewType != VIEW_TYPE_NO_DATA) {
            // Row 0 has no row above to compare with, so it always shows both the count header and
            // its date label.
            if (viewHolder.getLayoutPosition() == 0) {
                viewHolder.ll_count_root.setVisibility(View.VISIBLE);
                viewHolder.tv_record_num.setText(mTotalRecordNumber);
                viewHolder.tv_record_date.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_count_root.setVisibility(View.GONE);
                // The date label shows only when this record's MM/dd differs from the row above,
                // which groups records by day. For example, with two records on 03/05, only the
                // first shows "03/05". An empty time reads as an empty date.
                String previousTime = measureRecordBeanList.get(viewHolder.getLayoutPosition() - 1).getMeasureTime();
                // Times are numeric timestamp strings parsed with Long.valueOf; a non-numeric one
                // throws NumberFormatException.
                String date = TextUtils.isEmpty(previousTime) ? "" : DateTimeUtils.formatDateTime(Long.valueOf(previousTime), "MM/dd");
                String measureTime = TextUtils.isEmpty(measureRecordBean.getMeasureTime()) ? "" : DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBean.getMeasureTime()), "MM/dd");
                if (date.equals(measureTime)) {
                    viewHolder.tv_record_date.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_record_date.setVisibility(View.VISIBLE);

                }

            }
            // Without a time, text and icon are cleared instead, since a recycled holder still
            // carries the previous record's values.
            if (!TextUtils.isEmpty(measureRecordBean.getMeasureTime())) {
                viewHolder.tv_record_date.setText(DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBean.getMeasureTime()), "MM/dd"));
                viewHolder.tv_record_time.setText(DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBean.getMeasureTime()), "HH:mm"));
                // Hours times 60 plus minutes: 18:00 gives 1080 and still shows the day icon,
                // while 18:01 gives 1081, just past end, and shows night.
                minuteOfDay = Integer.valueOf(DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBean.getMeasureTime()), "HH")) * 60 + Integer.valueOf(DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBean.getMeasureTime()), "mm"));

                if (minuteOfDay >= start && minuteOfDay <= end) {
                    viewHolder.img_day_or_night.setImageResource(R.mipmap.icon_record_day);
                } else {
                    viewHolder.img_day_or_night.setImageResource(R.mipmap.icon_record_night);
                }


            } else {
                viewHolder.tv_record_date.setText("");
                viewHolder.tv_record_time.setText("");
                viewHolder.img_day_or_night.setImageDrawable(null);
            }
            // Missing values fall back to 0, giving "0kg" and "0项".
            String weight = (TextUtils.isEmpty(measureRecordBean.getWeight()) ? "0" : FormatNumberUtils.NewFormatNumberFor2(measureRecordBean.getWeight())) + "kg";
            String abnormal = (TextUtils.isEmpty(measureRecordBean.getExceptionNUm()) ? "0" : measureRecordBean.getExceptionNUm()) + "项";

            SpannableStringBuilder builder = new SpannableStringBuilder(weight);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.sp2px(context, 20));
            // The span covers all but the two-character "kg" suffix, so "65.5kg" renders 65.5 at
            // 20sp while the unit keeps the TextView's own size.
            builder.setSpan(sizeSpan, 0, weight.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_weight.setText(builder);

            SpannableStringBuilder builder1 = new SpannableStringBuilder(abnormal);
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DisplayUtils.sp2px(context, 20));
            // Same idea with the one-character 项 suffix: for "3项" only the 3 is enlarged.
            builder1.setSpan(sizeSpan1, 0, abnormal.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tv_weight.setText(builder);
            viewHolder.tv_abnormal.setText(builder1);


            // A new listener on each bind captures this row's record, so a recycled row opens the
            // record it currently shows.
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDoubleClick filters rapid repeat taps before the result screen is started
                    // with the record's measureId as the extra.
                    if (!StringUtils.isDoubleClick()) {
                        context.startActivity(new Intent(context, MeasureResultActivity.class).putExtra("measureId", measureRecordBean.getMeasureId()));
                    }

                }
            });

        }
    }

    /**
     * Appends a page and updates the total; the whole list is refreshed so the header and date
     * grouping are recomputed.
     */
    public void addData(List<MeasureRecordBean.MeasureRecordListBean> measureRecordBeanList, String totalRecordNumber) {
        this.mTotalRecordNumber = totalRecordNumber;
        this.measureRecordBeanList.addAll(measureRecordBeanList);
        notifyDataSetChanged();
    }


    /**
     * Clears the old records before adding the new ones, so nothing from an earlier load remains.
     */
    public void setData(List<MeasureRecordBean.MeasureRecordListBean> measureRecordBeanList, String totalRecordNumber) {
        this.measureRecordBeanList.clear();
        this.mTotalRecordNumber = totalRecordNumber;
        this.measureRecordBeanList.addAll(measureRecordBeanList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return measureRecordBeanList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The choice depends only on the total count, not on position, so all rows share one type
        // at a time.
        if (TextUtils.isEmpty(mTotalRecordNumber) || Integer.valueOf(mTotalRecordNumber) == 0) {
            return VIEW_TYPE_NO_DATA;
        } else {
            return VIEW_TYPE;
        }
    }


    /**
     * Child views are looked up only for the record layout; for the no-data layout every view
     * field stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_record_num;
        private TextView tv_record_date,tv_record_time;
        private TextView tv_weight;
        private TextView tv_abnormal;
        private LinearLayout ll_count_root;
        private RelativeLayout rl_root;
        public int viewType;
        private ImageView img_day_or_night;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            if (viewType == VIEW_TYPE) {
                tv_record_num = (TextView) v.findViewById(R.id.tv_record_num);
                tv_record_date = (TextView) v.findViewById(R.id.tv_record_date);
                tv_record_time = (TextView) v.findViewById(R.id.tv_record_time);
                tv_weight = (TextView) v.findViewById(R.id.tv_weight);
                tv_abnormal = (TextView) v.findViewById(R.id.tv_abnormal);
                ll_count_root = (LinearLayout) v.findViewById(R.id.ll_count_root);
                rl_root = (RelativeLayout) v.findViewById(R.id.rl_root);
                img_day_or_night = (ImageView) v.findViewById(R.id.img_day_or_night);
            }
        }
    }
}
