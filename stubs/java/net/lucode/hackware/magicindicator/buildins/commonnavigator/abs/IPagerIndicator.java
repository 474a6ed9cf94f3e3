// Stand-in for MagicIndicator (a UI library served only from a Git host): the tab indicator type.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * No members, unlike the library's scroll and position callbacks.
 */
public interface IPagerIndicator {
}
