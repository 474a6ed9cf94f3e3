/*
 * Base activity that paints the status bar white in onCreate when whiteSystemBar is set, and calls
 * initViews once the subclass's onCreate has finished.
 */
package b.v.t.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean whiteSystemBar;

    public abstract void initViews();

    /**
     * Has effect only when called before super.onCreate, since that is the only place the flag is
     * read.
     */
    public void setSystemBarTintWhiteColor(boolean white) {
        whiteSystemBar = white;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (whiteSystemBar) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Runs once the subclass's onCreate has set the content view.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
    }
}
