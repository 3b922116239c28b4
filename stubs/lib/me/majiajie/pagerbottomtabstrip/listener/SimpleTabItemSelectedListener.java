// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which Maven Central does not serve.
package me.majiajie.pagerbottomtabstrip.listener;

public interface SimpleTabItemSelectedListener {

    /**
     * Called when another tab is checked.
     */
    void onSelected(int index, int old);
}
