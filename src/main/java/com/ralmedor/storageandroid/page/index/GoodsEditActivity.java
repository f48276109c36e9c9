/*
 * Shows a form for adding or editing one goods record and saves it first to the server, then to
 * the local database. onCreate picks add or edit mode from whether a uid extra was passed. It then
 * loads or creates the model and fills the fields and the room and label spinners, whose position
 * 0 means no choice. save checks the title and expiry date, copies the form into the same model,
 * stamps the times and sends it through HGoods. The inner Saved listener then writes the model
 * locally and closes the screen only when both the server and the local write succeed.
 */
package com.ralmedor.storageandroid.page.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmedor.baselibrary.assembly.toast.HToast;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.model.StaticModel;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HGoods;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加/编辑物品: a new goods of the given type ("0" item, "1" book, "2" medicine) when model is
 * null, else the model edited.
 */
public class GoodsEditActivity extends BaseActivity {
    /**
     * Shared by onCreate, save and Saved. The values set in save are the ones Saved writes
     * locally, and on add this includes the server id set there.
     */
    private GoodsModel model;
    private boolean isAdd;
    /**
     * Kept so that a spinner position p above 0 maps back to element p - 1 of the same list the
     * spinner was built from.
     */
    private List<RoomModel> rooms;
    private List<LabelModel> labels;
    private EditText titleEdit, numEdit, enddateEdit, remarksEdit;
    private Spinner roomSpinner, labelSpinner;

