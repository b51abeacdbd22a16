/*
 * A generic RecyclerView adapter over a fixed list. Subclasses name a row layout with layoutId and
 * fill a row with convert. onCreateViewHolder inflates that layout into the hyrecyclerview
 * ViewHolder, and onBindViewHolder hands convert the item at the bound position.
 */
package hyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import hyrecyclerview.base.ViewHolder;

/**
 * Inflates layoutId() for each row and binds each item of the list with convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    /**
     * The given list is kept as is, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private final List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int layoutId();

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching the row to RecyclerView, which uses the parent here only for
        // layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
