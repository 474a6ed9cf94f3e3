/*
 * A custom LinearLayout that renders the VIP offer inside SuperDialog. The constructor fills its
 * texts from the super config and restores three counters from the "sp_people" preference, which
 * falls back to the config's number_people. A CountDownTimer runs only while the view is attached;
 * each second it raises all three counters, saves them and redraws them. update switches between
 * page1 (nothing watched) and page2, then reports the on-screen position and size of that page's
 * button once after layout to the LocationListener.
 */
package b.v.t.user.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.t.com.bean.SuperConfig;

import com.neutral.electric.forsake.R;

import core.common.app.data.manager.ConfigManager;
import app.sdk.channel.ChannelUtils;
import app.sdk.channel.NumberUtil;
import app.sdk.channel.PrefsHelper;

public class SuperView extends LinearLayout {

    public CountDownTimer countDownTimer;
    public int dayCount;
    public int moonCount;
    public int quarterCount;

    public SuperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_super, this);
        SuperConfig config = ConfigManager.getInstance().getConfig().getSuper_config();
        if (config != null) {
            // The stored value must hold three comma-separated numbers in day, moon, quarter
            // order, for example "1200,300,80". Fewer than three parts throws an
            // ArrayIndexOutOfBoundsException.
            String[] people = PrefsHelper.getInstance().getString("sp_people", config.getNumber_people()).split(",");
            dayCount = NumberUtil.parseInt(people[0]);
            moonCount = NumberUtil.parseInt(people[1]);
            quarterCount = NumberUtil.parseInt(people[2]);
            TextView view = findViewById(R.id.view_tips1);
            view.setText(ChannelUtils.toSpanned(config.getTips()));
            view = findViewById(R.id.view_day_str);
            view.setText(String.format(config.getDay_format(), dayCount));
            view = findViewById(R.id.view_day_title);
            view.setText(config.getDay_submit());
            view = findViewById(R.id.view_day_subtitle);
            view.setText(config.getDay_desc());
            view = findViewById(R.id.view_moon_str);
            view.setText(String.format(config.getMoon_format(), moonCount));
            view = findViewById(R.id.view_moon_title);
            view.setText(config.getMoon_submit());
            view = findViewById(R.id.view_quarter_str);
            view.setText(String.format(config.getQuarter_format(), quarterCount));
            view = findViewById(R.id.view_quarter_title);
            view.setText(config.getQuarter_submit());
            view = findViewById(R.id.view_tips2);
            view.setText(ChannelUtils.toSpanned(config.getTips2()));
            view = findViewById(R.id.view_submit);
            // The submit text starts out formatted with 0 until update supplies the remaining
            // count.
            view.setText(String.format(config.getSubmit(), 0));
        }
    }

    public final void startCountdown() {
        // Stopping first keeps a repeated attach from leaving two timers ticking and writing the
        // counters.
        stopCountdown();
        // 86,400,000 ms at a 1000 ms interval gives up to 86,400 ticks over 24 hours.
        countDownTimer = new CountDownTimer(60 * 60 * 24 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Grow the displayed participant counts every second and persist them
                dayCount += NumberUtil.randomInt(5, 10);
                moonCount += NumberUtil.randomInt(1, 5);
                quarterCount += NumberUtil.randomInt(1, 6);
                PrefsHelper.getInstance().putString("sp_people", dayCount + "," + moonCount + "," + quarterCount);
                // The config is read again on each tick, and the labels update only when it is
                // present.
                SuperConfig config = ConfigManager.getInstance().getConfig().getSuper_config();
                if (config != null) {
                    TextView view = findViewById(R.id.view_day_str);
                    view.setText(String.format(config.getDay_format(), dayCount));
                    view = findViewById(R.id.view_moon_str);
                    view.setText(String.format(config.getMoon_format(), moonCount));
                    view = findViewById(R.id.view_quarter_str);
                    view.setText(String.format(config.getQuarter_format(), quarterCount));
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    public final void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer starts on attach and stops on detach, so a detached view never ticks.
        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    public LocationListener locationListener;

    public void setLocationInScreenListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void update(int hasCount, int totalCount) {
        // Any watched video selects page2, with view_submit as the pointer target. Zero selects
        // page1, with view_btn_location.
        if (hasCount > 0) {
            findViewById(R.id.view_page1).setVisibility(GONE);
            findViewById(R.id.view_page2).setVisibility(VISIBLE);
            // Each update call adds a new listener, and each listener removes itself on its first
            // callback, so every call produces exactly one position report.
            findViewById(R.id.view_submit).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View view = findViewById(R.id.view_submit);
                    int[] location = new int[2];
                    int[] size = new int[2];
                    view.getLocationOnScreen(location);
                    // Removing the listener here keeps later layout passes, such as timer text
                    // changes, from re-firing the callback.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    size[0] = view.getMeasuredWidth();
                    size[1] = view.getMeasuredHeight();
                    if (locationListener != null) {
                        locationListener.onLocationInScreen(view, location, size);
                    }
                }
            });
        } else {
            findViewById(R.id.view_page1).setVisibility(VISIBLE);
            findViewById(R.id.view_page2).setVisibility(GONE);
            findViewById(R.id.view_btn_location).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View view = findViewById(R.id.view_btn_location);
                    int[] location = new int[2];
                    int[] size = new int[2];
                    view.getLocationOnScreen(location);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    size[0] = view.getMeasuredWidth();
                    size[1] = view.getMeasuredHeight();
                    if (locationListener != null) {
                        locationListener.onLocationInScreen(view, location, size);
                    }
                }
            });
        }
        SuperConfig config = ConfigManager.getInstance().getConfig().getSuper_config();
        if (config != null) {
            TextView view = findViewById(R.id.view_submit);
            // The remaining count is shown, so totalCount 3 with hasCount 1 formats the submit
            // text with 2.
            view.setText(String.format(config.getSubmit(), totalCount - hasCount));
        }
    }

    /**
     * SuperDialog implements this to place its pointer image at the reported screen location.
     */
    public interface LocationListener {
        void onLocationInScreen(View view, int[] location, int[] size);
    }
}