    public static void start(Context context, GoodsModel model, String type) {
        Intent intent = new Intent(context, GoodsEditActivity.class);
        // A null uid is what onCreate reads as add mode.
        intent.putExtra("uid", model == null ? null : model.uid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        super.loadwindow();
        String uid = getIntent().getStringExtra("uid");
        isAdd = uid == null;
        model = isAdd ? new GoodsModel() : GoodsModelDb.GetModel(this, uid);
        if (isAdd) {
            // Only an add reads the type extra; an edit keeps the stored type.
            model.type = Integer.parseInt(getIntent().getStringExtra("type"));
        }
        // A negative type is clamped to index 0, so it shows the first type's title.
        String typeName = new StaticModel().getSysTypesList().get(Math.max(0, model.type)).title;
        ((TextView) findViewById(R.id.edit_page_title)).setText((isAdd ? "添加" : "编辑") + typeName);

        titleEdit = findViewById(R.id.edit_title);
        numEdit = findViewById(R.id.edit_num);
        enddateEdit = findViewById(R.id.edit_enddate);
        remarksEdit = findViewById(R.id.edit_remarks);
        roomSpinner = findViewById(R.id.spinner_room);
        labelSpinner = findViewById(R.id.spinner_label);

        DataLoad.LoadData(this);
        rooms = DataLoad.getRoomListNow(this);
        labels = DataLoad.getLabelListNow(this);
        List<String> roomNames = new ArrayList<>();
        roomNames.add("不选择");
        int roomAt = 0;
        for (int i = 0; i < rooms.size(); i++) {
            roomNames.add(rooms.get(i).title);
            // Offset by one for "不选择" at position 0. If model.roomId equals rooms.get(2).id,
            // roomAt is 3; with no match, for example an empty roomId, the spinner stays at 0.
            if (rooms.get(i).id.equals(model.roomId)) roomAt = i + 1;
        }
        List<String> labelNames = new ArrayList<>();
        labelNames.add("不选择");
        int labelAt = 0;
        for (int i = 0; i < labels.size(); i++) {
            labelNames.add(labels.get(i).title);
            if (labels.get(i).id.equals(model.labelId)) labelAt = i + 1;
        }
        roomSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, roomNames));
        labelSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labelNames));
        roomSpinner.setSelection(roomAt);
        labelSpinner.setSelection(labelAt);

        titleEdit.setText(model.title);
        // A new goods starts with a count of 1.
        numEdit.setText(isAdd ? "1" : String.valueOf(model.num));
        enddateEdit.setText(StringUtils.isNull(model.enddate) ? "" : dateUtils.formatDate(model.enddate));
        remarksEdit.setText(model.remarks);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        if (title.isEmpty()) {
            HToast.showText(this, "请输入名称");
            return;
        }
        String enddate = enddateEdit.getText().toString().trim();
        try {
            // The parsed value is discarded. The call only lets an unreadable date raise
            // ParseException and stop the save before the model is changed.
            if (!enddate.isEmpty()) dateUtils.formatDate(dateUtils.FormatDate(enddate), "yyyy");
        } catch (ParseException e) {
            HToast.showText(this, "请输入正确的到期日期");
            return;
        }
        model.title = title;
        // An empty count field stores 0.
        model.num = StringUtils.isNull(numEdit.getText().toString()) ? 0 : Integer.parseInt(numEdit.getText().toString().trim());
        model.enddate = enddate.isEmpty() ? "" : dateUtils.FormatDate(enddate);
        model.remarks = remarksEdit.getText().toString();
        int roomAt = roomSpinner.getSelectedItemPosition();
        // Position 0 stores an empty id; position 3 stores rooms.get(2).id.
        model.roomId = roomAt > 0 ? rooms.get(roomAt - 1).id : "";
        int labelAt = labelSpinner.getSelectedItemPosition();
        model.labelId = labelAt > 0 ? labels.get(labelAt - 1).id : "";
        // One timestamp serves as updatedate and, on add, as createdate, so both match for a new
        // goods.
        String now = new SimpleDateFormat(dateUtils.STORED).format(new Date());
        model.updatedate = now;

        if (isAdd) {
            model.uid = HToken.getGuid(this);
            model.memberid = HToken.getMemberUid(this);
            model.createdate = now;
            // The errcode prefix gets _01 on a request failure, _02 on a failed local write and
            // _03 on an unreadable response.
            HGoods.AddGoods(model, this, new Saved("GoodsEdit_Add_Error"));
        } else {
            HGoods.EditGoods(model, this, new Saved("GoodsEdit_Edit_Error"));
        }
    }

    /**
     * The server's answer: on status true the goods is stored locally and the screen closes.
     */
    private class Saved implements DisposeDataListener {
        private final String errcode;

        Saved(String errcode) {
            this.errcode = errcode;
        }

        @Override
        public void onSuccess(Object responseObj) {
            JSONObject res = (JSONObject) responseObj;
            try {
                // A rejected save shows the server message and leaves the local data and the
                // screen unchanged.
                if (!res.getBoolean("status")) {
                    HToast.showText(GoodsEditActivity.this, res.getString("message"));
                    return;
                }
                boolean saved;
                if (isAdd) {
                    // The id is set before the insert so the local row holds the server's id. A
                    // missing data object or id raises an exception that is caught below.
                    model.id = res.getJSONObject("data").getString("id");
                    saved = GoodsModelDb.Insert(GoodsEditActivity.this, model, null);
                } else {
                    saved = GoodsModelDb.Update(GoodsEditActivity.this, model, null);
                }
                // The screen closes only after the local write succeeds; otherwise it stays open
                // with the form intact.
                if (saved) {
                    finish();
                } else {
                    HToast.showText(GoodsEditActivity.this, "保存失败");
                    HError.AddError(GoodsEditActivity.this, GoodsModelDb.getParams(GoodsEditActivity.this, model), errcode + "_02");
                }
            } catch (Exception ex) {
                HToast.showText(GoodsEditActivity.this, "保存失败");
                HError.AddError(GoodsEditActivity.this, "", errcode + "_03", ex.toString());
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            HToast.showText(GoodsEditActivity.this, "保存失败");
            HError.AddError(GoodsEditActivity.this, "", errcode + "_01", String.valueOf(reasonObj));
        }
    }
}
