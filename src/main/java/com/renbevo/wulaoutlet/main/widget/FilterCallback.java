/*
 * Lets the filter menu clear a panel's choice and read it back as params.
 */
package com.renbevo.wulaoutlet.main.widget;

import java.util.Map;

public interface FilterCallback {
    void resetViewParams();

    Map<String, String> getViewParams();
}
