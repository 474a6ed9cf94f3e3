// Stand-in for the Umeng analytics SDK: page collection mode is accepted and ignored.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
