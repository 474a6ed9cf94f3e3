/*
 * TextView that adds only the two-argument constructor used when inflating from XML.
 */
package b.v.t.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomAttributeTextView extends TextView {

    public CustomAttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
