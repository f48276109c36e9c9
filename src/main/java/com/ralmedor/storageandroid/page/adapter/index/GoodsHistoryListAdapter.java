/*
 * Binds a list of GoodsModel records to RecyclerView rows that show a thumbnail, a title, an end
 * date and a label name. The constructor or SetData supplies the list, and getItemCount and
 * getItemViewType size and type the rows. onCreateViewHolder inflates the single layout, and
 * onBindViewHolder fills each recycled holder from the record at that position. The label name is
 * found by scanning the shared DataLoad.labelList through filterList, using a Filter that compares
 * ids. Row taps are passed as positions to the listener given to setOnItemClickListener.
 */
package com.ralmedor.storageandroid.page.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.baselibrary.utils.sizeUtil;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品历史列表
 */
public class GoodsHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener; // 点击监听接口
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied. Each bind and getItemCount read it, so it must not be null.
     */
    private List<GoodsModel> list;

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener {
        void onitemClick(int position);
    }

    /**
     * 设置点击监听事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GoodsHistoryListAdapter(Context context, List<GoodsModel> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 赋值
     */
    public void SetData(List<GoodsModel> objects) {
        // Only swaps the reference. The caller must still notify the adapter, for example with
        // notifyDataSetChanged, before the RecyclerView rebinds its rows with the new items.
        list = objects;
    }

    /**
     * item类型
     */
    public enum ItemType {
        /**
         * Only one row type exists, so every row uses the same holder class and layout.
         */
        CENTER
    }

    /**
     * ViewHolder
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        TextView txtlabel;
        TextView txtdate;
        ImageView dateImg;
        ImageView labelImg;
        ImageView imgHeader;
        TextView txttime;

        /**
         * Looks up the row views once for each inflated layout, so that binding can reuse them.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.item_raw_title);
            txtlabel = itemView.findViewById(R.id.item_raw_label);
            txtdate = itemView.findViewById(R.id.item_raw_date);

            labelImg = itemView.findViewById(R.id.item_raw_label_img);
            dateImg = itemView.findViewById(R.id.item_raw_date_img);
            imgHeader = itemView.findViewById(R.id.img_header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType always returns this ordinal, so a holder is created here for every row.
        // Any other type would leave it null.
        if (viewType == ItemType.CENTER.ordinal())
            holder = new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods_history, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;
            final String labelId = list.get(position).labelId;
            String enddate = list.get(position).enddate;
            String img = list.get(position).img;

            // An item with an image gets a 60dp thumbnail, and one without gets the 24dp noimg
            // placeholder. Both branches set the size because a recycled holder may still carry
            // the size from the other branch.
            if (!StringUtils.isNull(img)) {
                // img may hold several comma-separated addresses. Only the first is loaded, with
                // the resize query appended, so "a,b" loads a plus the query, and a single "a"
                // also gets the query.
                if (img.split(",").length > 1) {
                    img = img.split(",")[0] + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                } else {
                    img = img + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                }
                //重新设置图片
                ViewGroup.LayoutParams layoutParams = ((RecyclerViewHolder) holder).imgHeader.getLayoutParams();
                layoutParams.height = sizeUtil.dip2px(mContext, 60);
                layoutParams.width = sizeUtil.dip2px(mContext, 60);
                ((RecyclerViewHolder) holder).imgHeader.setLayoutParams(layoutParams);

                // DiskCacheStrategy.ALL keeps both the original and the resized image in Glide's
                // disk cache, and dontAnimate turns off the crossfade when the image arrives.
                Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(((RecyclerViewHolder)holder).imgHeader);
            } else {
                //重新设置图片
                ViewGroup.LayoutParams layoutParams = ((RecyclerViewHolder) holder).imgHeader.getLayoutParams();
                layoutParams.height = sizeUtil.dip2px(mContext, 24);
                layoutParams.width = sizeUtil.dip2px(mContext, 24);
                ((RecyclerViewHolder) holder).imgHeader.setLayoutParams(layoutParams);

                Glide.with(mContext).load(R.mipmap.noimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(((RecyclerViewHolder)holder).imgHeader);
            }

            // Both the icon and the text are toggled in each branch, so a reused row never keeps
            // the previous item's date.
            if (!StringUtils.isNull(enddate)) {
                ((RecyclerViewHolder) holder).dateImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).txtdate.setVisibility(View.VISIBLE);
                // The raw end date passes through FormatDate and then formatDate before it is
                // shown.
                enddate = dateUtils.FormatDate(enddate);
                enddate = dateUtils.formatDate(enddate);
                ((RecyclerViewHolder) holder).txtdate.setText(enddate);
            } else {
                ((RecyclerViewHolder) holder).dateImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtdate.setVisibility(View.GONE);
            }

            // Picks the label whose id is this item's labelId. Its title is shown, and the label
            // row is hidden when nothing matches.
            List<LabelModel> label = filterList(DataLoad.labelList, new Filter<String>() {
                @Override
                public boolean match(String s) {
                    // A label matches when its id equals this item's labelId.
                    return s.equals(labelId);
                }
            });
            // Only the first matching label is shown. Both views are toggled in each branch
            // because holders are reused.
            if (label.size() > 0) {
                ((RecyclerViewHolder) holder).labelImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).txtlabel.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).txtlabel.setText(label.get(0).title);
            } else {
                ((RecyclerViewHolder) holder).labelImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtlabel.setVisibility(View.GONE);
            }

            ((RecyclerViewHolder) holder).txttitle.setText(title);
        }

        // RecyclerView设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position that was captured when this row was bound.
                    listener.onitemClick(position);
                }
            }
        });
    }

    /**
     * 创建一个回调接口
     */
    public interface Filter<T> {
        boolean match(T t);
    }

    /**
     * 数组筛选
     */
    public static List<LabelModel> filterList(List<LabelModel> sourceList, Filter<String> filter) {
        // Builds a new list of each label in sourceList whose id the filter accepts, in source
        // order. An empty source gives an empty list.
        List<LabelModel> arrayList = new ArrayList<LabelModel>();
        for (LabelModel temp : sourceList) {
            if (filter.match(temp.id)) {
                arrayList.add(temp);
            }
        }
        return arrayList;
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list is current, including one set through SetData.
        return list.size();
    }

    /**
     * 重写此方法，根据需要，为比如recyclerview设置格式。
     */
    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

}
