/*
 * Shows the home list of goods a page at a time, with room tabs above it, and lets the user
 * filter, sort, search, add goods and scan a code to join a group. Every load reads page `page` of
 * size `pageSize` from DataLoad.LoadGoodsPage into goodslist, which GoodsListAdapter renders. The
 * filter that page honours lives in the static DataLoad.screenModel and DataLoad.Menu*State flags.
 * The menu dialog, the room tabs and the sort dialog rewrite that filter and then reset page to 0
 * before reloading. Pull-to-refresh, load-more, onResume, sort changes and UserInfoEvent
 * broadcasts all share the same page counter and list, and the loading toast is opened and closed
 * by messages posted to mHandler.
 */
package com.ralmedor.storageandroid.page.index;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.scan.HmsScan;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralmedor.baselibrary.assembly.toast.HToast;
import com.ralmedor.baselibrary.assembly.toast.HToastLoading;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.baselibrary.utils.sizeUtil;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.dialog.MenuDialog;
import com.ralmedor.storageandroid.event.UserInfoEvent;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HFamily;
import com.ralmedor.storageandroid.network.HLogin;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.page.LoginActivity;
import com.ralmedor.storageandroid.page.adapter.index.GoodsListAdapter;
import com.ralmedor.storageandroid.page.adapter.index.MyAdapter;
import com.ralmedor.storageandroid.page.mine.MemberPayActivity;
import com.ralmedor.storageandroid.page.search.SearchActivity;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;
import com.ralmedor.storageandroid.utils.BeanCopyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the clickable header views wired in init share one onClick,
 * which tells them apart by view id.
 */
public class IndexFragment extends Fragment implements View.OnClickListener {

    /**
     * 权限的请求码。
     */
    private static final int PERMISSION_REQUEST_CODE = 0X0001;

    /**
     * 默认扫码的请求码。
     */
    private static final int REQUEST_CODE_SCAN_ONE = 0X0001;

    /**
     * Inflated in onCreateView; init looks up every child view from it, so init must run after the
     * inflate.
     */
    private View rootView;
    private RelativeLayout noDataLayout;
    private Activity activity;
    /**
     * Taken once in onCreate and used for every DataLoad, HToken, dialog and activity start in
     * this class; onCreate runs before onCreateView, so init can rely on it.
     */
    private Context context;
    private Fragment _fragment;
    /**
     * Created on first use by dialogStyle and then kept, so later calls only replace its content
     * view.
     */
    private Dialog setDialog = null;
    /**
     * 商品数据集合
     */
    private List<GoodsModel> goodslist = new ArrayList<>();
    /**
     * Built in init around goodslist; code that replaces goodslist with a new list calls SetData
     * so the adapter sees it, while loadData changes the existing list in place.
     */
    private GoodsListAdapter adapter;
    private RecyclerView goodsListView;
    /**
     * 查询分页
     */
    private int page = 0;
    /**
     * Items per page. allpage is allCount / pageSize with integer division, so with 5 goods and
     * pageSize 2 allpage is 2 and pages 0, 1 and 2 can be requested.
     */
    private int pageSize = 2;
    private int allpage = 0;
    /**
     * Snapshot of DataLoad.goodsList's size, taken in init and again on every load-more; 0 when
     * that list is null.
     */
    private int allCount = 0;
    /**
     * 数据加载刷新
     */
    private RefreshLayout refreshLayout;
    /**
     * 排序
     */
    private Dialog setSortDialog = null;
    /**
     * False until the first onResume has finished, which lets onResume tell the first resume from
     * later ones.
     */
    private boolean isload = false;
    /**
     * Built lazily by doMenu and set back to null by each menu callback that dismisses it, so the
     * next open constructs a fresh dialog.
     */
    private MenuDialog menudialog;
    private Dialog setTypesDialog;

