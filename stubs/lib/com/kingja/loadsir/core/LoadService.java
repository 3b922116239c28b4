// Stand-in for LoadSir (com.kingja.loadsir), which Maven Central does not serve.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a container in the target's place in its parent; the container holds the target and shows
 * either the target (SuccessCallback) or one state's layout. Tapping a state's layout calls onReload.
 */
public class LoadService<T> {

    private final View target;
    private final FrameLayout container;
    private final Callback.OnReloadListener onReloadListener;
    private final Convertor<T> convertor;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor,
                List<Callback> callbacks, Class<? extends Callback> defaultCallback) {
        this.onReloadListener = onReloadListener;
        this.convertor = convertor;
        for (Callback callback : callbacks) {
            this.callbacks.put(callback.getClass(), callback);
        }
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            this.target = content.getChildAt(0);
        } else {
            this.target = (View) target;
        }
        ViewGroup parent = (ViewGroup) this.target.getParent();
        int index = parent.indexOfChild(this.target);
        ViewGroup.LayoutParams params = this.target.getLayoutParams();
        parent.removeViewAt(index);
        container = new FrameLayout(this.target.getContext());
        container.addView(this.target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        showCallback(defaultCallback);
    }

    /**
     * LoadSir's LoadService also has public showCallback and showSuccess; this stub changes state
     * only here, through the convertor.
     */
    public void showWithConvertor(T t) {
        showCallback(convertor.map(t));
    }

    /**
     * This switch runs on the calling thread and does not check that the state was registered,
     * unlike LoadSir, which posts the switch to the main thread when called off it and throws
     * IllegalArgumentException for an unregistered state.
     */
    private void showCallback(Class<? extends Callback> callback) {
        boolean success = callback == SuccessCallback.class;
        View shown = success ? null : viewOf(callback);
        target.setVisibility(success ? View.VISIBLE : View.GONE);
        for (View view : views.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    private View viewOf(Class<? extends Callback> type) {
        View view = views.get(type);
        if (view == null) {
            view = callbacks.get(type).createView(container.getContext(), container);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReloadListener.onReload(v);
                }
            });
            container.addView(view);
            views.put(type, view);
        }
        return view;
    }
}
