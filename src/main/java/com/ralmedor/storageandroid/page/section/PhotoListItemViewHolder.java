/*
 * Holds one photo cell of the list. On each bind it sizes the image view to a quarter of the
 * screen width, sets its margins, and then has Glide load the picture URL into it, with every disk
 * cache strategy on and no animation.
 */
package com.ralmedor.storageandroid.page.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralmedor.storageandroid.R;

public class PhotoListItemViewHolder extends RecyclerView.ViewHolder {

    ImageView imgItemList;
    Context _context;

    public PhotoListItemViewHolder(View itemView, Context context) {
        super(itemView);
        _context = context;
        imgItemList = itemView.findViewById(R.id.img_item_list);
    }
    public void loadData(String pic_url){

        // A quarter of the display width in pixels: a 1080 px wide screen gives 270 px per cell.
        // The height stays WRAP_CONTENT.
        int gongge_w = _context.getResources().getDisplayMetrics().widthPixels / 4;
        int margin_size = (int)_context.getResources().getDimension(R.dimen.image_margin);
        //计算
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(gongge_w,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left and bottom margins are set, taken from image_margin. They space each cell
        // from its left neighbour and from the row below.
        linearParams.leftMargin = margin_size;
        linearParams.bottomMargin = margin_size;
        imgItemList.setLayoutParams(linearParams);

        //图片列表
        Glide.with(_context)
                .load(pic_url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgItemList);

    }

}
