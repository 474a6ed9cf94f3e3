package b.v.t.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import shared.local.data.UserState;

import app.shop.main.base.BaseFragment;

import sdk.base.adv.widgets.ExpressAdView;

import com.neutral.electric.forsake.R;

import lib.core.common.callback.OnPageSelectedListener;
import core.common.app.data.manager.UserSession;
import app.sdk.compat.MePresenter;
import app.sdk.channel.ChannelUtils;
import app.sdk.channel.DensityUtil;
import app.sdk.channel.ImageLoader;

public class MeFragment extends BaseFragment<MePresenter>
        implements OnPageSelectedListener {

    @Override
    public void initPresenter() {
        presenter = new MePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        int statusBarHeight = DensityUtil.getInstance().getStatusBarHeight(getContext());
        findView(R.id.status_bar).getLayoutParams().height = statusBarHeight;

        ((TextView) findView(R.id.user_name)).setText(UserSession.getInstance().getUserName());
        ((TextView) findView(R.id.user_id)).setText(String.format("ID:%s", UserSession.getInstance().getUserId()));
        ImageView avatarView = (ImageView) findView(R.id.user_avatar);
        ImageLoader.getInstance().display(avatarView, UserState.getInstance().getAvatar());

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_clean) {
                    ((TextView) findView(R.id.tv_clean)).setText("0.0M");
                    Toast.makeText(getContext(), "已清理", Toast.LENGTH_SHORT).show();
                }
            }
        };
        findView(R.id.btn_version).setOnClickListener(l);
        findView(R.id.btn_clean).setOnClickListener(l);
        ((TextView) findView(R.id.tv_version)).setText(String.format("v%s", ChannelUtils.getVersionName()));
        ((TextView) findView(R.id.tv_clean)).setText("1.2M");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onRelease() {
        super.onRelease();

        ExpressAdView adView = (ExpressAdView) findView(R.id.express_view);
        if (adView != null) {
            adView.destroy();
        }
    }
}
