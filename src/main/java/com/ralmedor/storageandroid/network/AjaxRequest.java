/*
 * Holds the server endpoint addresses used by the network helpers. Most entries append a path to
 * ajaxurl, so changing that one base moves them all. The message section mixes hosts: the list and
 * add paths use ajaxmsgurl, while the unread-count and read paths stay on ajaxurl. The agreement,
 * privacy, share and support addresses are full literals and do not follow ajaxurl. Every field is
 * a static final String built only from literals, so each is a compile-time constant copied into
 * the classes that use it, and those classes must be recompiled after a value here changes.
 */
package com.ralmedor.storageandroid.network;

/**
 * Holds only constants. HBaseData, HError and HFamily read fields such as GetBaseDataListUrl,
 * InsertErrorUrl and the group URLs directly and pass them to HBaseNet.postRequest. A new endpoint
 * is normally added as ajaxurl plus a path, so it shares the same host as the rest.
 */
public class AjaxRequest {

    /**
     * 通用
     */
    //服务器地址
    public static final String ajaxurl = "https://api.storage.example";
    //上传文件接口
    public static final String uploadImage = ajaxurl + "/file/uploadimg";

    /**
    用户相关
     */
    //登录
    public static final String LoginUrl = ajaxurl + "/member/Login";
    //token登录
    public static final String LoginTokenUrl = ajaxurl + "/member/LoginToken";
    //编辑昵称
    public static final String EditNickNameUrl = ajaxurl + "/PieceNew/EditNickName";
    //编辑头像
    public static final String EditHeadimgUrl = ajaxurl + "/PieceNew/EditHeadimg";
    //错误收集提交
    public static final String InsertErrorUrl = ajaxurl + "/PieceNew/InsertError";
    //注销
    public static final String LogOff = ajaxurl + "/member/logOff";


    /**
     * 支付
     */
    //支付
    public static final String PayUrl = ajaxurl + "/pay/wechatorder";
    //微信支付成功同步
    public static final String PaySuccessForWechatUrl = ajaxurl + "/pay/wechatsearchorder";

    /**
    绑定手机号
     */
    //绑定手机号
    public static final String BingMobUrl = ajaxurl + "/member/bingMob";

    /**
     * 消息通知
     */
    //消息域名
    public static final String ajaxmsgurl = "https://msg.storage.example";
    //消息未读数量
    public static final String NoReadMsgCountUrl = ajaxurl + "/PieceNew/NoReadMsgCount";
    //消息列表
    public static final String MsgListUrl = ajaxmsgurl + "/msg/msglist";
    //阅读消息
    public static final String ReadMsgUrl = ajaxurl + "/PieceNew/ReadMsg";
    //添加消息
    public static final String AddMsgUrl = ajaxmsgurl + "/msg/add";


    //获取家庭列表
    public static final String GetListGroupUrl = ajaxurl + "/group/getList";
    //创建家庭
    public static final String AddGroupUrl = ajaxurl + "/group/add";
    //创建移出家庭码
    public static final String CreateCodeUrl = ajaxurl + "/group/createCode";


    /**
     * 物品链接
     */
    //新增分类
    public static final String AddTypesUrl = ajaxurl + "/types/add";
    //编辑分类
    public static final String EditTypesUrl = ajaxurl + "/types/update";
    //删除分类
    public static final String DelTypesUrl = ajaxurl + "/types/del";
    //排序分类
    public static final String SortTypesUrl = ajaxurl + "/types/sort";
    //获取分类列表
    public static final String GetListTypesUrl = ajaxurl + "/types/typeslist";


