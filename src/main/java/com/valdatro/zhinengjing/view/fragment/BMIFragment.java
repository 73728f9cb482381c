/*
 * Shows one body-composition metric as a page of BodyCompositionActivity. The "position" and
 * "title" arguments pick which entry of the activity's mainIndexBean composition list the page
 * reads. onCreateView takes that entry and its measure intervals, then initView binds the views
 * and picks a layout: a no-data panel when there are no intervals, a grid of nine fixed body-type
 * tiles for position 11, or a segmented bar with a marker for every other position. getProgress
 * turns the real value into a percentage along that bar, and showProgress, setProgress and
 * ProgressUtils.startAnimation draw and animate it. setUserVisibleHint replays the animation to
 * that percentage when the page is shown and back to zero when it is hidden, using the fields
 * onCreateView filled.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.supportadapter.CommonAdapter;
import com.valdatro.zhinengjing.adapter.supportadapter.OnItemClickListener;
import com.valdatro.zhinengjing.adapter.supportadapter.ViewHolder;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.KeywordUtil;
import com.valdatro.zhinengjing.utils.ProgressUtils;
import com.valdatro.zhinengjing.view.measure.BodyCompositionActivity;
import com.valdatro.zhinengjing.widget.GridSpacingItemDecoration;
import com.valdatro.zhinengjing.widget.NumView;

import java.util.ArrayList;
import java.util.List;

public class BMIFragment extends BaseFragment{
    private View rootView;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private TextView tvScore;
    private ImageView imgProgress;
    private ImageView imgSmile;
    /**
     * Marker percentage computed once in initView by getProgress and reused by every later
     * animation in setUserVisibleHint; it stays 0 for the grid page and for pages with no
     * intervals.
     */
    private float progress;
    private LinearLayout progressRoot;
    private ImageView imgWarning;
    private TextView tvWarningDesc;
    private TextView tvDietDesc;
    private TextView tvSportDesc;
    private TextView tvTypeDesc;
    private ImageView imgIcon;
    private LinearLayout girdViewRoot;
    private LinearLayout llNoDataRoot;
    private TextView tvTypeDescName;
    /**
     * Becomes true on the first visible hint; while still false, initView first animates the
     * marker to zero before any real animation.
     */
    private boolean firstVisible = false;
    /**
     * Reused buffer of value and description pairs handed to NumView, refilled on every
     * showProgress call.
     */
    private List<ProgressDescBean> list = new ArrayList<>();
    private NumView nvNum;
    /**
     * Index of this metric in the activity's composition list; it also selects the layout, icons
     * and explanation text.
     */
    private int position;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bmi, null);
        Bundle arguments = getArguments();
        // Preconditions: the arguments bundle must exist, the host must be a
        // BodyCompositionActivity, and position must be a valid index, because get(position) runs
        // before the null check on the element.
        position = arguments.getInt("position");
        title = arguments.getString("title");
        if (((BodyCompositionActivity) getActivity()).mainIndexBean.getCompositionDTOList() != null && ((BodyCompositionActivity) getActivity()).mainIndexBean.getCompositionDTOList().get(position) != null) {
            compositionDTOListBean = ((BodyCompositionActivity) getActivity()).mainIndexBean.getCompositionDTOList().get(position);
            // May be null if the bean carries no interval list; initView and setUserVisibleHint
            // check for both null and empty.
            measureIntervalList = compositionDTOListBean.getMeasureIntervalList();
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        llNoDataRoot = rootView.findViewById(R.id.ll_no_data_root);
        progressRoot = rootView.findViewById(R.id.progress_root);
        girdViewRoot = rootView.findViewById(R.id.girdView_root);
        tvScore = rootView.findViewById(R.id.tv_score);
        imgProgress = rootView.findViewById(R.id.img_progress);
        imgSmile = rootView.findViewById(R.id.img_smile);
        nvNum = rootView.findViewById(R.id.nv_num);
        imgWarning = rootView.findViewById(R.id.img_warning);
        tvWarningDesc = rootView.findViewById(R.id.tv_warning_desc);
        tvDietDesc = rootView.findViewById(R.id.tv_diet_desc);
        tvSportDesc = rootView.findViewById(R.id.tv_sport_desc);
        tvTypeDesc = rootView.findViewById(R.id.tv_type_desc);
        tvTypeDescName = rootView.findViewById(R.id.tv_type_desc_name);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        scrollView = rootView.findViewById(R.id.scrollView);
        imgIcon = rootView.findViewById(R.id.img_icon);

        // Explanation text, icon and title are set before the data check, so they are filled
        // whichever branch runs below.
        tvTypeDesc.setText(nodataStr(position));
        imgIcon.setImageResource(nodataIcon(position));
        tvTypeDescName.setText(title);
        // Three columns with 4dp gaps converted to pixels by DisplayUtils.dip2px; only the grid
        // page puts items in this list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dip2px(getActivity(), 4), false));

        // With no intervals there is nothing to plot, so only the no-data panel is shown and the
        // rest of the setup is skipped.
        if (measureIntervalList == null || measureIntervalList.size() == 0) {
            llNoDataRoot.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            llNoDataRoot.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Position 11 is the only grid page; it never calls getProgress or setProgress.
            if (position == 11) {
                progressRoot.setVisibility(View.GONE);
                girdViewRoot.setVisibility(View.VISIBLE);

                showGirdList();
            } else {
                // An empty real value counts as 0; a non-numeric string would make Double.valueOf
                // throw. The score label uses getValue, but the marker uses getRealValue.
                progress = getProgress(Double.valueOf(TextUtils.isEmpty(compositionDTOListBean.getRealValue()) ? "0" : compositionDTOListBean.getRealValue()));
                progressRoot.setVisibility(View.VISIBLE);
                girdViewRoot.setVisibility(View.GONE);
                showProgress();
                // The zero animation runs first, so if this page is also the activity's selected
                // one, the call below replaces it with the real percentage.
                if (!firstVisible) {
                    ProgressUtils.startAnimation(MyApplication.getContext(), imgProgress, imgSmile, measureIntervalList.size(), 0);
                }
                // The activity's position field is compared with this page's index, so only the
                // currently selected page animates to its real value at creation.
                if (position ==((BodyCompositionActivity) getActivity()).position) {
                    ProgressUtils.startAnimation(MyApplication.getContext(), imgProgress, imgSmile, measureIntervalList.size(), progress);
                }
            }

            // Exception readings get the warning icon with red text and others the thumb icon with
            // black text; both branches set the color, so neither state carries over.
            if (compositionDTOListBean.isException()) {
                imgWarning.setImageResource(R.mipmap.icon_warning);
                tvWarningDesc.setTextColor(getActivity().getResources().getColor(R.color.color_red3));
            } else {
                imgWarning.setImageResource(R.mipmap.icon_thumb);
                tvWarningDesc.setTextColor(getActivity().getResources().getColor(R.color.main_black));
            }
            tvWarningDesc.setText(compositionDTOListBean.getDetailDesc());
            // The status-bar color, the health guide text and the light words go to
            // KeywordUtil.matcherSearchTitle, and its result becomes the diet text.
            tvDietDesc.setText(KeywordUtil.matcherSearchTitle(getActivity().getResources().getColor(R.color.color_status_bar), compositionDTOListBean.getHealthGuide(), compositionDTOListBean.getLightWords()));

        }

    }

    /**
     * Defaults to an empty bean and list, so if setUserVisibleHint runs before onCreateView, it
     * sees an empty list and touches no views.
     */
    private MainIndexBean.CompositionDTOListBean compositionDTOListBean = new MainIndexBean.CompositionDTOListBean();
    private List<MainIndexBean.CompositionDTOListBean.MeasureIntervalListBean> measureIntervalList = new ArrayList<>();
    /**
     * Each visibility change repeats initView's layout choice; the non-empty check keeps this code
     * away from the views until onCreateView has filled the list and bound them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (measureIntervalList != null && measureIntervalList.size() > 0) {
                if (position == 11) {
                    progressRoot.setVisibility(View.GONE);
                    girdViewRoot.setVisibility(View.VISIBLE);

                    showGirdList();
                } else {
                    progressRoot.setVisibility(View.VISIBLE);
                    girdViewRoot.setVisibility(View.GONE);
                    showProgress();
                    // Shown: the marker animates to the percentage stored by initView.
                    ProgressUtils.startAnimation(MyApplication.getContext(), imgProgress, imgSmile, measureIntervalList.size(), progress);
                }
            }
            // Set on every visible hint, even with no data, so initView skips its zero animation
            // for a page that was reported visible before its view was created.
            firstVisible = true;
        } else {
            if (measureIntervalList != null && measureIntervalList.size() > 0) {
                if (position == 11) {
                    progressRoot.setVisibility(View.GONE);
                    girdViewRoot.setVisibility(View.VISIBLE);

                    showGirdList();
                } else {
                    progressRoot.setVisibility(View.VISIBLE);
                    girdViewRoot.setVisibility(View.GONE);
                    showProgress();
                    // Hidden: the marker animates back to zero, so it can grow again the next time
                    // the page is shown.
                    ProgressUtils.startAnimation(MyApplication.getContext(), imgProgress, imgSmile, measureIntervalList.size(), 0);
                }
            }
        }
    }


    /**
     * Puts the label prefix and the bean's display value in the score text, sets the icons, then
     * copies each interval's value and description in order and passes them with the bean to
     * NumView for the bar labels.
     */
    private void showProgress() {
        tvScore.setText("您的测量结果：" + compositionDTOListBean.getValue());
        setProgress();
        // Cleared first because showProgress runs again on every visibility change; without this
        // the labels would pile up.
        list.clear();
        for (int i = 0; i < measureIntervalList.size(); i++) {
            ProgressDescBean progressDescBean = new ProgressDescBean();
            progressDescBean.setValue(measureIntervalList.get(i).getValue());
            progressDescBean.setDescribe(measureIntervalList.get(i).getDescribe());
            list.add(progressDescBean);
        }
        nvNum.setList(list, compositionDTOListBean);
    }

    /**
     * Smile icon by descType: "0" gives smile1, "1" smile2, "2" or "6" smile3, "3", "5" or "7"
     * smile4, and "4" smile5; any other value, null included, leaves the current image. The bar
     * image is chosen by position; positions 4, 7, 8, 9 and 10 share one image, and 11 or any
     * unlisted position leaves imgProgress unchanged.
     */
    private void setProgress() {
        if ("0".equals(compositionDTOListBean.getDescType())) {
            imgSmile.setImageResource(R.mipmap.icon_smile1);
        } else if ("1".equals(compositionDTOListBean.getDescType())) {
            imgSmile.setImageResource(R.mipmap.icon_smile2);
        } else if ("2".equals(compositionDTOListBean.getDescType()) || "6".equals(compositionDTOListBean.getDescType())) {
            imgSmile.setImageResource(R.mipmap.icon_smile3);
        } else if ("3".equals(compositionDTOListBean.getDescType()) || "7".equals(compositionDTOListBean.getDescType()) || "5".equals(compositionDTOListBean.getDescType())) {
            imgSmile.setImageResource(R.mipmap.icon_smile4);
        } else if ("4".equals(compositionDTOListBean.getDescType())) {
            imgSmile.setImageResource(R.mipmap.icon_smile5);
        }
        if (position == 0) {
            imgProgress.setImageResource(R.mipmap.icon_progress_bmi);
        } else if (position == 1) {
            imgProgress.setImageResource(R.mipmap.icon_progress_tzl);
        } else if (position ==2) {
            imgProgress.setImageResource(R.mipmap.icon_progress_nzzf);
        }else if (position ==3) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jcdxl);
        }else if (position ==4) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jr);
        }else if (position ==5) {
            imgProgress.setImageResource(R.mipmap.icon_progress_pxzf);
        }else if (position ==6) {
            imgProgress.setImageResource(R.mipmap.icon_progress_stnl);
        }else if (position ==7) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jr);
        }else if (position ==8) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jr);
        }else if (position ==9) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jr);
        }else if (position ==10) {
            imgProgress.setImageResource(R.mipmap.icon_progress_jr);
        }else if (position ==12) {
            imgProgress.setImageResource(R.mipmap.icon_progress_zctz);
        }else if (position ==13) {
            imgProgress.setImageResource(R.mipmap.icon_progress_qztz);
            // Only position 13 hides the smile marker, and nothing in this class makes it visible
            // again.
            imgSmile.setVisibility(View.GONE);
        }else if (position ==14) {
            imgProgress.setImageResource(R.mipmap.icon_progress_zfzl);
        }
    }
    /**
     * Tile data for the position-11 grid, rebuilt by initGridData each time the grid is shown.
     */
    private List<ProgressDescBean> girdList = new ArrayList<>();

    /**
     * Binds the nine tiles with a CommonAdapter; a tile is highlighted when its value equals the
     * integer part of the first interval's value.
     */
    private void showGirdList() {
        initGridData();
        CommonAdapter<ProgressDescBean> adapter = new CommonAdapter<ProgressDescBean>(getActivity(), girdList, R.layout.item_body_grid) {
            @Override
            public void convert(ViewHolder holder, ProgressDescBean progressDescBean, int position) {
                if (progressDescBean != null) {
                    holder.<TextView>getView(R.id.tv_desc).setText(progressDescBean.getDescribe());
                    holder.<ImageView>getView(R.id.icon_body).setImageResource(progressDescBean.getIcon());
                    //体型需要搞事特殊处理，因为同一个值
                    float f = Float.valueOf(compositionDTOListBean.getMeasureIntervalList().get(0).getValue());
                    // The value is parsed as a float and truncated, so "4.0" or "4.6" both match
                    // the tile valued "4"; a non-numeric value would throw here.
                    int value = (int)f;
                    // Values 1 to 9 each occur once in initGridData, so at most one tile gets the
                    // white text, white icon and green background.
                    if (Integer.valueOf(progressDescBean.getValue()) == value) {
                        holder.<TextView>getView(R.id.tv_desc).setTextColor(getResources().getColor(R.color.white));
                        holder.<ImageView>getView(R.id.icon_body).setImageResource(progressDescBean.getIconWhite());
                        holder.<LinearLayout>getView(R.id.ll_root).setBackgroundResource(R.drawable.ll_body_shape_green);
                    }

                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Fixed grid order of the nine body types, each with a gray and a white icon; the order is not
     * sorted by value. The list is cleared first, so repeated showGirdList calls keep exactly nine
     * entries.
     */
    private void initGridData() {
        girdList.clear();
        ProgressDescBean progressDescBean = new ProgressDescBean();
        progressDescBean.setDescribe("隐形肥胖型");
        progressDescBean.setValue("1");
        progressDescBean.setIcon(R.mipmap.icon_body_yxp_gray);
        progressDescBean.setIconWhite(R.mipmap.icon_body_yxp_white);
        girdList.add(progressDescBean);
        ProgressDescBean progressDescBean1 = new ProgressDescBean();
        progressDescBean1.setDescribe("偏胖型");
        progressDescBean1.setValue("7");
        progressDescBean1.setIcon(R.mipmap.icon_body_pp_gray);
        progressDescBean1.setIconWhite(R.mipmap.icon_body_pp_white);
        girdList.add(progressDescBean1);
        ProgressDescBean progressDescBean3 = new ProgressDescBean();
        progressDescBean3.setDescribe("肥胖型");
        progressDescBean3.setValue("6");
        progressDescBean3.setIcon(R.mipmap.icon_body_fp_gray);
        progressDescBean3.setIconWhite(R.mipmap.icon_body_fp_white);
        girdList.add(progressDescBean3);
        ProgressDescBean progressDescBean4 = new ProgressDescBean();
        progressDescBean4.setDescribe("运动不足型");
        progressDescBean4.setValue("2");
        progressDescBean4.setIcon(R.mipmap.icon_body_ydbz_gray);
        progressDescBean4.setIconWhite(R.mipmap.icon_body_ydbz_white);
        girdList.add(progressDescBean4);
        ProgressDescBean progressDescBean5 = new ProgressDescBean();
        progressDescBean5.setDescribe("标准型");
        progressDescBean5.setValue("4");
        progressDescBean5.setIcon(R.mipmap.icon_body_bz_gray);
        progressDescBean5.setIconWhite(R.mipmap.icon_body_bz_white);
        girdList.add(progressDescBean5);
        ProgressDescBean progressDescBean6 = new ProgressDescBean();
        progressDescBean6.setDescribe("非常肌肉型");
        progressDescBean6.setValue("9");
        progressDescBean6.setIcon(R.mipmap.icon_body_fcjr_gray);
        progressDescBean6.setIconWhite(R.mipmap.icon_body_fcjr_white);
        girdList.add(progressDescBean6);
        ProgressDescBean progressDescBean7 = new ProgressDescBean();
        progressDescBean7.setDescribe("偏瘦型");
        progressDescBean7.setValue("3");
        progressDescBean7.setIcon(R.mipmap.icon_body_ps_gray);
        progressDescBean7.setIconWhite(R.mipmap.icon_body_ps_white);
        girdList.add(progressDescBean7);
        ProgressDescBean progressDescBean8 = new ProgressDescBean();
        progressDescBean8.setDescribe("偏瘦肌肉型");
        progressDescBean8.setValue("5");
        progressDescBean8.setIcon(R.mipmap.icon_body_psjr_gray);
        progressDescBean8.setIconWhite(R.mipmap.icon_body_psjr_white);
        girdList.add(progressDescBean8);
        ProgressDescBean progressDescBean9 = new ProgressDescBean();
        progressDescBean9.setDescribe("标准肌肉型");
        progressDescBean9.setValue("8");
        progressDescBean9.setIcon(R.mipmap.icon_body_bzjr_gray);
        progressDescBean9.setIconWhite(R.mipmap.icon_body_bzjr_white);
        girdList.add(progressDescBean9);
    }

    /**
     * Maps the real value to a percentage along a bar of n equal segments, where n is the interval
     * count from 2 to 5. The values at indices 1 to n-1 are the segment bounds; index 0's value is
     * never read, and the first segment always starts at 0. A value in segment k (counting from 0)
     * gives k/n plus its fraction of that segment divided by n.
     */
    private float getProgress(double currentValue) {

        double h = 0;

        // A negative value or one above the last bound gets a fixed fallback for each size; any
        // other list size leaves h at 0. Example with two intervals and a bound of 10: a value of
        // 5 gives 5/(10*2) = 0.25, so 25.
        if (measureIntervalList.size() == 2) {
            if (currentValue >= 0 && currentValue <= Double.valueOf(measureIntervalList.get(1).getValue())) {
                h = currentValue / (Double.valueOf(measureIntervalList.get(1).getValue())*2);
            } else {
                h = 0.72;
            }

        } else if (measureIntervalList.size() == 3) {

            if (currentValue >= 0 && currentValue <= Double.valueOf(measureIntervalList.get(1).getValue())) {
                // Example with three intervals, bounds 18.5 and 24, and a value of 20: this branch
                // fails, and the next gives (20-18.5)/((24-18.5)*3)+1/3 ≈ 0.424, about 42.4 after
                // scaling.
                h = (float) (currentValue / (Double.valueOf(measureIntervalList.get(1).getValue())*3));
            } else if (currentValue > Double.valueOf(measureIntervalList.get(1).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(2).getValue())) {
                h = (float) ((currentValue - Double.valueOf(measureIntervalList.get(1).getValue())) / ((Double.valueOf(measureIntervalList.get(2).getValue()) - Double.valueOf(measureIntervalList.get(1).getValue()))*3) + 1.0 / 3);
            } else {
                h = 0.80;
            }

        } else if (measureIntervalList.size() == 4) {
            if (currentValue >= 0 && currentValue <= Double.valueOf(measureIntervalList.get(1).getValue())) {
                h = currentValue / (Double.valueOf(measureIntervalList.get(1).getValue())*4);
            } else if (currentValue > Double.valueOf(measureIntervalList.get(1).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(2).getValue())) {
                h = (currentValue - Double.valueOf(measureIntervalList.get(1).getValue())) / ((Double.valueOf(measureIntervalList.get(2).getValue()) - Double.valueOf(measureIntervalList.get(1).getValue()))*4)+ 1f / 4;
            } else if (currentValue > Double.valueOf(measureIntervalList.get(2).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(3).getValue())) {
                h = (currentValue - Double.valueOf(measureIntervalList.get(2).getValue())) / ((Double.valueOf(measureIntervalList.get(3).getValue()) - Double.valueOf(measureIntervalList.get(2).getValue()))*4) + 2f/4;
            } else {
                h = 0.84;
            }
        } else if (measureIntervalList.size() == 5) {
            if (currentValue >= 0 && currentValue <= Double.valueOf(measureIntervalList.get(1).getValue())) {
                h = currentValue / (Double.valueOf(measureIntervalList.get(1).getValue())*5);
            } else if (currentValue > Double.valueOf(measureIntervalList.get(1).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(2).getValue())) {
                h = (currentValue - Double.valueOf(measureIntervalList.get(1).getValue())) / ((Double.valueOf(measureIntervalList.get(2).getValue()) - Double.valueOf(measureIntervalList.get(1).getValue()))*5)+ 1.0 / 5;
            } else if (currentValue > Double.valueOf(measureIntervalList.get(2).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(3).getValue())) {
                h = (currentValue - Double.valueOf(measureIntervalList.get(2).getValue())) / ((Double.valueOf(measureIntervalList.get(3).getValue()) - Double.valueOf(measureIntervalList.get(2).getValue()))*5) + 2.0/5;
            } else if (currentValue > Double.valueOf(measureIntervalList.get(3).getValue()) && currentValue <= Double.valueOf(measureIntervalList.get(4).getValue())) {
                h = (currentValue - Double.valueOf(measureIntervalList.get(3).getValue())) / ((Double.valueOf(measureIntervalList.get(4).getValue()) - Double.valueOf(measureIntervalList.get(3).getValue()))*5) + 3.0/5;
            } else {
                h = 0.87;
            }
        }
        // Scaled to 0-100, formatted by FormatNumberUtils.NewFormatNumberFor1 and parsed back, so
        // the result is whatever number that formatter's string holds.
        return Float.valueOf(FormatNumberUtils.NewFormatNumberFor1(h * 100));
    }

    /**
     * Explanation string for positions 0 to 14; any other position keeps the default bmi_explain.
     */
    private int nodataStr(int position) {
        int textRes = R.string.bmi_explain;
        switch (position) {
            case 0:
                textRes = R.string.bmi_explain;
                break;
            case 1:
                textRes = R.string.tzl_explain;
                break;
            case 2:
                textRes = R.string.nzzf_explain;
                break;
            case 3:
                textRes = R.string.jcdxl_explain;
                break;
            case 4:
                textRes = R.string.jr_explain;
                break;
            case 5:
                textRes = R.string.pxzf_explain;
                break;
            case 6:
                textRes = R.string.stnl_explain;
                break;
            case 7:
                textRes = R.string.sf_explain;
                break;
            case 8:
                textRes = R.string.dbz_explain;
                break;
            case 9:
                textRes = R.string.ggjl_explain;
                break;
            case 10:
                textRes = R.string.gl_explain;
                break;
            case 11:
                textRes = R.string.tx_explain;
                break;
            case 12:
                textRes = R.string.zctz_explain;
                break;
            case 13:
                textRes = R.string.qztz_explain;
                break;
            case 14:
                textRes = R.string.zfzl_explain;

        }
        return textRes;
    }

    /**
     * No-data icon for positions 0 to 14; any other position keeps icon_bmi_nodata.
     */
    private int nodataIcon(int position) {
        int iconRes = R.mipmap.icon_bmi_nodata;
        switch (position) {
            case 0:
                iconRes = R.mipmap.icon_bmi_nodata;
                break;
            case 1:
                iconRes = R.mipmap.icon_tzl_nodata;
                break;
            case 2:
                iconRes = R.mipmap.icon_nzzf_nodata;
                break;
            case 3:
                iconRes = R.mipmap.icon_jcdxl_nodata;
                break;
            case 4:
                iconRes = R.mipmap.icon_jr_nodata;
                break;
            case 5:
                iconRes = R.mipmap.icon_pxzf_nodata ;
                break;
            case 6:
                iconRes = R.mipmap.icon_stnl_nodata;
                break;
            case 7:
                iconRes = R.mipmap.icon_sf_nodata;
                break;
            case 8:
                iconRes = R.mipmap.icon_dbz_nodata;
                break;
            case 9:
                iconRes = R.mipmap.icon_ggjl_nodata;
                break;
            case 10:
                iconRes = R.mipmap.icon_gl_nodata;
                break;
            case 11:
                iconRes = R.mipmap.icon_tx_nodata;
                break;
            case 12:
                iconRes = R.mipmap.icon_zctz_nodata;
                break;
            case 13:
                iconRes = R.mipmap.icon_qztz_nodata;
                break;
            case 14:
                iconRes = R.mipmap.icon_zfzl_nodata;
        }
        return iconRes;
    }
}
