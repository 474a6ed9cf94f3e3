/*
 * The callback a presenter uses to ask its view for a loading indicator.
 */
package app.client.core.base;

public interface BaseView {

    void showLoading(int type);
}
