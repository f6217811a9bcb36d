/*
 * Gives RecyclerView adapters a shared item list, a row click callback, and a holder with typed
 * view lookup. Subclasses supply only the row layout and the binding of one item. Click handling
 * is wired once per holder when it is created.
 */
package com.braviria.viedoplay.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器的基类：持有数据，子类只负责一行的布局和绑定
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    private OnRecyclerViewItemClickListen mItemClickListen;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        // A null list becomes an empty ArrayList, so getItemCount returns zero instead of
        // throwing.
        this.mList = list == null ? new ArrayList<T>() : list;
    }

    public interface OnRecyclerViewItemClickListen {
        void onItemClickListen(View view, int position);
    }

    public void setOnRecyclerViewItemClickListen(OnRecyclerViewItemClickListen listen) {
        this.mItemClickListen = listen;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
        // The click handler is set once per created holder and reads mItemClickListen at click
        // time. A listener set after rows already exist still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListen != null) {
                    // getAdapterPosition gives the row's current position, not the one it was
                    // bound at. It can be NO_POSITION (-1) while the adapter is updating.
                    mItemClickListen.onItemClickListen(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindItem(holder, getItem(position));
    }

    protected abstract int getItemLayoutId();

    protected abstract void onBindItem(ViewHolder holder, T item);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int id) {
            // The generic return lets callers assign without a cast. The type is only checked at
            // the assignment, which throws ClassCastException on a mismatch.
            return itemView.findViewById(id);
        }
    }
}
