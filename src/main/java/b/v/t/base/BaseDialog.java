/*
 * Base title-less dialog that calls setupViews each time a layout is set, can make its window
 * transparent and full width, and can show a loading dialog above itself.
 */
package b.v.t.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import b.v.t.com.view.LoadingProgress;

public abstract class BaseDialog extends Dialog {

    public LoadingProgress loadingProgress;

    public BaseDialog(Context context) {
        super(context);
        // Must come before any content is set, because Android rejects feature requests after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract void setupViews();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView, so setupViews can find views in the new layout.
        setupViews();
    }

    public void initWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width fills the screen and height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showLoading(String message) {
        // Dismissing first keeps at most one loading dialog open.
        hideLoading();
        loadingProgress = new LoadingProgress(getContext());
        loadingProgress.showMessage(message);
    }

    public void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }
}
