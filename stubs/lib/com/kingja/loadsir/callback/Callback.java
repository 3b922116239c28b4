// Stand-in for LoadSir (com.kingja.loadsir), which Maven Central does not serve.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page state (loading, empty, error...): onCreateView names the layout LoadSir shows for it.
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    /**
     * Inflates this state's layout for a LoadService (each service gets its own view).
     */
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }
}
