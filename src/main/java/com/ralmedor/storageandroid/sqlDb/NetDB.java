/*
 * Copies the signed-in member's server data into the local tables through a chain of list
 * requests: rooms, then labels, types and goods. Each Step's save deletes the member's rows for
 * its table, inserts the answer's rows, and only then starts the next request, so a table is
 * fetched only after the one before it was stored. A failed request, a status-false answer or an
 * exception in save is logged through HError and ends the chain there. The DataLoad reload and the
 * events happen only when the goods step finishes.
 */
package com.ralmedor.storageandroid.sqlDb;

import android.content.Context;

import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.storageandroid.event.UserInfoEvent;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HGoods;
import com.ralmedor.storageandroid.network.HLabel;
import com.ralmedor.storageandroid.network.HRoom;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.network.HTypes;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel_Helper;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel_Helper;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel_Helper;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModelDb;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModel_Helper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络数据同步: the signed-in member's rooms, labels, types and goods from the server replace the
 * member's local rows, one after the other; DataLoad's lists are reloaded once at the end. A goods
 * row that can't be read is reported and left out.
 */
public class NetDB {

    /**
     * Starts the chain with the rooms request; everything after it runs in the Step listeners as
     * answers come in.
     */
    public static void loadNetWorKData(final Context context) {
        HRoom.GetDataList(context, new Step(context, "Room") {
            @Override
            void save(JSONArray rows) throws Exception {
                RoomModel_Helper helper = new RoomModel_Helper(context);
                // Clearing by member uid before inserting lets rows deleted on the server
                // disappear locally, while other members' rows stay.
                helper.DeleteByWhere("memberid=?", member(context), null);
                for (int i = 0; i < rows.length(); i++) {
                    helper.Insert(RoomModelDb.NetToModel(rows.getJSONObject(i)), null);
                }
                // Started inside save, so an exception above skips it and the chain stops at
                // rooms.
                HLabel.GetDataList(context, labels(context));
            }
        });
    }

    private static Step labels(final Context context) {
        return new Step(context, "Label") {
            @Override
            void save(JSONArray rows) throws Exception {
                LabelModel_Helper helper = new LabelModel_Helper(context);
                helper.DeleteByWhere("memberid=?", member(context), null);
                for (int i = 0; i < rows.length(); i++) {
                    helper.Insert(LabelModelDb.NetToModel(rows.getJSONObject(i)), null);
                }
                HTypes.GetDataList(context, types(context));
            }
        };
    }

    private static Step types(final Context context) {
        return new Step(context, "Types") {
            @Override
            void save(JSONArray rows) throws Exception {
                TypesModel_Helper helper = new TypesModel_Helper(context);
                helper.DeleteByWhere("memberid=?", member(context), null);
                for (int i = 0; i < rows.length(); i++) {
                    helper.Insert(TypesModelDb.NetToModel(rows.getJSONObject(i)), null);
                }
                // The same all-blank arguments that NetworkTest's GetList calls use to list every
                // goods row of the member.
                HGoods.GetList("", "", "", -1, -1, "", -1, context, goods(context));
            }
        };
    }

    private static Step goods(final Context context) {
        return new Step(context, "Goods") {
            @Override
            void save(JSONArray rows) throws Exception {
                GoodsModel_Helper helper = new GoodsModel_Helper(context);
                helper.DeleteByWhere("memberid=?", member(context), null);
                for (int i = 0; i < rows.length(); i++) {
                    GoodsModel model = GoodsModelDb.NetToModel(rows.getJSONObject(i));
                    // NetToModel may give null for a row; that row is logged as
                    // NetDB_Goods_Error_04 with its raw JSON, and the loop goes on with the next
                    // one.
                    if (model != null) {
                        helper.Insert(model, null);
                    } else {
                        HError.AddError(context, "", "NetDB_Goods_Error_04", rows.getJSONObject(i).toString());
                    }
                }
                // Runs only after the last table is stored, so the reloaded lists see all four
                // tables; the two events are posted afterwards, in this order.
                DataLoad.ReloadData(context);
                EventBus.getDefault().post(new UserInfoEvent("loadRoomSuccess"));
                EventBus.getDefault().post(new UserInfoEvent("success"));
            }
        };
    }

    /**
     * A one-element argument array for the single ? in memberid=?, read from HToken when each step
     * saves.
     */
    private static String[] member(Context context) {
        return new String[]{HToken.getMemberUid(context)};
    }

    /**
     * One list request: a status-true answer's data rows go to save, anything else is reported.
     */
    private abstract static class Step implements DisposeDataListener {
        private final Context context;
        /**
         * Table name put into the error codes, e.g. Goods gives NetDB_Goods_Error_01 to _03.
         */
        private final String name;

        Step(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        abstract void save(JSONArray rows) throws Exception;

        @Override
        public void onSuccess(Object responseObj) {
            JSONObject res = (JSONObject) responseObj;
            try {
                // A missing status or data key throws a JSONException, which lands in the catch
                // below like an exception from save.
                if (res.getBoolean("status")) {
                    save(res.getJSONArray("data"));
                } else {
                    // Status false gives code _03 with the server's message; if the message key is
                    // absent, that throw is logged as _02 instead.
                    HError.AddError(context, "", "NetDB_" + name + "_Error_03", res.getString("message"));
                }
            } catch (Exception ex) {
                HError.AddError(context, "", "NetDB_" + name + "_Error_02", ex.toString());
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // String.valueOf turns a null reason into the text null instead of throwing.
            HError.AddError(context, "", "NetDB_" + name + "_Error_01", String.valueOf(reasonObj));
        }
    }
}
