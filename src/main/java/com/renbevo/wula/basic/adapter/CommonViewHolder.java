package com.renbevo.wula.basic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row of a CommonAdapter: the row view, its child views looked up once, and the position it
 * shows now.
 */
public class CommonViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(View convertView) {
        mConvertView = convertView;
        // The row view carries its holder so get() can find it again on a recycled row; nothing
        // else may set this view's tag.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates layoutId for a new one.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        // Set on reuse too, since a recycled row now shows another position.
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, which get() cannot tell from absent, so it is searched
            // again next time.
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getViewPosition() {
        return mPosition;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
