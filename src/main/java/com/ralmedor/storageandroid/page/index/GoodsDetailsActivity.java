package com.ralmedor.storageandroid.page.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselibrary.assembly.toast.HToast;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HGoods;
import com.ralmedor.storageandroid.page.section.PhotoListFooterViewHolder;
import com.ralmedor.storageandroid.page.section.PhotoListHeadViewHolder;
import com.ralmedor.storageandroid.page.section.PhotoListItemViewHolder;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 物品详情: the goods' fields and pictures, with edit, delete, a new count and throw away.
 */
public class GoodsDetailsActivity extends BaseActivity {
    private String uid;
    private GoodsModel model;

    public static void start(Context context, GoodsModel model) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("uid", model.uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        super.loadwindow();
        uid = getIntent().getStringExtra("uid");
        DataLoad.LoadData(this);

        findViewById(R.id.btn_edit).setOnClickListener(v -> GoodsEditActivity.start(this, model, String.valueOf(model.type)));
        findViewById(R.id.btn_delete).setOnClickListener(v -> HGoods.DelGoods(uid, this, new Done("Delete") {
            @Override
            boolean local() {
                return GoodsModelDb.Delete(GoodsDetailsActivity.this, uid, null);
            }
        }));
        findViewById(R.id.btn_count).setOnClickListener(v -> {
            String text = ((EditText) findViewById(R.id.edit_count)).getText().toString().trim();
            if (text.isEmpty()) {
                HToast.showText(this, "请输入数量");
                return;
            }
            final int num = Integer.parseInt(text);
            HGoods.EditNumGoods(uid, num, this, new Done("EditNum") {
                @Override
                boolean local() {
                    return GoodsModelDb.editGoodsNum(GoodsDetailsActivity.this, uid, num, null);
                }
            });
        });
        findViewById(R.id.btn_throw).setOnClickListener(v -> HGoods.EditStateGoods(uid, this, new Done("EditState") {
            @Override
            boolean local() {
                return GoodsModelDb.editState(GoodsDetailsActivity.this, uid, null);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        model = DataLoad.getGoodsById(uid, this);
        if (model == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.details_title)).setText(model.title);
        ((TextView) findViewById(R.id.details_state)).setText(model.state == 2 ? "已扔掉" : "");
        ((TextView) findViewById(R.id.details_num)).setText("数量: " + model.num + "件");
        ((TextView) findViewById(R.id.details_enddate)).setText("到期: " + (StringUtils.isNull(model.enddate) ? "未设置" : dateUtils.formatDate(model.enddate)));
        RoomModel room = DataLoad.getRoomById(model.roomId, this);
        ((TextView) findViewById(R.id.details_room)).setText("房间: " + (room == null ? "未设置" : room.title));
        LabelModel label = DataLoad.getLabelById(model.labelId, this);
        ((TextView) findViewById(R.id.details_label)).setText("标签: " + (label == null ? "未设置" : label.title));
        ((TextView) findViewById(R.id.details_remarks)).setText("备注: " + model.remarks);

        List<String> photos = StringUtils.isNull(model.img) ? new ArrayList<>() : Arrays.asList(model.img.split(","));
        RecyclerView photoView = findViewById(R.id.details_photos);
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || position == photos.size() + 1 ? 4 : 1;
            }
        });
        photoView.setLayoutManager(grid);
        photoView.setAdapter(new PhotoAdapter(photos));
    }

    /**
     * A server call on this goods; on status true the local change follows and the screen shows it.
     */
    private abstract class Done implements DisposeDataListener {
        private final String name;

        Done(String name) {
            this.name = name;
        }

        abstract boolean local();

        @Override
        public void onSuccess(Object responseObj) {
            JSONObject res = (JSONObject) responseObj;
            try {
                if (!res.getBoolean("status")) {
                    HToast.showText(GoodsDetailsActivity.this, res.getString("message"));
                } else if (local()) {
                    HToast.showText(GoodsDetailsActivity.this, res.getString("message"));
                    onResume();
                } else {
                    HToast.showText(GoodsDetailsActivity.this, "操作失败");
                    HError.AddError(GoodsDetailsActivity.this, GoodsModelDb.getParamsForDel(GoodsDetailsActivity.this, uid), "GoodsDetails_" + name + "_Error_02");
                }
            } catch (Exception ex) {
                HToast.showText(GoodsDetailsActivity.this, "操作失败");
                HError.AddError(GoodsDetailsActivity.this, "", "GoodsDetails_" + name + "_Error_03", ex.toString());
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            HToast.showText(GoodsDetailsActivity.this, "操作失败");
            HError.AddError(GoodsDetailsActivity.this, "", "GoodsDetails_" + name + "_Error_01", String.valueOf(reasonObj));
        }
    }

    /**
     * 图片列表: a header, a cell a picture, and a footer with the count.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> photos;

        PhotoAdapter(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : position == photos.size() + 1 ? 2 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(GoodsDetailsActivity.this);
            if (viewType == 0) {
                return new PhotoListHeadViewHolder(inflater.inflate(R.layout.item_photo_head, parent, false));
            } else if (viewType == 2) {
                return new PhotoListFooterViewHolder(inflater.inflate(R.layout.item_photo_footer, parent, false));
            }
            return new PhotoListItemViewHolder(inflater.inflate(R.layout.item_photo_list, parent, false), GoodsDetailsActivity.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PhotoListHeadViewHolder) {
                if (photos.isEmpty()) {
                    ((PhotoListHeadViewHolder) holder).goneLayout();
                } else {
                    ((PhotoListHeadViewHolder) holder).render("图片");
                }
            } else if (holder instanceof PhotoListFooterViewHolder) {
                ((PhotoListFooterViewHolder) holder).showData(photos.isEmpty() ? "没有图片" : "共" + photos.size() + "张");
            } else {
                ((PhotoListItemViewHolder) holder).loadData(photos.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            return photos.size() + 2;
        }
    }
}
