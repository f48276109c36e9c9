/*
 * Binds GoodsModel records to RecyclerView rows that show a title, a quantity, an end date, a
 * countdown text and an optional thumbnail with a shelf-life bar. On each bind, onBindViewHolder
 * reads three settings from HSetting. getPattern picks the tall image layout or the compact one,
 * isSurplusTime picks whether the countdown shows days, the end month or the end year, and
 * getFirstShow picks whether the quantity or the countdown box is shown. The end date sets the
 * countdown text, its colour and the bar backgrounds, and it decides whether the new tag may
 * appear. Taps reach the listener as the bound position.
 */
package com.ralmedor.storageandroid.page.adapter.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.baselibrary.utils.sizeUtil;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HSetting;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 货品列表
 */
public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener; // 点击监听接口
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied. Binding and getItemCount read it directly.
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

    /**
     * Caches the inflater from the given context. The same context is later used for dp
     * conversion, settings lookups, resources and Glide.
     */
    public GoodsListAdapter(Context context, List<GoodsModel> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 赋值
     */
    public void SetData(List<GoodsModel> objects) {
        // Replaces the reference only. Notify the adapter afterwards so that visible rows are
        // rebound from the new list.
        list = objects;
    }

    /**
     * item类型
     */
    public enum ItemType {
        /**
         * The single row type. getItemViewType always returns its ordinal.
         */
        CENTER
    }

    /**
     * ViewHolder
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView labelImg;
        TextView txtlabel;
        LinearLayout itemRawLayout;
        LinearLayout imgBoxLayout;
        LinearLayout lineLayout;
        LinearLayout rightBoxLayout;
        TextView txttitle;
        TextView txtnum;
        TextView txtdate;
        TextView txtnew;
        TextView txtfirst;
        TextView txttime;
        View progressbar;
        View progressbarTotal;
        ImageView numImg;
        ImageView dateImg;
        ImageView firstImg;
        ImageView imgHeader;

        /**
         * Finds the row views once for each inflated layout, so that binding only sets their
         * content, size and visibility.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imgBoxLayout = itemView.findViewById(R.id.item_raw_img_box);
            lineLayout = itemView.findViewById(R.id.line_layout);
            itemRawLayout = itemView.findViewById(R.id.item_raw);
            rightBoxLayout = itemView.findViewById(R.id.right_box_layout);
            txttitle = itemView.findViewById(R.id.item_raw_title);
            txtnum = itemView.findViewById(R.id.item_raw_num);
            txtdate = itemView.findViewById(R.id.item_raw_date);
            txtnew = itemView.findViewById(R.id.item_raw_new);
            txttime = itemView.findViewById(R.id.item_raw_time);
            numImg = itemView.findViewById(R.id.item_raw_num_img);
            dateImg = itemView.findViewById(R.id.item_raw_date_img);
            imgHeader = itemView.findViewById(R.id.img_header);
            progressbar = itemView.findViewById(R.id.item_raw_progressbar);
            progressbarTotal = itemView.findViewById(R.id.item_raw_progressbar_total);
            firstImg = itemView.findViewById(R.id.item_raw_first_img);
            txtfirst = itemView.findViewById(R.id.item_raw_first);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType always yields this ordinal, so a holder is always inflated here.
        if (viewType == ItemType.CENTER.ordinal())
            holder = new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;
            // num is turned into text up front, so the checks below treat it as a string, for
            // example comparing it with "0".
            String num = String.valueOf(list.get(position).num);
            final String labelId = list.get(position).labelId;
            String productiondate = list.get(position).productiondate;
            String enddate = list.get(position).enddate;
            String createdate = list.get(position).createdate;
            String img = list.get(position).img;

            // Pattern 0 is the tall layout: a thumbnail, the shelf-life bar, an 80dp row and a
            // 60dp right box. Any other value gives a 55dp compact row with the image box and bars
            // hidden and a wrap_content right box. Each branch sets every size and visibility it
            // touches because holders are recycled across items and across setting changes.
            if (HSetting.getPattern(mContext) == 0) {
                if (!StringUtils.isNull(img)) {
                    // Only the first of several comma-separated image addresses is loaded, with
                    // the resize query appended. An item without an image gets the 24dp noimg
                    // placeholder instead of the 60dp thumbnail.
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

                    Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(((RecyclerViewHolder)holder).imgHeader);
                } else {
                    //重新设置图片
                    ViewGroup.LayoutParams layoutParams = ((RecyclerViewHolder) holder).imgHeader.getLayoutParams();
                    layoutParams.height = sizeUtil.dip2px(mContext, 24);
                    layoutParams.width = sizeUtil.dip2px(mContext, 24);
                    ((RecyclerViewHolder) holder).imgHeader.setLayoutParams(layoutParams);

                    Glide.with(mContext).load(R.mipmap.noimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(((RecyclerViewHolder)holder).imgHeader);
                }

                ((RecyclerViewHolder) holder).lineLayout.setVisibility(View.VISIBLE);
                //计算process
                ViewGroup.LayoutParams progressbarLayoutParams = ((RecyclerViewHolder) holder).progressbar.getLayoutParams();
                // The inner bar width comes from dateUtils.getProgressbar, which is given 260 as
                // its last argument, and the result is cast to int. The production date is the
                // start when it exists, the creation date is used when it is missing, and without
                // an end date the width is 0.
                if (!StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)) {
                    int progress = (int) dateUtils.getProgressbar(mContext, productiondate, enddate, 260);
                    progressbarLayoutParams.width = progress;
                } else if (StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)) {
                    int progress = (int) dateUtils.getProgressbar(mContext, createdate, enddate, 260);
                    progressbarLayoutParams.width = progress;
                } else {
                    // A zero width leaves no visible fill, while the outer bar stays shown.
                    progressbarLayoutParams.width = 0;
                }
                ((RecyclerViewHolder) holder).progressbar.setLayoutParams(progressbarLayoutParams);
                ((RecyclerViewHolder) holder).progressbarTotal.setVisibility(View.VISIBLE);

                //显示图片
                ((RecyclerViewHolder) holder).imgBoxLayout.setVisibility(View.VISIBLE);
                //重新设置整体高度
                ViewGroup.LayoutParams itemRawLayoutParams = ((RecyclerViewHolder) holder).itemRawLayout.getLayoutParams();
                // The tall row is 80dp and its right box is 60dp, both converted from dp to pixels
                // for this device.
                itemRawLayoutParams.height = sizeUtil.dip2px(mContext, 80);
                ((RecyclerViewHolder) holder).itemRawLayout.setLayoutParams(itemRawLayoutParams);

                ((RecyclerViewHolder) holder).lineLayout.setVisibility(View.VISIBLE);
                //重新设置右侧高度
                ViewGroup.LayoutParams rightBoxLayoutParams = ((RecyclerViewHolder) holder).rightBoxLayout.getLayoutParams();
                rightBoxLayoutParams.height = sizeUtil.dip2px(mContext, 60);
                ((RecyclerViewHolder) holder).rightBoxLayout.setLayoutParams(rightBoxLayoutParams);
            } else {
                //重新设置整体高度
                ViewGroup.LayoutParams itemRawLayoutParams = ((RecyclerViewHolder) holder).itemRawLayout.getLayoutParams();
                // The compact row is fixed at 55dp, and the right box reverts to wrap_content so
                // it sizes to its text.
                itemRawLayoutParams.height = sizeUtil.dip2px(mContext, 55);
                ((RecyclerViewHolder) holder).itemRawLayout.setLayoutParams(itemRawLayoutParams);

                //隐藏图片
                ((RecyclerViewHolder) holder).imgBoxLayout.setVisibility(View.GONE);

                //隐藏process
                ((RecyclerViewHolder) holder).progressbarTotal.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).lineLayout.setVisibility(View.GONE);
                //重新设置右侧高度
                ViewGroup.LayoutParams rightBoxLayoutParams = ((RecyclerViewHolder) holder).rightBoxLayout.getLayoutParams();
                rightBoxLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((RecyclerViewHolder) holder).rightBoxLayout.setLayoutParams(rightBoxLayoutParams);
            }

            // newday stays 0 when there is no creation date, and 0 passes the new-tag range check
            // further down, so such an item is tagged new unless it is expired.
            int newday = 0;
            if (!StringUtils.isNull(createdate)) {
                createdate = dateUtils.FormatDate(createdate);
                // FormatDate normalizes the creation date before DiffDay turns it into a day
                // count. Integer.parseInt throws if that text is not a whole number.
                newday = Integer.parseInt(dateUtils.DiffDay("", createdate));
            }
            String timeStr = "";
            // boolcolor becomes 1 only for an expired end date, and a value of 1 keeps the new tag
            // hidden.
            int boolcolor = 0;
            // Read on each bind. A value of 0 switches the countdown text to the end month, 2
            // switches it to the end year, and any other value keeps the day text.
            int diffday = HSetting.isSurplusTime(mContext);
            if (!StringUtils.isNull(enddate)) {
                enddate = dateUtils.FormatDate(enddate);
                // day is treated as the number of days left until the end date: 0 means today, a
                // positive value means still valid and a negative value means past.
                int day = Integer.parseInt(dateUtils.DiffDay("", enddate));
                // Today and 1 to 15 days left use the orange outer bar and hide the inner bar.
                // More than 15 days uses the green outer bar with the green inner bar visible, and
                // a past date uses red. For example, day 10 gives 10天, day 20 gives 20天 with the
                // inner bar shown, and day -3 gives 已过期3天 with boolcolor 1.
                if (day == 0) {
                    timeStr = "今日到期";
                    boolcolor = 0;
                    ((RecyclerViewHolder) holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                    ((RecyclerViewHolder) holder).progressbarTotal.setBackground(drawable);
                    ((RecyclerViewHolder) holder).progressbar.setVisibility(View.GONE);
                } else if (day > 0) {
                    if (day <= 15) {
                        timeStr = day + "天";

                        ((RecyclerViewHolder) holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                        ((RecyclerViewHolder) holder).progressbarTotal.setBackground(drawable);
                        ((RecyclerViewHolder) holder).progressbar.setVisibility(View.GONE);
                    } else {
                        timeStr = day + "天";

                        ((RecyclerViewHolder) holder).txttime.setTextColor(Color.parseColor("#ff8b8a90"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                        ((RecyclerViewHolder) holder).progressbarTotal.setBackground(drawable);
                        Drawable drawableChild = mContext.getResources().getDrawable(R.drawable.item_child_progressbar_green);
                        ((RecyclerViewHolder) holder).progressbar.setBackground(drawableChild);
                        ((RecyclerViewHolder) holder).progressbar.setVisibility(View.VISIBLE);
                    }
                    boolcolor = 0;
                } else {
                    timeStr = "已过期" + Math.abs(day) + "天";

                    boolcolor = 1;
                    ((RecyclerViewHolder) holder).txttime.setTextColor(Color.parseColor("#fffe4d42"));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_red);
                    ((RecyclerViewHolder) holder).progressbarTotal.setBackground(drawable);
                    ((RecyclerViewHolder) holder).progressbar.setVisibility(View.GONE);
                }
                // The month or year replaces only the text. The colour and bars chosen above stay,
                // and the same text goes into both txttime and txtfirst. For example, if
                // formatDate returns 05 for "MM", the text becomes 05月.
                if (diffday == 0) {
                    String currentdate = "";
                    try {
                        // A ParseException is rethrown unchecked, so an end date that cannot be
                        // parsed ends the bind with an exception.
                        currentdate = dateUtils.formatDate(enddate, "MM");
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    timeStr = currentdate + "月";
                    ((RecyclerViewHolder) holder).txttime.setText(timeStr);
                    ((RecyclerViewHolder) holder).txtfirst.setText(timeStr);
                } else if (diffday == 2) {
                    String currentdate = "";
                    try {
                        currentdate = dateUtils.formatDate(enddate, "yyyy");
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    timeStr = currentdate + "年";
                    ((RecyclerViewHolder) holder).txttime.setText(timeStr);
                    ((RecyclerViewHolder) holder).txtfirst.setText(timeStr);
                } else {
                    ((RecyclerViewHolder) holder).txttime.setText(timeStr);
                    ((RecyclerViewHolder) holder).txtfirst.setText(timeStr);
                }

                ((RecyclerViewHolder) holder).dateImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).txtdate.setVisibility(View.VISIBLE);
                // enddate was already normalized by FormatDate above, and formatDate now converts
                // it for the visible date label.
                enddate = dateUtils.formatDate(enddate);
                ((RecyclerViewHolder) holder).txtdate.setText(enddate);
            } else {
                ((RecyclerViewHolder) holder).dateImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtdate.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txttime.setText(timeStr);
                ((RecyclerViewHolder) holder).txtfirst.setText(timeStr);

                // With no end date the time texts are empty and the outer bar falls back to the
                // green background.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                ((RecyclerViewHolder) holder).progressbarTotal.setBackground(drawable);
            }

            // The "new" tag is shown for newday values from -3 to 0, and only when the item is not
            // expired (boolcolor 0). Otherwise it is hidden.
            if (newday > -4 && newday <= 0 && boolcolor == 0) {
                ((RecyclerViewHolder) holder).txtnew.setVisibility(View.VISIBLE);
            } else {
                ((RecyclerViewHolder) holder).txtnew.setVisibility(View.GONE);
            }

            // This block sets the quantity text, but the visibility is decided again by the
            // getFirstShow branch below, so only the text set here lasts.
            if (StringUtils.isNull(num)) {
                ((RecyclerViewHolder) holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtnum.setVisibility(View.GONE);
            } else {
                ((RecyclerViewHolder) holder).numImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder) holder).txtnum.setVisibility(View.VISIBLE);
                String numStr = num + "件";
                ((RecyclerViewHolder) holder).txtnum.setText(numStr);
            }

            // FirstShow 0 shows the quantity unless num is "0", and it hides the countdown box.
            // Any other value hides the quantity, shows the countdown box only when there is an
            // end date, and writes the quantity into txttime in place of the countdown. For
            // example, num 3 gives 3件 and num 0 gives an empty text.
            if (HSetting.getFirstShow(mContext) == 0) {
                if (!StringUtils.isNull(num) && !num.equals("0")) {
                    ((RecyclerViewHolder) holder).numImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).txtnum.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) holder).numImg.setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).txtnum.setVisibility(View.GONE);
                }

                ((RecyclerViewHolder) holder).firstImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtfirst.setVisibility(View.GONE);
            } else {
                ((RecyclerViewHolder) holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder) holder).txtnum.setVisibility(View.GONE);

                // enddate here is either the display-formatted date or the original empty value,
                // so the countdown box follows whether the item has an end date.
                if (!StringUtils.isNull(enddate)) {
                    ((RecyclerViewHolder) holder).firstImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).txtfirst.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) holder).firstImg.setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).txtfirst.setVisibility(View.GONE);
                }

                String numStr = "";
                // A quantity of "0" leaves txttime empty rather than showing 0件.
                if (!StringUtils.isNull(num) && !num.equals("0")) {
                    numStr = num + "件";
                }
                ((RecyclerViewHolder) holder).txttime.setText(numStr);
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
        // Returns a new list of each label whose id the filter accepts, in source order. No match
        // or an empty source gives an empty list.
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