    //物品新增
    public static final String AddGoodsUrl = ajaxurl + "/goods/add";
    //排序
    public static final String SortGoodsUrl = ajaxurl + "/goods/sort";
    //编辑物品
    public static final String EditGoodsUrl = ajaxurl + "/goods/update";
    //编辑数量
    public static final String EditNumGoodsUrl = ajaxurl + "/goods/editnum";
    //编辑状态
    public static final String EditStateGoodsUrl = ajaxurl + "/goods/editstate";
    //删除物品
    public static final String DelGoodsUrl = ajaxurl + "/goods/del";
    //获取物品列表
    public static final String GetListGoodsUrl = ajaxurl + "/goods/list";
    //分页获取物品列表
    public static final String GetPageListGoodsUrl = ajaxurl + "/goods/pagelist";
    //详情物品
    public static final String DetailsGoodsUrl = ajaxurl + "/goods/getModelById";
    //详情物品 通过UID
    public static final String DetailsByUidGoodsUrl = ajaxurl + "/goods/getModelByUId";
    //获取导出物品列表
    public static final String GetExportGoodsUrl = ajaxurl + "/goods/exportlist";


    //新增标签
    public static final String AddLabelUrl = ajaxurl + "/label/add";
    //编辑标签
    public static final String EditLabelUrl = ajaxurl + "/label/update";
    //删除标签
    public static final String DelLabelUrl = ajaxurl + "/label/del";
    //排序标签
    public static final String SortLabelUrl = ajaxurl + "/label/sort";
    //获取标签列表
    public static final String GetListLabelUrl = ajaxurl + "/label/labellist";


    //新增房间
    public static final String AddRoomUrl = ajaxurl + "/room/add";
    //编辑房间
    public static final String EditRoomUrl = ajaxurl + "/room/update";
    //删除房间
    public static final String DelRoomUrl = ajaxurl + "/room/del";
    //排序房间
    public static final String SortRoomUrl = ajaxurl + "/room/sort";
    //获取房间列表
    public static final String GetListRoomUrl = ajaxurl + "/room/roomlist";


    //协议链接
    public static final String agreementurl = "http://api.storage.example/app/xxagreement.html";
    //隐私政策
    public static final String privacyurl = "http://api.storage.example/app/xxprivacy.html";

    //分享链接
    public static final String shareurl = "http://share.storage.example";

    //腾讯云自定义链接
    public static final String txcurl = "https://support.qq.com/product/YOUR_PRODUCT_ID";


    //获取基础数据列表
    public static final String GetBaseDataListUrl = ajaxurl + "/data/datalist";


    //旧的同步 接口
    public static final String OldEditProUrl = ajaxurl + "/Piece/EditProduct";
    /**
     * These and OldEditProUrl target the /Piece paths, while the AddProductUrl group below targets
     * /PieceNew. Both families use the same ajaxurl host, so only the path prefix separates them.
     */
    public static final String OldEditRecordUrl = ajaxurl + "/Piece/EditRecordNew";
    public static final String OldEditTipUrl = ajaxurl + "/Piece/EditTip";

    /**
    物品
     */
    public static final String AddProductUrl = ajaxurl + "/PieceNew/AddProduct";
    /**
     * Product and record operations come in add, edit and delete pairs under /PieceNew; sorting
     * exists only for products.
     */
    public static final String AddRecordUrl = ajaxurl + "/PieceNew/AddRecord";
    public static final String EditProductUrl = ajaxurl + "/PieceNew/EditProduct";
    public static final String EditRecordUrl = ajaxurl + "/PieceNew/EditRecord";
    public static final String DelProductUrl = ajaxurl + "/PieceNew/DelProduct";
    public static final String DelRecordUrl = ajaxurl + "/PieceNew/DelRecord";
    public static final String SortProductUrl = ajaxurl + "/PieceNew/SortProduct";

    /**
    商品子类
     */
    //新增子类
    public static final String AddGoodsChildrenUrl = ajaxurl + "/goods/goodsChildrenAdd";

    /**
     * 设置项
     */
    //新增设置
    public static final String AddSettingUrl = ajaxurl + "/setting/add";

    //编辑设置
    public static final String EditSettingUrl = ajaxurl + "/setting/update";
}
