/*
 * Text title for a MagicIndicator navigator, which calls onSelected and onDeselected as the pages
 * change; the view switches its colour and weight in response.
 */
package b.v.t.game.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import b.v.t.com.bean.Tabs;

import com.neutral.electric.forsake.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title in the main tab strip; the selected one is drawn bold in the accent colour.
 */
public class TabView extends TextView implements IPagerTitleView {

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The size is in scaled pixels, the unit setTextSize(float) uses.
        setTextSize(16);
        // Starts in the deselected style, so every title is styled before the navigator reports a
        // selection.
        onDeselected(0, 0);
    }

    public void setTab(Tabs tab) {
        setText(tab.getName());
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(getResources().getColor(R.color.tab_selected));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(getResources().getColor(R.color.tab_normal));
        setTypeface(Typeface.DEFAULT);
    }
}
