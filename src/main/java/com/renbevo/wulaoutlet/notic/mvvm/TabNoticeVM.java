/*
 * Defines a view model that adds nothing to BaseViewModel except forwarding the Application.
 */
package com.renbevo.wulaoutlet.notic.mvvm;

import android.app.Application;

import com.renbevo.wula.basic.base.BaseViewModel;

public class TabNoticeVM extends BaseViewModel {
    public TabNoticeVM(Application application) {
        super(application);
    }
}