    /**
     * Holds the room tabs; hidden when a time or type filter is chosen and shown again for a room
     * filter or for time state -1.
     */
    private LinearLayout tabBoxLyout;
    /**
     * Set by the first onTabSelected call, which returns without loading anything.
     */
    private boolean isloadTab = false;

    /**
     * 菜单数据是否EVENTBUS传过来
     */
    private boolean isLoadEvent = true;

    private RelativeLayout moreLayout;

    /**
     * Current loading toast; case 1 of mHandler replaces it, case 2 dismisses it and clears the
     * field.
     */
    HToastLoading toastloading;

    /**
     * Request code for DefinedActivity; both scan paths in this class start it with this code, and
     * onActivityResult reads its result from the scanResult extra.
     */
    private static final int REQUEST_CODE_DEFINE = 0X0111;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    /**
     * The room list as last read from DataLoad.roomlist; tempRoomList is what the tabs show, with
     * a leading 全部 entry whenever rooms exist.
     */
    private List<RoomModel> roomList = null;
    private List<RoomModel> tempRoomList = new ArrayList<RoomModel>();
    /**
     * Feeds the ViewPager2; TabLayoutMediator makes one tab per entry of tempRoomList, so a tab's
     * position is its index in that list.
     */
    private MyAdapter roomAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and activity are captured once the fragment is attached and reused for its
        // lifetime.
        this.context = this.getContext();
        this.activity = this.getActivity();
        this._fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_index, null);
        // Registration comes before init and is undone in onDestroyView, so events are delivered
        // only while this fragment's views exist.
        EventBus.getDefault().register(this);
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isload flag skips the first resume, because init has already loaded page 0. Later
        // resumes reload from page 0 only while DataLoad.pagename is "index". loadData closes the
        // loading toast through showToast(2, "").
        if (isload && DataLoad.pagename.equals("index")) {
            showToast(1, "正在加载...");
            page = 0;
            refreshLayout.setNoMoreData(false);
            //重新加载数据
            loadData(true, false, false, null);
        }
        isload = true;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView; a recreated view registers again there.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(UserInfoEvent event) {
        // Every UserInfoEvent refreshes the list or the room tabs, the first after creation too.
        if (isLoadEvent) {

            // success reloads the goods list from DataLoad; loadRoomSuccess and dialogRoomSuccess
            // rebuild the room tabs; any other value changes nothing.
            if (event.res.equals("success")) {
                if (HToken.isLogin(context)) {
                    //重新下载商品物品数据
                    DataLoad.LoadGoods(context, "");

                    //判断是否全部加载
                    if (this.page >= allpage) {
                        refreshLayout.setNoMoreData(false);
                    }

                    //加载数据
                    goodslist = DataLoad.LoadGoodsPage(context, this.page, this.pageSize);

                    this.noDataLayout.setVisibility(this.goodslist.size() > 0 ? View.GONE : View.VISIBLE);

                    adapter.SetData(this.goodslist);
                    adapter.notifyDataSetChanged();
                } else {
                    // Logged out: the list is emptied in place and the empty view shown.
                    this.noDataLayout.setVisibility(View.VISIBLE);
                    goodslist.clear();

                    adapter.SetData(this.goodslist);
                    adapter.notifyDataSetChanged();
                }
            } else if (event.res.equals("loadRoomSuccess") || event.res.equals("dialogRoomSuccess")) {
                //加载房间
                if (HToken.isLogin(context)) {
                    roomList = DataLoad.roomlist;
                    // The list type is captured with a Gson TypeToken for
                    // BeanCopyUtil.deepCopyList, and the tabs are rebuilt from the copy it
                    // returns.
                    Type listType = new TypeToken<List<RoomModel>>() {
                    }.getType();
                    tempRoomList = BeanCopyUtil.deepCopyList(roomList, listType);
                    // 全部, with an empty uid, is prepended only when at least one room exists, so
                    // with no rooms there are no tabs at all.
                    if (tempRoomList.size() > 0) {
                        RoomModel roomModel = new RoomModel();
                        roomModel.title = "全部";
                        roomModel.uid = "";
                        tempRoomList.add(0, roomModel);
                    }
                    roomAdapter.SetData(tempRoomList);
                    roomAdapter.notifyDataSetChanged();
                } else {
                    // Logged out: the tabs are emptied by clearing tempRoomList and handing it
                    // back to the adapter.
                    tempRoomList.clear();
                    roomAdapter.SetData(tempRoomList);
                    roomAdapter.notifyDataSetChanged();
                }
            }

        }
        isLoadEvent = true;
    }

    /**
     * 初始化
     */
    private void init() {

        //设置无数据提示
        noDataLayout = rootView.findViewById(R.id.nodata_layout);
        tabLayout = rootView.findViewById(R.id.tabLayout);//获取ID
        viewPager=rootView.findViewById(R.id.viewPager);

        int themeColor = Color.parseColor("#fe926c");
        tabLayout.setSelectedTabIndicatorColor(themeColor);

        //处理房间
        this.roomList = DataLoad.roomlist;
        // new ArrayList copies roomList's elements, so adding 全部 below leaves DataLoad.roomlist
        // unchanged; a null room list gives no tabs.
        tempRoomList = roomList == null ? new ArrayList<>() : new ArrayList<>(roomList);
        if (tempRoomList != null && tempRoomList.size()>0) {
            //在最前面加上“全部”
            RoomModel roomModel = new RoomModel();
            roomModel.title = "全部";
            roomModel.uid = "";
            tempRoomList.add(0, roomModel);
        }


         roomAdapter = new MyAdapter(context,this.tempRoomList);
        //创建适配器
        viewPager.setAdapter(roomAdapter);

        // Selecting a tab filters goods by room: screenModel.roomId is taken from tempRoomList at
        // the tab's position and page 0 is reloaded.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the very first selection after creation is skipped, whatever caused it;
                // refreshLayout, which the code below uses, is only assigned further down in init.
                if (!isloadTab) {
                    isloadTab = true;
                    return;
                }
                //重新加载商品数据
                page = 0;
                DataLoad.screenModel.roomId = tempRoomList.get(tab.getPosition()).id;
                refreshLayout.setNoMoreData(false);
                // Replaces goodslist outright and then hands it to the adapter; the null check
                // covers a selection made before init creates the adapter.
                goodslist = DataLoad.LoadGoodsPage(context, page, pageSize);
                noDataLayout.setVisibility(goodslist.size() > 0 ? View.GONE : View.VISIBLE);
                if (adapter != null) {
                    adapter.SetData(goodslist);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // attach builds one tab per pager item and labels it with the matching room title, so
        // tempRoomList and the tabs must change together.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(this.tempRoomList.get(position).title);
        }).attach();


        //获取全部物品数据
        allCount = DataLoad.goodsList == null ? 0 : DataLoad.goodsList.size();

        //计算有多少页
        allpage = allCount / pageSize;

        //订阅mob推送
        loadMob();

        //加载数据
        if (HToken.isLogin(context))
            goodslist = DataLoad.LoadGoodsPage(context, page, pageSize);

        // When logged out goodslist is still the empty list created with the field, so the empty
        // view shows.
        if (goodslist.size() > 0)
            this.noDataLayout.setVisibility(View.GONE);
        else
            this.noDataLayout.setVisibility(View.VISIBLE);

        goodsListView = rootView.findViewById(R.id.goodsListView);
        /* =========================== */
        //创建LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置LinearLayoutManager 的方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //初始化GoodsListAdapter对象
        adapter = new GoodsListAdapter(context, goodslist);
        //Recyclerview 设置layoutManager
        goodsListView.setLayoutManager(layoutManager);
        goodsListView.setAdapter(adapter);

        // 绑定自定义监听器.
        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                // position indexes goodslist directly; each SetData call and the constructor hand
                // the adapter the list held in this field.
                GoodsModel goodsModel = goodslist.get(position);
                GoodsDetailsActivity.start(context, goodsModel);
            }
        });

        /* ======================= */

        //上拉加载、下拉刷新
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        //设置 传统 头部刷新样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // Pull-to-refresh restarts at page 0; loadData with issql true clears the list first,
            // so only page 0 remains afterwards.
            this.page = 0;
            loadData(true, true, false, refreshLayout1);
        });

        //设置 传统 尾部加载样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout12 -> {
            // The page is advanced before the check. allpage is counted again from the goods now
            // held; once the page passes it, the footer is switched to "no more data" without a
            // query.
            this.page = this.page + 1;
            allCount = DataLoad.goodsList == null ? 0 : DataLoad.goodsList.size();
            allpage = allCount / pageSize;

            //判断加载
            if (this.page <= this.allpage) {
                // Example: 5 goods and pageSize 2 give allpage 2; pulling from page 2 makes page
                // 3, which is over 2, so the footer stops with no query. page stays at 3 until a
                // refresh or reload sets it back to 0.
                loadData(false, false, true, refreshLayout12);
            } else
                refreshLayout12.finishLoadMoreWithNoMoreData();
        });

        // Each view below uses this fragment as its listener; onClick dispatches on their ids.
        RelativeLayout searchLayout = rootView.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);

        this.tabBoxLyout = rootView.findViewById(R.id.tab_box_layout);

        RelativeLayout expandLayout = rootView.findViewById(R.id.expand_layput);
        expandLayout.setOnClickListener(this);


        //排序
        this.moreLayout = rootView.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);

        RelativeLayout takeLayout = rootView.findViewById(R.id.takeLayout);
        takeLayout.setOnClickListener(this);
        ImageView takeImg = rootView.findViewById(R.id.takeImg);
        takeImg.setOnClickListener(this);

        //添加
        LinearLayout addBtn = rootView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        // The second add button reuses the local variable and goes to the same onClick case as the
        // first.
        addBtn = rootView.findViewById(R.id.addBtn1);
        addBtn.setOnClickListener(this);
    }

    /**
     * 绑定MOB手机推送
     */
    private void loadMob() {
        // 获取MobPush注册id
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String registrationId) {
                // Binding is skipped when the stored registration id equals the current one; it
                // runs when none is stored or the id has changed.
                String savedRegistrationId = HToken.getMobregistrationId(context);
                if (StringUtils.isNull(savedRegistrationId) || !registrationId.equals(savedRegistrationId)) {
                    //绑定Device
                    HLogin.BingMob(registrationId, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject res = (JSONObject) responseObj;

                            try {
                                // On status true the response's data object replaces the stored
                                // HToken data and is saved; a false status or a parse error is
                                // only logged through HError under separate codes, and nothing is
                                // shown to the user.
                                boolean status = res.getBoolean("status");
                                if (status) {
                                    //保存HToken
                                    JSONObject data = res.getJSONObject("data");
                                    HToken.setData(data);
                                    HToken.Save(context);
                                } else {
                                    //绑定出错
                                    String message = res.getString("message");
                                    HError.AddError(context, "", "BingMob_Error_03", message);
                                }
                            } catch (Exception ex) {
                                HError.AddError(context, "", "BingMob_Error_02", ex.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // Transport failures are logged under their own code as well.
                            HError.AddError(context, "", "BingMob_Error_01", reasonObj.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * 分页加载
     *
     * @param isRefresh
     * @param isLoadMore
     */
    private void loadData(boolean issql, boolean isRefresh, boolean isLoadMore, RefreshLayout refreshLayout) {
        // The page is read first, then the loading toast is closed; showToast(2, "") only closes
        // it, because mHandler skips an empty message.
        List<GoodsModel> _goodslist = DataLoad.LoadGoodsPage(context, this.page, this.pageSize);
        this.showToast(2, "");

        // A reload (issql) clears the list even when the new page is empty. An empty load-more
        // switches the footer to "no more data".
        if (issql) {
            this.goodslist.clear();
        }
        // A non-empty page is appended to goodslist in order, so load-more grows the same list the
        // adapter holds.
        if (_goodslist.size() > 0) {
            for (int i = 0; i < _goodslist.size(); i++) {
                this.goodslist.add(_goodslist.get(i));
            }

            // refreshLayout is used only on the refresh and load-more paths; the other callers
            // pass null and reach only the plain notify branches.
            if (isRefresh) {
                refreshLayout.finishRefresh();
                adapter.notifyDataSetChanged();
            } else if (isLoadMore) {
                refreshLayout.finishLoadMore();
                // Example: two rows already shown and page 1 returns 2 items; the list grows to 4
                // and the insert is reported at start 2 with count 2.
                adapter.notifyItemRangeInserted(this.goodslist.size() - _goodslist.size(), _goodslist.size());
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else if (isLoadMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Visibility follows the final list size, so an empty load-more page keeps earlier rows
        // and hides the empty view.
        this.noDataLayout.setVisibility(this.goodslist.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置菜单
     */
    public void dialogStyle() {
        // The Dialog is reused, but its content is inflated again on every call, so the listeners
        // below are bound to fresh views each time.
        if (this.setDialog == null) {
            setDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_index_set, null);
        setDialog.setContentView(view);
        Window dialogWindow = this.setDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Offsets are converted from dp so the popup sits 40dp down and 12dp in from the top-right
        // corner, 124dp wide.
        lp.y = sizeUtil.dip2px(context, 40);///设置Dialog距离顶部的距离(y轴)
        lp.x = sizeUtil.dip2px(context, 12);///设置Dialog距离右侧的距离(x轴)
        //将属性设置给窗体
        lp.width = sizeUtil.dip2px(context, 124);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        setDialog.getWindow().setWindowAnimations(R.style.DialogStyleCenter);
        setDialog.show();

        // The preference text and its icon open the same page and close the popup.
        TextView optionsText = view.findViewById(R.id.dialog_item_preference);
        ImageView imgView = view.findViewById(R.id.dialog_item_preference_img);
        optionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceActivity.start(context);
                setDialog.dismiss();
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceActivity.start(context);
                setDialog.dismiss();
            }
        });


        //设置筛选
        TextView screeningText = view.findViewById(R.id.dialog_item_screening);
        screeningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreeningActivity.start(context);
                setDialog.dismiss();
            }
        });

        // The sort entry here only closes the popup; sorting is chosen through the dialog built by
        // setSort().
        TextView sortText = view.findViewById(R.id.dialog_item_sort);
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog.dismiss();
            }
        });
    }

    /**
     * 排序
     */
    public void setSort() {
        // Created once and kept; the layout is inflated again on each call, like dialogStyle.
        if (this.setSortDialog == null) {
            setSortDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setsort, null);
        setSortDialog.setContentView(view);
        Window dialogWindow = this.setSortDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Pinned to the bottom edge at full width.
        lp.y = 0;///设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setSortDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        setSortDialog.show();

        //排序
        TextView defaultText = view.findViewById(R.id.dialog_raw_default);
        TextView inventoryFewText = view.findViewById(R.id.dialog_raw_inventory_few);
        TextView inventoryManyText = view.findViewById(R.id.dialog_raw_inventory_many);
        TextView endtimeNearText = view.findViewById(R.id.dialog_raw_endtime_near);
        TextView endtimeFarText = view.findViewById(R.id.dialog_raw_endtime_far);

        //绑定默认值
        List<ScreenSettingModel> screenlist = ScreenSettingDb.GetList(context);
        // The first stored setting decides which option is shown in the theme colour: 0 and 1 the
        // inventory options, 2 and 3 the end-time options, anything else, including the -1 the
        // default option writes, the default option; with no stored settings the default is
        // highlighted.
        if (screenlist.size() > 0) {

            int sortType = screenlist.get(0).sortType;

            if (sortType == 0) {
                inventoryFewText.setTextColor(context.getResources().getColor(R.color.themecolor));
            } else if (sortType == 1) {
                inventoryManyText.setTextColor(context.getResources().getColor(R.color.themecolor));
            } else if (sortType == 2) {
                endtimeNearText.setTextColor(context.getResources().getColor(R.color.themecolor));
            } else if (sortType == 3) {
                endtimeFarText.setTextColor(context.getResources().getColor(R.color.themecolor));
            } else {
                defaultText.setTextColor(context.getResources().getColor(R.color.themecolor));
            }

        } else {
            defaultText.setTextColor(context.getResources().getColor(R.color.themecolor));
        }


        //取消
        TextView closeText = view.findViewById(R.id.txt_raw_close);
        // Each option writes its sort code through setSort(int) and closes the dialog; the default
        // option writes -1.
        defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSort(-1);
                setSortDialog.dismiss();
            }
        });

        inventoryFewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSort(0);
                setSortDialog.dismiss();
            }
        });

        inventoryManyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSort(1);
                setSortDialog.dismiss();
            }
        });

        endtimeNearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSort(2);
                setSortDialog.dismiss();
            }
        });

        endtimeFarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSort(3);
                setSortDialog.dismiss();
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSortDialog.dismiss();
            }
        });

    }

    private void setSort(int sortType) {
        // Builds a setting with the fixed uid "1" and the chosen code; Insert is used when no
        // settings are stored, Update otherwise.
        ScreenSettingModel screenSettingModel = new ScreenSettingModel();
        screenSettingModel.uid = "1";
        screenSettingModel.sortType = sortType;

        List<ScreenSettingModel> screenSettingList = ScreenSettingDb.GetList(context);
        if (screenSettingList.size() == 0) {
            boolean insertRes = ScreenSettingDb.Insert(context, screenSettingModel, null);
            if (insertRes) {
                //重新加载数据
                page = 0;
                // The footer is reset so load-more works again after an earlier end of data; the
                // reload passes a null RefreshLayout since no refresh or load-more gesture is
                // finishing.
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
            } else {
                // On failure the text goes through mHandler case 2, which also closes any loading
                // toast, and the error is logged; the list is left as it was.
                showToast(2, "设置出错了");
                HError.AddError(context, "", "SetSortType_Add_Error_03");
                return;
            }
        } else {

            boolean updateRes = ScreenSettingDb.Update(context, screenSettingModel, null);
            if (updateRes) {
                //重新加载数据
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);
            } else {
                showToast(2, "设置出错了");
                HError.AddError(context, "", "SetSortType_Edit_Error_04");
                return;
            }

        }
    }

    /**
     * 通过Handler显示(1)或关闭(2)提示
     */
    private void showToast(int what, String str) {
        // Codes: 1 shows a loading toast with str, 2 closes it and then shows str as a short toast
        // unless str is empty.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (toastloading != null) {
                        toastloading = null;
                    }

                    toastloading = new HToastLoading(context, msg.obj.toString());
                    toastloading.show();
                    break;
                case 2:
                    if (toastloading != null) {
                        toastloading.dismiss();
                        toastloading = null;
                    }

                    // A null or empty obj only closes the loading toast, which is how loadData
                    // uses it.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // REQUEST_CODE_SCAN_ONE shows the raw scanned text; REQUEST_CODE_DEFINE treats it as a
        // group code and passes it to save.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // 接收默认扫码返回的扫码结果。
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                Toast.makeText(context, obj.originalValue, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_DEFINE) {
            //成员绑定
            HmsScan obj = data.getParcelableExtra("scanResult");
            if (obj != null) {
                String code = obj.originalValue;
                this.save(code);
            }
        }
    }

    private void save(String code) {
        // Sends the scanned code to join a group. Whatever status comes back, the server's message
        // is shown through mHandler case 2, which also closes any loading toast; a network failure
        // shows a fixed text and is logged.
        HFamily.AddGroup(code, context, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                JSONObject res = (JSONObject) responseObj;
                String message = "";

                try {
                    //获取公共状态
                    boolean status = res.getBoolean("status");
                    message = res.getString("message");
                    if (status) {
                        //异步显示
                        showToast(2, message);
                    } else {
                        //异步显示
                        showToast(2, message);
                    }
                } catch (Exception ex) {
                    // If parsing failed before message was read, the fixed fallback text is shown;
                    // the exception is logged in every case.
                    if (message.equals(""))
                        message = "加入出错了";

                    //异步显示
                    showToast(2, message);

                    HError.AddError(context, "", "BindFamily_Add_Error_02", ex.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                //异步显示
                showToast(2, "加入出错了");

                HError.AddError(context, "", "BindFamily_Add_Error_01");
            }
        });
    }

    private void scan() {
        // 动态权限申请
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] strings = {Manifest.permission.CAMERA};
            this.requestPermissions(strings, PERMISSION_REQUEST_CODE);
        } else {
            // 开始扫码
            openGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result starts nothing.
        if ((permissions == null) || (grantResults == null) || (grantResults.length < 1)) {
            // 非空判断
            return;
        }
        boolean isAllGranted = true;
        // 判断扫码所需的所有权限是否开启。
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        //  判断请求码，开始扫码。
        if ((requestCode == PERMISSION_REQUEST_CODE) && isAllGranted) {
            Intent intent = new Intent(context, DefinedActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DEFINE);
        }
    }

    private void openGallery() {
        // Starts DefinedActivity for a result under REQUEST_CODE_DEFINE, which onActivityResult
        // handles.
        Intent intent = new Intent(context, DefinedActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DEFINE);
    }

    @Override
    public void onClick(View v) {
        // Menu, add and scan go through login checks in their go* helpers; sort and search open
        // without one.
        switch (v.getId()) {
            case R.id.expand_layput:
                //菜单
                goMenu();
                break;
            case R.id.moreLayout:
                //右上角按钮 点击 显示排序
                setSort();
                break;
            case R.id.searchLayout:
                //搜索
                SearchActivity.start(context);
                break;
            case R.id.addBtn:
            case R.id.addBtn1:
                //添加
                goGoodsPage();
                break;
            case R.id.takeLayout:
            case R.id.takeImg:
                //点击扫一扫,开启扫码页面
                goScanPage();
                break;
        }
    }

    //添加物品页面
    private void goGoodsPage() {
        // Each go* helper sends a logged-out user to LoginActivity instead of the target.
        // GoodsEditActivity gets "0" here, "1" for books and "2" for medicine.
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "0");
        } else {
            LoginActivity.start(context);
        }
    }

    //添加书籍页面
    private void goBookPage() {
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "1");
        } else {
            LoginActivity.start(context);
        }
    }

    //添加药品页面
    private void goMedicinePage() {
        if (HToken.isLogin(context)) {
            GoodsEditActivity.start(context, null, "2");
        } else {
            LoginActivity.start(context);
        }
    }

    private void goScanPage() {
        if (HToken.isLogin(context)) {
            this.scan();
        } else {
            LoginActivity.start(context);
        }
    }

    private void goSetPage() {
        if (HToken.isLogin(context)) {
            this.dialogStyle();
        } else {
            LoginActivity.start(context);
        }
    }

    private void goSetTypes() {
        if (!HToken.isLogin(context)) {
            LoginActivity.start(context);
        }
    }

    private void goMenu() {
        if (HToken.isLogin(context)) {
            this.doMenu();
        } else {
            LoginActivity.start(context);
        }
    }

    private void doMenu() {
        // The first open constructs the dialog; a kept dialog is refreshed with bindData. The
        // listener is set again on every open.
        if (this.menudialog == null)
            this.menudialog = new MenuDialog(context);
        else
            this.menudialog.bindData();

        this.menudialog.setClickListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onCancel() {
                // Each closing callback dismisses and nulls menudialog, so the next open builds a
                // new dialog.
                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onLogin() {
                // Acts only when logged out; for a logged-in user the menu stays open.
                if (!HToken.isLogin(context)) {
                    if (menudialog != null) {
                        menudialog.dismiss();
                        menudialog = null;
                    }
                    LoginActivity.start(context);
                }
            }

            @Override
            public void onVip() {
                MemberPayActivity.start(context);

                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onTime(int state) {
                // A time filter hides the tabs, stores the state in screenModel.state, clears the
                // room, type and label filters and reloads page 0.
                tabBoxLyout.setVisibility(View.GONE);

                // State -1 shows the tab bar again and selects tab 0, which is "全部" whenever rooms
                // exist; a member with no rooms has no tabs. Values outside -1 to 2 leave the menu
                // flags as they were.
                if (state == -1) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;

                    //重新选择房间
                    if (tabLayout.getTabCount() > 0)
                        tabLayout.getTabAt(0).select();
                    //显示
                    tabBoxLyout.setVisibility(View.VISIBLE);
                } else if (state == 0) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                } else if (state == 1) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                } else if (state == 2) {
                    DataLoad.MenuTimeState = true;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = false;
                }
                // types -1 and empty roomId and labelId are the same values the other menu
                // callbacks write when they clear those filters.
                DataLoad.screenModel.types = -1;
                DataLoad.screenModel.state = state;
                DataLoad.screenModel.roomId = "";
                DataLoad.screenModel.labelId = "";

                //重新加载数据
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);

                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onCheckRoom(String roomId, String roomName, int index) {
                // An empty roomId leaves the stored filter and flags as they were, but the tabs
                // are still shown and a tab is still selected.
                if (!roomId.equals("")) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = false;
                    DataLoad.MenuRoomState = true;

                    //使用单选
                    DataLoad.screenModel.roomId = roomId;

                    DataLoad.screenModel.types = -1;
                    DataLoad.screenModel.state = -1;
                    DataLoad.screenModel.labelId = "";
                }
                //显示
                tabBoxLyout.setVisibility(View.VISIBLE);
                // Offset by one for the "全部" tab at position 0. onTabSelected reloads page 0 for
                // that room; a tab that is already selected is reloaded here.
                TabLayout.Tab roomTab = tabLayout.getTabAt(index +1);
                if (roomTab.isSelected()) {
                    page = 0;
                    refreshLayout.setNoMoreData(false);
                    loadData(true, false, false, null);
                } else
                    roomTab.select();

                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onCheckTypes(int types, String typeName, int index) {
                // All four type codes 0 to 3 set the same flags; any other code leaves the flags
                // as they were but still sets types and clears the other filters.
                if (types == 0) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (types == 1) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (types == 2) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                } else if (types == 3) {
                    DataLoad.MenuTimeState = false;
                    DataLoad.MenuTypesState = true;
                    DataLoad.MenuRoomState = false;
                }
                DataLoad.screenModel.types = types;
                DataLoad.screenModel.roomId = "";
                DataLoad.screenModel.state = -1;
                DataLoad.screenModel.labelId = "";

                //隐藏
                tabBoxLyout.setVisibility(View.GONE);

                //重新加载数据
                page = 0;
                refreshLayout.setNoMoreData(false);
                loadData(true, false, false, null);

                if (menudialog != null) {
                    menudialog.dismiss();
                    menudialog = null;
                }
            }

            @Override
            public void onClearRoom() {

            }

            @Override
            public void onClearTypes() {

            }
        });

        // show runs after the listener is attached, so every menu action reaches the callbacks
        // above.
        this.menudialog.show();
    }
}
