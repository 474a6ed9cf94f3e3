// Stand-in for MagicIndicator (a UI library served only from a Git host): the navigator type.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /**
     * The library's navigator also has scroll, attach and data-change callbacks.
     */
    void onPageSelected(int position);
}
