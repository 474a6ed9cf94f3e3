/*
 * Main screen that shows three fragment pages in a ViewPager, with a MagicIndicator tab bar to
 * switch between them, an ad on each page change, and a VIP unlock timer. initViews builds the
 * fragment list and the Tabs list in the same order, so tab i and page i always match. onCreate
 * registers a receiver for package-added broadcasts, and onDestroy unregisters it.
 */
package b.v.t;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.v.t.base.BaseActivity;
import b.v.t.com.adapter.FragmentAdapter;
import b.v.t.com.bean.Tabs;
import b.v.t.game.ui.GameFragment;
import b.v.t.game.view.TabView;
import b.v.t.user.CourseFragment;
import b.v.t.user.MeFragment;

import c.base.task.service.TaskReceiver;

import com.neutral.electric.forsake.R;

import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.VipUnlockTimer;
import app.sdk.channel.DensityUtil;
import app.sdk.channel.NumberUtil;

import plugin.core.ad.AdIds;
import plugin.core.ad.AdLoader;
import plugin.core.ad.show.AdPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MainActivity extends BaseActivity {


    /**
     * Registered in onCreate, and onDestroy unregisters it only when it is non-null.
     */
    public TaskReceiver taskReceiver;
    /**
     * Tab titles for the bar, which must stay in the same order as the fragment list in initViews.
     */
    public List<Tabs> tabs;
    public ViewPager viewPager;


    @Override
    public void initViews() {
        // The order in which fragments are added fixes page indices 0, 1 and 2.
        List<Fragment> list = new ArrayList<>();
        list.add(new GameFragment());
        list.add(new CourseFragment());
        list.add(new MeFragment());
        tabs = new ArrayList<>();
        tabs.add(new Tabs("1", "辅助"));
        tabs.add(new Tabs("2", "小白教程"));
        tabs.add(new Tabs("3", "我的"));
        viewPager = findViewById(R.id.view_pager);
        MagicIndicator magicIndicator = findViewById(R.id.main_tab);
        CommonNavigator navigatorBase = new CommonNavigator(viewPager.getContext());
        navigatorBase.setSkimOver(false);
        // Adjust mode spreads the three tabs across the full bar width instead of making the bar
        // scroll.
        navigatorBase.setAdjustMode(true);
        navigatorBase.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe, although tabs is always assigned above before the navigator asks for
                // the count.
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs, so only the title views show which tab is
                // selected.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabView tabView = new TabView(context);
                // index is final so the click listener below captures the page index for this tab.
                tabView.setTab(tabs.get(index));
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return tabView;
            }
        });
        magicIndicator.setNavigator(navigatorBase);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on swipes and also on tab taps, because setCurrentItem triggers
                // onPageSelected whenever the page changes, so every switch tries to show an ad.
                AdPresenter.getInstance().show(MainActivity.this, AdIds.getInstance().getPageAdId(), 0, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Forwards pager scrolls and selections to the indicator so the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Setting the limit to the page count keeps all three fragments alive, so switching tabs
        // never recreates them.
        viewPager.setOffscreenPageLimit(list.size());
        AdLoader.attach(MainActivity.this);
        // The config value is in seconds: -1 starts the timer at once with this activity, and any
        // other value schedules it after count * 1000 ms, so 30 gives 30000.
        int count = NumberUtil.parseInt(ConfigManager.getInstance().getConfig().getDelay_unlock_vip());
        if(-1==count) {
            VipUnlockTimer.getInstance().start(0, this);
        }else {
            VipUnlockTimer.getInstance().schedule(count * 1000);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSystemBarTintWhiteColor(true);
        super.onCreate(savedInstanceState);
        DensityUtil.getInstance().setStatusBarMode(this, true);
        setContentView(R.layout.activity_main);
        // Package-added intents carry a package: data URI, so without the package scheme this
        // filter would match no broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        taskReceiver = new TaskReceiver();
        registerReceiver(taskReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
        super.onDestroy();
    }
}
