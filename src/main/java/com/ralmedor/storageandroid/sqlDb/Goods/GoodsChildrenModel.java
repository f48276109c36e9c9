package com.ralmedor.storageandroid.sqlDb.Goods;

import com.ralmedor.storageandroid.sqlDb.BaseModel.BaseModel;

/**
 * 子表实体
 */
public class GoodsChildrenModel extends BaseModel {
    //创建时间（覆盖基类字段）
    public String createdate;
    /**
     * 子表名称
     */
    public String title = "";
    /**
     * 父表UID
     */
    public String parentUid = "";
    //品牌
    public String brand = "";
    //物品编码
    public String marking = "";
    //标签
    public String labelId = "";
    //存放房间
    public String roomId = "";
    //类型
    public int classId = 0;
    //数量
    public int num = 0;
    //金额
    public double amount = 0;
    //是否保质期：0-否，1-是
    public int isquality = 0;
    /**
     * 状态：0=正常，1=过期，2=即将过期
     */
    public int state = 0;
    //0==随身物品，1==存放物品
    public int isfile = 1;
    //保质期
    public int qualityduration = 0;
    //生产日期
    public String qualitydate;
    //  过期时间
    public String enddate;
    /**
     * Unlike the empty-string fields, qualitydate, enddate and paydate above start as null.
     */
    public String img = "";
    //作者
    public String author = "";
    //翻译人
    public String translatename = "";
    //出版社
    public String press = "";
    //isbn号
    public String isbn = "";
    //出版日期
    public String bookpage = "";
    //总页数
    public int totalpage = 0;
    //购入时间
    public String paydate;
    //功能
    public String functional = "";
    //用量
    public String usagedosage = "";
    //禁忌
    public String taboo = "";
    //备注
    public String remarks = "";
    /**
     * 类型：推荐使用 -1
     */
    public int type = -1;
    //商品类型UID
    public String goodstypeuid = "";
    //排序
    public int sort = 0;

    public String openzbq = "";

    public String opendate = "";

    /**
     * Default 0 applies whenever the "isopen" key is absent.
     */
    public int isopen = 0;

    //生产日期
    public String productiondate = "";
}
