/*
 * Callback that reports the index of the page just selected.
 */
package lib.core.common.callback;

public interface OnPageSelectedListener {

    void onPageSelected(int position);
}
