package com.ralmedor.storageandroid.page.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;

import java.util.List;

/**
 * The ViewPager2 pages behind the room tabs: a page a room.
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<RoomModel> list;

    public MyAdapter(Context context, List<RoomModel> list) {
        this.mContext = context;
        this.list = list;
    }

    public void SetData(List<RoomModel> objects) {
        list = objects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = new View(mContext);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setContentDescription(list.get(position).title);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
