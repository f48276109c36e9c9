/*
 * Holds the footer row of the photo list and puts the given text into its footer text view.
 */
package com.ralmedor.storageandroid.page.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.storageandroid.R;

public class PhotoListFooterViewHolder extends RecyclerView.ViewHolder {
    TextView itemFooter;

    public PhotoListFooterViewHolder(View itemView) {
        super(itemView);
        itemFooter = itemView.findViewById(R.id.txt_item_footer);
    }

    /**
     * Sets the footer text each time the holder is bound, which replaces any text from an earlier
     * bind.
     */
    public void showData(String texts){
        itemFooter.setText(texts);
    }
}
