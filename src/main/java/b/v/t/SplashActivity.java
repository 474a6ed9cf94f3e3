/*
 * Startup screen that runs a fixed chain of steps: a permission check, SDK and OAID setup, a host
 * check, a user info fetch, and finally a splash ad before opening MainActivity. Each step starts
 * the next one from its own callback, and the asynchronous callbacks post back to the UI thread
 * with runOnUiThread before moving on. If the user info fetch fails, a dialog that cannot be
 * cancelled appears, and dismissing it retries the step that matches its scene. ConfigManager is
 * initialised in onCreate.
 */
package b.v.t;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.v.t.base.BaseActivity;
import b.v.t.com.bean.UserInfo;

import c.base.adv.widgets.SplashView;

import com.neutral.electric.forsake.R;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.api.DataRepository;
import app.api.HostChecker;
import app.http.callback.ResultCallback;
import app.sdk.channel.ChannelUtils;
import app.sdk.channel.OaidFetcher;
import app.sdk.channel.AdManager;

import core.common.app.data.manager.ConfigManager;
import core.common.app.data.manager.UserSession;

import plugin.core.ad.listener.AdListener;
import plugin.core.ad.show.AdBean;
import plugin.core.config.RuntimeInfo;

public class SplashActivity extends BaseActivity {

    @Override
    public void initViews() {
        TextView appName = findViewById(R.id.tv_name);
        appName.setText(ChannelUtils.getAppName());
        checkPermissionAndInit();
    }

    public final void checkPermissionAndInit() {
        // On API 23 and later the phone-state permission is requested at runtime, and the chain
        // continues either directly or from onRequestPermissionsResult; older versions, and any
        // exception thrown during the check, go straight to initSdkAndOaid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The result handler never looks at request code 100.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                } else {
                    initSdkAndOaid();
                }
            } catch (Exception e) {
                e.printStackTrace();
                initSdkAndOaid();
            }
        } else {
            initSdkAndOaid();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ConfigManager.getInstance().init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues whether the permission was granted or denied, and for any request code, so
        // startup never waits on the user's answer.
        initSdkAndOaid();
    }

    public final void initSdkAndOaid() {
        // The user session is initialised before App.initSdk and before the OAID fetch starts.
        UserSession.getInstance().init(RuntimeInfo.get());
        App.getInstance().initSdk(getApplicationContext());
        // The OAID value is ignored; its callback only signals that the host check can start.
        new OaidFetcher().fetch(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkHost();
                    }
                });
            }
        });
    }

    public final void checkHost() {
        new HostChecker(new HostChecker.HostCheckListener() {
            @Override
            public void onProgress(int length, int currentIndex) {
            }

            // checkedHost is never read, so fetchUserInfo runs whether or not a host passed the
            // check.
            @Override
            public void onFinished(boolean checkedHost) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserInfo();
                    }
                });
            }
        }).start();
    }


    public final void fetchUserInfo() {
        // Success moves on to the splash ad, and failure opens the retry dialog with scene 3,
        // which calls this method again when dismissed.
        DataRepository.fetchUserInfo(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo entity) {
                showSplashAd();
            }

            @Override
            public void onFailed(int code, String error) {
                // The message carries the server code and error text, so code 500 with error
                // "timeout" gives "code：500，msg：timeout".
                showApiError(3, "初始失败", String.format("code：%s，msg：%s", code, error));
            }

            @Override
            public void onProgress(Object... tag) {
            }
        });
    }

    public final void showSplashAd() {
        SplashView splashView = findViewById(R.id.splash_view);
        // onFinish opens MainActivity and then finishes this activity, so pressing Back on the
        // main screen does not return to the splash.
        splashView.show(new AdListener() {
            @Override
            public void onFinish(AdBean adBean) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public final void showApiError(final int scene, final String title, final String error) {
        // Returns early while the activity is finishing, so no dialog is shown and no retry
        // follows.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(error)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismissing is all the button does; the retry itself runs in the dismiss
                        // listener below.
                        d.dismiss();
                    }
                }).setNegativeButton(null, null);
        Dialog dialog = builder.create();
        // With cancel and outside-touch cancel both turned off, the button is the only way to
        // close the dialog and start the retry.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // scene 1: host check, scene 3: user info request
                if (1 == scene) {
                    checkHost();
                } else if (3 == scene) {
                    fetchUserInfo();
                } else {
                    // Any other scene only shows a toast and starts no retry, so the splash screen
                    // stays idle.
                    AdManager.getInstance().showToast("未知错误");
                }
            }
        });
        dialog.show();
    }
}
