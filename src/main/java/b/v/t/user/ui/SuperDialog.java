/*
 * A non-cancelable dialog that offers VIP status in exchange for watching reward videos.
 * setupViews fills the header from the super config and routes taps to onClick: the close button
 * dismisses, and the SuperView body calls receiveVip. It also registers a location listener so
 * SuperView can have a pointer image drawn over its current button. After a rewarded video, the
 * dialog waits for GameCountLoader and then runs update, which either shows a success toast and
 * closes once the user is VIP or refreshes the progress. App's show-VIP flag is raised in the
 * constructor and in show, and cleared in dismiss.
 */
package b.v.t.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.v.t.App;
import b.v.t.base.BaseDialog;
import b.v.t.com.bean.SuperConfig;
import b.v.t.com.view.CustomAttributeTextView;
import b.v.t.com.view.GifImageView;

import com.anythink.core.api.ATAdInfo;
import com.neutral.electric.forsake.R;

import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;
import app.api.DataRepository;
import app.api.GameCountLoader;
import app.client.core.data.api.callback.GameCallback;
import app.sdk.channel.AdManager;
import app.sdk.channel.ChannelUtils;
import app.sdk.channel.DensityUtil;
import app.sdk.channel.NumberUtil;
import plugin.core.ad.AdLoader;
import plugin.core.ad.listener.AdListener;
import sdk.reward.ad.result.AdResult;
import shared.local.data.UserState;

public class SuperDialog extends BaseDialog implements View.OnClickListener {

    public SuperView superView;
    public Handler handler;

    public SuperDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_super);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        App.getInstance().setShowVip(true);
    }

    @Override
    public void setupViews() {
        initWindow();
        TextView name = findViewById(R.id.tv_name);
        name.setText(ChannelUtils.getAppName());
        CustomAttributeTextView subtitle = findViewById(R.id.tv_subtitle);
        SuperConfig config = ConfigManager.getInstance().getConfig().getSuper_config();
        // With no config the subtitle is given null text rather than being hidden.
        subtitle.setText(config != null ? config.getTitle_attribute() : null);
        View view = findViewById(R.id.dialog_close);
        if (config != null) {
            // The close button is visible only when show_close equals "1". INVISIBLE keeps its
            // layout space; without a config it is always visible so the dialog can be closed.
            view.setVisibility("1".equals(config.getShow_close()) ? View.VISIBLE : View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(this);
        superView = findViewById(R.id.super_view);
        superView.setOnClickListener(this);
        // The listener is registered before update() runs, so the layout pass that update triggers
        // already reaches showHandle.
        superView.setLocationInScreenListener(new SuperView.LocationListener() {
            @Override
            public void onLocationInScreen(View view, int[] location, int[] size) {
                showHandle(view, location, size);
            }
        });
        update();
        int hasCount = UserState.getInstance().getWatchedCount();
        // The setting is read in seconds, so "2.5" schedules receiveVip after 2500 ms. A value of
        // zero or below, or any earlier watched video, disables auto-play.
        float sec = NumberUtil.parseFloat(UserSession.getInstance().getSettings().getAuto_play_video());
        // Start the reward video automatically after the configured delay if none was watched yet
        if (hasCount == 0 && sec > 0) {
            // The handler is kept in a field so that dismiss and receiveVip can cancel the pending
            // auto-play.
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    receiveVip();
                }
            }, (long) (sec * 1000));
        }
    }

    @Override
    public void dismiss() {
        // The pointer lives on the decor view, not in the layout, so it is removed before the
        // window goes away.
        removeHandle();
        super.dismiss();
        // Clears the pending auto-play so it cannot launch a video after the dialog has closed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        App.getInstance().setShowVip(false);
    }

    public final void receiveVip() {
        // Cancelling here means a manual tap and the timer cannot both start a video.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AdLoader.showRewardVideo(getContext(), new AdListener() {
            @Override
            public void onAdResult(AdResult result) {
                // onRewardFinished is called for every result, whether or not it was rewarded.
                AdManager.getInstance().onRewardFinished();
                if (result.isRewarded()) {
                    showLoading("请稍等...");
                    // The progress refresh waits for this callback, and update runs whatever data
                    // comes back.
                    new GameCountLoader().notifyEmptyGame(new GameCallback() {
                        @Override
                        public void onResult(Object data) {
                            hideLoading();
                            update();
                        }
                    });
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo, Activity activity) {
                super.onAdShow(atAdInfo, activity);
                AdManager.getInstance().onRewardShown("1", activity);
            }
        });
        // Stage 2 is reported as soon as the video is requested, before any result. Stage 1 is
        // reported in show and stage 3 in update.
        DataRepository.reportAd("receive_vip", 0.0, 2, null);
    }

    private void update() {
        // Once the user is VIP, stage 3 is reported and the progress is not refreshed. The dialog
        // closes only when a config exists to supply the toast text.
        if (UserState.getInstance().isVip()) {
            DataRepository.reportAd("receive_vip", 0.0, 3, null);
            SuperConfig config = ConfigManager.getInstance().getConfig().getSuper_config();
            if (config != null) {
                Toast.makeText(getContext(), config.getSuccess(), Toast.LENGTH_SHORT).show();
                dismiss();
            }
            return;
        }
        int total = UserState.getInstance().getTotalCount();
        int done = UserState.getInstance().getWatchedCount();
        if (superView != null) {
            superView.update(done, total);
        }
    }

    public final void removeHandle() {
        // The pointer is found by the R.id.handle id, so at most one is removed.
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        if (container.findViewById(R.id.handle) != null) {
            container.removeView(container.findViewById(R.id.handle));
        }
    }

    public final void showHandle(View view, int[] location, int[] size) {
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        // Layout callbacks can arrive more than once, so any earlier pointer is removed first to
        // keep pointers from stacking.
        if (container.findViewById(R.id.handle) != null) {
            container.removeView(container.findViewById(R.id.handle));
        }
        if (location == null || size == null) {
            return;
        }
        GifImageView handleView = new GifImageView(container.getContext());
        handleView.setImageSize(DensityUtil.getInstance().dp2px(62), ViewGroup.LayoutParams.WRAP_CONTENT);
        handleView.setAdjustViewBounds(true);
        handleView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handleView.setId(R.id.handle);
        container.addView(handleView, params);
        // The pointer starts at the button's centre, shifted 7.5dp to the right. For example,
        // x=100, width=200 and 15px for 7.5dp give 215.
        handleView.setX(location[0] + size[0] / 2 + DensityUtil.getInstance().dp2px(7.5f));
        handleView.setY(location[1] + size[1] / 2);
        handleView.setImageResource(R.mipmap.ic_handel_static);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.super_view:
                receiveVip();
                break;
        }
    }

    @Override
    public void show() {
        // The flag is raised again here because dismiss clears it and the dialog can be shown
        // again.
        super.show();
        App.getInstance().setShowVip(true);
        DataRepository.reportAd("receive_vip", 0.0, 1, null);
    }
}
