package b.v.t.user;

import android.text.Html;
import android.widget.TextView;

import app.shop.main.base.BaseFragment;

import com.neutral.electric.forsake.R;

import app.sdk.channel.DensityUtil;

public class CourseFragment extends BaseFragment {
    @Override
    public void initView() {
        int statusBarHeight = DensityUtil.getInstance().getStatusBarHeight(getContext());
        findView(R.id.status_bar).getLayoutParams().height = statusBarHeight;

        TextView contentView = (TextView) findView(R.id.course_content);
        contentView.setText(Html.fromHtml("新手教程：<br>" +
                "❶先去对应的商品下面有下载地址，下载自己需要的软件，并检查软件是否更新，是否可用 是否能正常打开等等问题，一般随便输入错误卡密激活码，点击登录，一般就能确定服务器是否可用，出现卡密错误，代表服务器应该正常，出现乱码英文 或者一直加载 或者其他乱七八糟的，代表服务器可能不可用（或者在更新），具体可咨询售后客服。<br><font color=\"#FF1F00\">新手小白推荐使用直装版本，直装版本不需要root即可使用</font>，下单时选择直装分类或者名字里面带有直装的辅助，然后根据网盘教程使用即可！<br><br>" +
                "❷然后在本平台下单购买对应软件卡密激活码即可，购买后会自动发卡密，使用下单时填的联系方式查询订单即可！<br><br>" +
                "❸然后<font color=\"#FF1F00\">打开软件，输入卡密，登录后使用即可</font>，游戏辅助大部分教程都是打开软件输入卡密激活码，打开游戏，游戏里开启功能即可，王者和吃鸡大部分都是泉水和出生岛开启，其他游戏大同小异，具体操作安装各自软件官方网盘教程操作即可<br><br>" +
                "❹本平台不承诺提供任何软件使用教程和操作姿势，请自行研究使用，大部分软件官方网盘都自带文字或者视频教程，一些小问题百度都可以解决，实在不懂的可以联系平台客服协助，客服只能是尽力协助，能帮的都会帮，并不能承诺保证百分百解决问题，也不能承诺百分百教会使用，只能尽力而为，因为客服并非作者，不过尽量自己研究，太多人教不过来.一般基本教程会上传总网盘 解决办法目录 请注意查看，平台写的功能是根据作者提供说明的，大部分功能与软件同步，更新版本后可能会增加其他功或者去除某种功能，具体以软件功能为主，平台只做参考<br><br>" +
                "❺因辅助软件特殊性，软件卡密可复制性，<font color=\"#FF1F00\">本平台只保证卡密正确无误</font>，【软件与手机或者电脑兼容问题，个人操作不会使用问题，使用不舒服，软件开发商跑路等等所有非卡密激活码问题】概不退换，本平台只是第三方出卡平台，并非辅助制作者。"));

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }
}
