/*
 * Shows one page per body-composition item, fifteen in all, in a ViewPager. initView reads the
 * measurement bean and the opening index from the intent. It builds a BMIFragment for each entry
 * in TITLES, with that entry's index and title as arguments, and gives the list to a
 * FragmentPagerAdapter. The title starts at the opening page and follows each page change.
 */
package com.valdatro.zhinengjing.view.measure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.fragment.BMIFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 身体成分：15 项指标各一页，BMIFragment 读取本类的 mainIndexBean 和 position
 */
public class BodyCompositionActivity extends BaseActivity {

    /**
     * Page titles, in the order of the composition list.
     */
    private static final String[] TITLES = {"BMI", "体脂率", "内脏脂肪", "基础代谢率", "肌肉", "皮下脂肪", "身体年龄",
            "水分", "蛋白质", "骨骼肌率", "骨量", "体型", "正常体重", "去脂体重", "脂肪重量"};

    /**
     * Null when the intent carries no mainIndexBean extra.
     */
    public MainIndexBean mainIndexBean;
    /**
     * The page the screen was opened on.
     */
    public int position;

    private ViewPager viewPager;
    /**
     * Built once in initView; the adapter returns these instances instead of creating pages on
     * demand.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int initContentView() {
        return R.layout.activity_body_composition;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        // Both are read by the pages, so they are set before the adapter creates any page.
        mainIndexBean = getIntent().getParcelableExtra("mainIndexBean");
        position = getIntent().getIntExtra("position", 0);
        // Without a position extra the index is 0, the BMI page; an index outside 0 to 14 throws
        // here.
        setToolbar(TITLES[position], 2);

        for (int i = 0; i < TITLES.length; i++) {
            BMIFragment fragment = new BMIFragment();
            Bundle bundle = new Bundle();
            // Each page gets its own index here, separate from the activity's position field,
            // which only marks the opening page.
            bundle.putInt("position", i);
            bundle.putString("title", TITLES[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps the title on the selected page's entry in TITLES.
                setTitle(TITLES[i]);
            }
        });
        // Called after setAdapter so the index refers to an existing page.
        viewPager.setCurrentItem(position);
    }
}
