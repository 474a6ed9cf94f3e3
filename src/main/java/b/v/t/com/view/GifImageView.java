/*
 * ImageView whose measured size can be fixed in pixels through setImageSize.
 */
package b.v.t.com.view;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public int imageWidth;
    public int imageHeight;

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * The size it measures to; a size that is not positive (such as WRAP_CONTENT) follows the image.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Forces a new measure pass so the new size applies at once.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive width is forced with EXACTLY; otherwise the parent's size becomes an AT_MOST
        // cap, so a parent spec of EXACTLY 500 with imageWidth 0 lets the image measure up to 500.
        widthMeasureSpec = imageWidth > 0 ? MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        heightMeasureSpec = imageHeight > 0 ? MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
