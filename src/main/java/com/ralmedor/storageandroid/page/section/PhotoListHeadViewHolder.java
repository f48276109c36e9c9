/*
 * Holds a header row of the photo list. The row either shows a text or collapses its whole layout,
 * so one holder type serves rows with and without a header.
 */
package com.ralmedor.storageandroid.page.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.storageandroid.R;

public class PhotoListHeadViewHolder extends RecyclerView.ViewHolder {

    TextView itemHeader;
    LinearLayout item_header_layout;

    public PhotoListHeadViewHolder(View itemView) {

        super(itemView);
        itemHeader = itemView.findViewById(R.id.txt_item_header);
        item_header_layout = itemView.findViewById(R.id.item_header_layout);
    }

    public void render(String texts){
        itemHeader.setText(texts);
        item_header_layout.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden header takes no space. render sets it back to
     * VISIBLE when the holder is reused.
     */
    public void goneLayout(){
        item_header_layout.setVisibility(View.GONE);
    }
}
