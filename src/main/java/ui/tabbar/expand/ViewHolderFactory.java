/*
 * Creates and binds the adapter's header, footer and empty rows. bindViewHolder receives only the
 * holder, with no position or data. PlaceholderViewHolder wraps a ready-made view for factories
 * that need no binding.
 */
package ui.tabbar.expand;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * header/footer/empty view Factory
 */
public interface ViewHolderFactory {
    /**
     * 占位holder,仅仅作为一个View容器
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*
     * function:创建ViewHolder
     */
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);


    /*
     * function: 将viewHolder绑定到数据上
     */
    void bindViewHolder(RecyclerView.ViewHolder holder);
}
