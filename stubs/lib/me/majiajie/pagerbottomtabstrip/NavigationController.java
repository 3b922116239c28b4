// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which Maven Central does not serve.
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

/**
 * Keeps which tab is checked (the first one at start) and tells the listeners when the user checks
 * another.
 */
public class NavigationController {

    private final List<PageNavigationView.Tab> tabs = new ArrayList<>();
    private final List<SimpleTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    NavigationController() {
    }

    void addTab(PageNavigationView.Tab tab) {
        tabs.add(tab);
    }

    public void addSimpleTabItemSelectedListener(SimpleTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Checks the tab at index as a tap does, telling the listeners.
     */
    public void setSelect(int index) {
        select(index);
    }

    void select(int index) {
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setChecked(i == index);
        }
        if (old >= 0) {
            for (SimpleTabItemSelectedListener listener : listeners) {
                listener.onSelected(index, old);
            }
        }
    }
}
