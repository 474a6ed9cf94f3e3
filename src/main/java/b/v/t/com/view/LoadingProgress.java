/*
 * Title-less dialog on the dialog_loading layout that sets its text and shows itself in one call.
 */
package b.v.t.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.neutral.electric.forsake.R;

public class LoadingProgress extends Dialog {

    public LoadingProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set in the constructor, so showMessage can find loading_text right away.
        setContentView(R.layout.dialog_loading);
    }

    public void showMessage(String message) {
        ((TextView) findViewById(R.id.loading_text)).setText(message);
        show();
    }
}
