// Stand-in for BannerViewPager 3.1.x (com.zhpan.bannerview), which Maven Central does not serve.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getLayoutId(viewType) for each page, wraps it with createViewHolder and binds the
 * page's data through onBind. BannerViewPager hands it the data and the page click listener.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> mData = new ArrayList<>();
    private BannerViewPager.OnPageClickListener mPageClickListener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 only accepts pages that fill it.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        onBind(holder, mData.get(position), position, mData.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getBindingAdapterPosition();
                if (mPageClickListener != null && clicked != RecyclerView.NO_POSITION) {
                    mPageClickListener.onPageClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        mPageClickListener = listener;
    }

    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    public abstract VH createViewHolder(@NonNull View itemView, int viewType);

    public abstract int getLayoutId(int viewType);
}
