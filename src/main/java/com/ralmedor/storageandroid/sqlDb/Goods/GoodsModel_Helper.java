/*
 * Stores, edits, deletes and reads rows of a single SQLite table of goods, mapping each row to and
 * from a GoodsModel. The constant DB is used both as the database file name and as the table name.
 * Every data method takes an optional SQLiteDatabase. When the caller passes null, the method
 * opens a connection through the helper and closes it before returning. When the caller passes a
 * connection, the method uses it and leaves it open, so several calls can share one connection.
 * The read methods copy cursor columns by name into GoodsModel, TypesGoodsModel or GoodsTotalModel
 * objects, and any query they are given must return the columns they read.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.storageandroid.sqlDb.Types.TypesGoodsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置数据库操作类，继承SQLiteOpenHelper类
 */
public class GoodsModel_Helper extends SQLiteOpenHelper {

    // 数据库版本
    private static final int VERSION = 1;
    // 数据库名及表名
    private static final String DB = "goods3";

    /**
     * Opens or creates the database file named by DB with the default cursor factory; raising
     * VERSION above the stored version makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    public GoodsModel_Helper(Context context){
        super(context,DB,null,VERSION);
    }

    /**
     * Runs once, when the database file is first created. The table has no primary key, unique or
     * NOT NULL constraint, so several rows may share an id or uid. SQLite treats varchar(n) as
     * TEXT affinity and does not enforce the length n.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //新建数据库
        db.execSQL("create table "+DB+"(id int,uid varchar(50),title varchar(50),memberid varchar(100),brand varchar(50),marking varchar(50),labelid varchar(50),labelid1 varchar(50),labelid2 varchar(50),roomid varchar(50),classid varchar(50),goodstypeuid varchar(60), type int,num int,amount varchar(50),isquality int ,state int,qualityduration int,qualitydate varchar(50),enddate varchar(50), img varchar(400),author varchar(50),translatename varchar(50),press varchar(50),isbn varchar(50),bookpage varchar(20) ,totalpage int,paydate varchar(50),functional varchar(200),usagedosage varchar(200),taboo varchar(200), remarks varchar(200),updatedate varchar(50),createdate varchar(50), isopen int,openzbq varchar(50),opendate varchar(50),productiondate varchar(50), sourcedesc varchar(50),payurl varchar(150),sizedesc varchar(50),material varchar(100),colordesc varchar(50),season int,isfile int )");
    }
    /**
     * Any version change drops the whole table, so every stored row is lost before the table is
     * rebuilt with the current schema from onCreate.
     */
    @Override
    //修改版本更新数据库
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when the table was never created; onCreate must
        // run after it so the table exists again.
        db.execSQL("DROP TABLE IF EXISTS "+DB);
        onCreate(db);
    }


    //先通过SQLiteOpenHelper的子类调用getWritableDatabase()或getReadableDatabase()获取SQLiteDatabase实例
    //然后可以调用SQLiteDatabase的execSQL()或rawQuery()方法执行SQL语句或查询SQL语句


    /**
     * 插入数据
     */
    public boolean Insert(GoodsModel model, SQLiteDatabase tdb){
        //创建一个ContentValues 相当于一个Map mapKey是数据库列  mapValue是我们真正需要的值
        ContentValues value = new ContentValues();
        value.put("id",model.id);
        value.put("title",model.title);
        value.put("uid",model.uid);
        value.put("memberid",model.memberid);
        value.put("brand",model.brand);
        value.put("remarks",model.remarks);
        value.put("marking",model.marking);
        // The model uses camelCase names such as labelId, while the columns use lowercase names
        // such as labelid.
        value.put("labelid",model.labelId);
        value.put("labelid1",model.labelId1);
        value.put("labelid2",model.labelId2);
        value.put("roomid",model.roomId);
        value.put("classid",model.classId);
        value.put("type",model.type);
        value.put("goodstypeuid",model.goodstypeuid);
        value.put("num",model.num);
        value.put("amount",model.amount);
        value.put("isquality",model.isquality);
        value.put("state",model.state);
        value.put("isfile",model.isfile);
        value.put("qualityduration",model.qualityduration);
        value.put("qualitydate",model.qualitydate);
        value.put("enddate",model.enddate);
        value.put("img",model.img);
        value.put("author",model.author);
        value.put("translatename",model.translatename);
        value.put("press",model.press);
        value.put("isbn",model.isbn);
        value.put("bookpage",model.bookpage);
        value.put("totalpage",model.totalpage);
        value.put("paydate",model.paydate);
        value.put("functional",model.functional);
        value.put("usagedosage",model.usagedosage);
        value.put("taboo",model.taboo);
        value.put("updatedate",model.updatedate);
        value.put("createdate",model.createdate);
        value.put("isopen",model.isopen);
        value.put("opendate",model.opendate);
        value.put("openzbq",model.openzbq);
        value.put("productiondate",model.productiondate);
        value.put("sourcedesc",model.sourcedesc);
        value.put("payurl",model.payurl);
        value.put("sizedesc",model.sizedesc);
        value.put("material",model.material);
        value.put("season",model.season);
        value.put("colordesc",model.colordesc);

//        获取数据库对象
        boolean flag1=false;
        // A null tdb means this call owns the connection: it opens one here and closes it after
        // the insert. A caller that passes its own connection keeps it open, for example to run
        // several inserts together.
        if(tdb==null)
        {
            flag1=true;
        }
        if (flag1){
            // In the usual case getReadableDatabase returns the same connection that
            // getWritableDatabase would, so the insert below can write through it.
            tdb=this.getReadableDatabase();
        }
        //调用insert()方法添加数据，第一个参数为表名，第三个参数value为需要插入的值，返回新行的rowid，失败返回-1
        long id = tdb.insert(DB,null,value);
        //关闭数据库
        if (flag1){
            // Only a connection opened by this method is closed; a caller's connection is left
            // untouched.
            tdb.close();
        }
        // insert returns the new rowid or -1 on failure, and rowids start at 1. So a result of 5
        // gives true, and -1 gives false.
        if (id<=0){
            return false;
        }
        return true;
    }


    /**
     * 根据uid更新数据
     */
    public boolean Update(GoodsModel model, SQLiteDatabase db){
        // id, uid, memberid and createdate are not put here, so the matched rows keep their stored
        // values for those columns. A null String field on the model writes NULL and clears the
        // stored value.
        ContentValues value = new ContentValues();
        value.put("brand",model.brand);
        value.put("title",model.title);
        value.put("marking",model.marking);
        value.put("labelid",model.labelId);
        value.put("labelid1",model.labelId1);
        value.put("labelid2",model.labelId2);
        value.put("roomid",model.roomId);
        value.put("classid",model.classId);
        value.put("type",model.type);
        value.put("goodstypeuid",model.goodstypeuid);
        value.put("num",model.num);
        value.put("amount",model.amount);
        value.put("isquality",model.isquality);
        value.put("state",model.state);
        value.put("isfile",model.isfile);
        value.put("qualityduration",model.qualityduration);
        value.put("qualitydate",model.qualitydate);
        value.put("enddate",model.enddate);
        value.put("img",model.img);
        value.put("author",model.author);
        value.put("translatename",model.translatename);
        value.put("press",model.press);
        value.put("isbn",model.isbn);
        value.put("bookpage",model.bookpage);
        value.put("totalpage",model.totalpage);
        value.put("paydate",model.paydate);
        value.put("functional",model.functional);
        value.put("usagedosage",model.usagedosage);
        value.put("taboo",model.taboo);
        value.put("updatedate",model.updatedate);
        value.put("isopen",model.isopen);
        value.put("openzbq",model.openzbq);
        value.put("opendate",model.opendate);
        value.put("remarks",model.remarks);
        value.put("productiondate",model.productiondate);
        value.put("sourcedesc",model.sourcedesc);
        value.put("payurl",model.payurl);
        value.put("sizedesc",model.sizedesc);
        value.put("material",model.material);
        value.put("season",model.season);
        value.put("colordesc",model.colordesc);


        //数据库更新条件
        String where="uid = ?";
        //数据库更新操作
        boolean flag1=false;
        // Same ownership rule as Insert: the method opens and closes a connection only when db is
        // null.
        if(db==null)
        {
            flag1=true;
        }
        if (flag1){
            db=this.getReadableDatabase();
        }
        // update returns the number of rows whose uid matched. Since uid is not unique, more than
        // one row can change. A uid that is not in the table gives 0, and the method then returns
        // false.
        long id=db.update(DB, value, where, new String[]{model.uid});
        if (flag1){
            db.close();
        }
        if (id<=0){
            return false;
        }
        return true;
    }

    /**
     * 将指定uid的isfile置为0, state置为2(已扔掉)
     */
    public boolean UpdateState(String uid, SQLiteDatabase tdb){
        // Only isfile and state change; the other columns of the matched rows keep their values.
        ContentValues value = new ContentValues();
        // isfile is always set to 0 whatever its current value, and state to 2.
        value.put("isfile",0);
        value.put("state",2);
        //数据库更新条件
        String where="uid = ?";
        //数据库更新操作
        boolean flag1=false;
        if(tdb==null)
        {
            flag1=true;
        }
        if (flag1){
            tdb=this.getReadableDatabase();
        }
        // Every row with this uid is changed, and the count of changed rows decides the result: 0
        // means no row had the uid.
        long id=tdb.update(DB, value, where, new String[]{uid});
        if (flag1){
            tdb.close();
        }
        if (id>0){
            return true;
        }
        return false;
    }


    /**
     * 更新物品数量
     */
    public boolean UpdateGoodsNum(String uid, int num, SQLiteDatabase db){
        // Only the num column is written. The value is stored as given, and all rows sharing the
        // uid get the same num.
        ContentValues value = new ContentValues();
        value.put("num",num);
        //数据库更新条件
        String where="uid = ?";
        //数据库更新操作
        boolean flag1=false;
        if(db==null)
        {
            flag1=true;
        }
        if (flag1){
            db=this.getReadableDatabase();
        }
        // A result of 0 rows means the uid was not found, and the method returns false.
        long id=db.update(DB, value, where, new String[]{uid});
        if (flag1){
            db.close();
        }
        if (id<=0){
            return false;
        }
        return true;
    }

    /**
     * Deletes every row whose uid equals the argument and returns true when at least one row was
     * removed. The uid is bound as a parameter rather than pasted into the SQL.
     */
    public boolean Delete(String uid, SQLiteDatabase db){
        int id=DeleteByWhere("uid=?",new String[]{uid},db);
        return id>0;
    }

    /**
     * 根据条件删除数据
     * @param prams 删除条件
     * @param values 条件参数值
     * @param db 外部传入的数据库，为空时自行打开并关闭
     * @return 删除的行数
     */
    public int DeleteByWhere(String prams, String[] values, SQLiteDatabase db){
        // flag records whether this call opened the connection and therefore must close it.
        boolean flag=false;//判断是否外面传进来的
        if(db==null)
        {
            flag=true;
        }

        // The connection opened here is used for the delete and closed right after it.
        if (flag){
            db=this.getReadableDatabase();
        }
        //delete第一个传要删除的表名，第二个传删除的条件，null 删除所有
        int id=db.delete(DB, prams, values);
        // Closing only when flag is set keeps a caller's connection open, for example while it is
        // inside a transaction.
        if (flag){
            db.close();
        }
        // The count of deleted rows. When prams is null, SQLiteDatabase.delete removes every row
        // and returns how many there were.
        return id;
    }



    /**
     * 根据SQL查询数据
     * @param sql
     * @param db
     * @return
     */
    public List<GoodsModel> GetListSql(String sql, SQLiteDatabase db, String... args){
        // Each value in args is bound, in order, to a ? placeholder in sql. Calling with no args
        // passes an empty array, which suits SQL without placeholders.
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }
        if (flag){
            db=this.getReadableDatabase();
        }
        // The list starts empty and is returned as is when the query yields no rows, so callers
        // get an empty list rather than null.
        List<GoodsModel> am = new ArrayList<>();//存储查询结果
        //rawQuery 执行查询SQL语句，并将查询数据以Cursor形式返回
        Cursor cursor = db.rawQuery(sql,args);

        // One GoodsModel is built per row. Every column read below is looked up by name, so sql
        // must select all of them, for example with select *.
        while(cursor.moveToNext()) {
            GoodsModel tm = new GoodsModel();
            // The id column is declared int but is read as a String, so a stored 7 comes back as
            // "7".
            tm.id=cursor.getString(cursor.getColumnIndex("id"));
            tm.uid=cursor.getString(cursor.getColumnIndex("uid"));
            tm.memberid=cursor.getString(cursor.getColumnIndex("memberid"));
            tm.title=cursor.getString(cursor.getColumnIndex("title"));
            tm.brand=cursor.getString(cursor.getColumnIndex("brand"));
            tm.marking=cursor.getString(cursor.getColumnIndex("marking"));
            tm.labelId=cursor.getString(cursor.getColumnIndex("labelid"));
            tm.labelId1=cursor.getString(cursor.getColumnIndex("labelid1"));
            tm.labelId2=cursor.getString(cursor.getColumnIndex("labelid2"));

            tm.roomId=cursor.getString(cursor.getColumnIndex("roomid"));
            // classid is stored as text but read with getInt; SQLite converts numeric text, so
            // "12" becomes 12.
            tm.classId=cursor.getInt(cursor.getColumnIndex("classid"));
            tm.type=cursor.getInt(cursor.getColumnIndex("type"));
            tm.goodstypeuid=cursor.getString(cursor.getColumnIndex("goodstypeuid"));

            tm.num=cursor.getInt(cursor.getColumnIndex("num"));
            // amount is stored as text but read with getDouble; SQLite converts numeric text, so
            // "12.50" becomes 12.5.
            tm.amount=cursor.getDouble(cursor.getColumnIndex("amount"));
            tm.isquality=cursor.getInt(cursor.getColumnIndex("isquality"));
            tm.state=cursor.getInt(cursor.getColumnIndex("state"));
            tm.isfile=cursor.getInt(cursor.getColumnIndex("isfile"));
            tm.qualityduration=cursor.getInt(cursor.getColumnIndex("qualityduration"));

            tm.qualitydate=cursor.getString(cursor.getColumnIndex("qualitydate"));
            tm.enddate=cursor.getString(cursor.getColumnIndex("enddate"));
            tm.img=cursor.getString(cursor.getColumnIndex("img"));
            tm.author=cursor.getString(cursor.getColumnIndex("author"));

            tm.translatename=cursor.getString(cursor.getColumnIndex("translatename"));
            tm.press=cursor.getString(cursor.getColumnIndex("press"));
            tm.isbn=cursor.getString(cursor.getColumnIndex("isbn"));
            tm.bookpage=cursor.getString(cursor.getColumnIndex("bookpage"));
            tm.totalpage=cursor.getInt(cursor.getColumnIndex("totalpage"));
            tm.paydate=cursor.getString(cursor.getColumnIndex("paydate"));

            tm.functional=cursor.getString(cursor.getColumnIndex("functional"));

            tm.usagedosage=cursor.getString(cursor.getColumnIndex("usagedosage"));
            tm.taboo=cursor.getString(cursor.getColumnIndex("taboo"));
            tm.remarks=cursor.getString(cursor.getColumnIndex("remarks"));
            tm.createdate=cursor.getString(cursor.getColumnIndex("createdate"));
            tm.updatedate=cursor.getString(cursor.getColumnIndex("updatedate"));
            tm.isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
            tm.openzbq=cursor.getString(cursor.getColumnIndex("openzbq"));
            tm.opendate=cursor.getString(cursor.getColumnIndex("opendate"));
            tm.productiondate=cursor.getString(cursor.getColumnIndex("productiondate"));
            tm.sourcedesc=cursor.getString(cursor.getColumnIndex("sourcedesc"));
            tm.payurl=cursor.getString(cursor.getColumnIndex("payurl"));
            tm.sizedesc=cursor.getString(cursor.getColumnIndex("sizedesc"));
            tm.material=cursor.getString(cursor.getColumnIndex("material"));
            tm.season=cursor.getInt(cursor.getColumnIndex("season"));
            tm.colordesc=cursor.getString(cursor.getColumnIndex("colordesc"));
            am.add(tm);
        }
        // The cursor is closed before the connection, so it never outlives the database it reads
        // from.
        cursor.close();
        if (flag){
            db.close();
        }
        return am;
    }



    /**
     * 根据SQL查询数据
     * @param sql
     * @param db
     * @return
     */
    public List<TypesGoodsModel> GetTypesGoods(String sql, SQLiteDatabase db){
        // Runs sql without bound arguments, so any values must already be written into the SQL
        // text. The query needs to return only the title, img and uid columns.
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }
        if (flag){
            db=this.getReadableDatabase();
        }
        List<TypesGoodsModel> am = new ArrayList<>();//存储查询结果
        //rawQuery 执行查询SQL语句，并将查询数据以Cursor形式返回
        Cursor cursor = db.rawQuery(sql,null);
        // Each row gives one TypesGoodsModel. An empty result gives an empty list.
        while(cursor.moveToNext()) {
            TypesGoodsModel tm = new TypesGoodsModel();
            // Columns are looked up by name, so sql must name or alias them exactly title, img and
            // uid.
            tm.title=cursor.getString(cursor.getColumnIndex("title"));
            tm.img=cursor.getString(cursor.getColumnIndex("img"));
            tm.uid=cursor.getString(cursor.getColumnIndex("uid"));
            am.add(tm);
        }
        cursor.close();
        if (flag){
            db.close();
        }
        return am;
    }

    /**
     * 根据条件查询数据
     * @param prams 查询条件
     * @param limit 分页
     * @param orders 排序字段，为空时按createdate升序
     * @param db 外部传入的数据库，为空时自行打开并关闭
     */
    public List<GoodsModel> GetListWhere(String prams, String limit, String orders, SQLiteDatabase db){
        // Same connection rule as the other methods: a connection is opened and closed here only
        // when db is null.
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }

        if (flag){
            db=this.getReadableDatabase();
        }

        // When StringUtils.isNull reports orders as empty, rows are sorted by createdate
        // ascending. createdate is a text column, so the order is a text comparison of its stored
        // values.
        if(StringUtils.isNull(orders))
        {
            orders="createdate asc";
        }

        // This list is returned even when no rows match.
        List<GoodsModel> am = new ArrayList<>();

        // prams is used verbatim as the WHERE body with null selectionArgs, so its values must be
        // written inline; a null prams returns all rows. limit is passed to SQL LIMIT as given:
        // null means no limit, and "0,20" means skip 0 rows and return at most 20.
        Cursor cursor = db.query(DB, new String[]{"id","uid","memberid","title","brand","marking","labelid","labelid1","labelid2","roomid","classid","type","goodstypeuid","num","amount","isquality","state","qualityduration","qualitydate","enddate","img","author","translatename","press","isbn","bookpage","totalpage","paydate","functional","usagedosage","taboo","remarks","updatedate","createdate","isopen","openzbq","opendate","productiondate","isfile","sourcedesc","payurl","sizedesc","material","season","colordesc"},
                prams, null, null,
                null, orders,limit);

        // Each row maps to one GoodsModel through the same column-by-name reads as GetListSql,
        // over the full column list requested above.
        while(cursor.moveToNext()) {
            GoodsModel tm = new GoodsModel();
            tm.id=cursor.getString(cursor.getColumnIndex("id"));
            tm.uid=cursor.getString(cursor.getColumnIndex("uid"));
            tm.memberid=cursor.getString(cursor.getColumnIndex("memberid"));
            tm.title=cursor.getString(cursor.getColumnIndex("title"));
            tm.brand=cursor.getString(cursor.getColumnIndex("brand"));
            tm.marking=cursor.getString(cursor.getColumnIndex("marking"));
            tm.labelId=cursor.getString(cursor.getColumnIndex("labelid"));
            tm.labelId1=cursor.getString(cursor.getColumnIndex("labelid1"));
            tm.labelId2=cursor.getString(cursor.getColumnIndex("labelid2"));

            tm.roomId=cursor.getString(cursor.getColumnIndex("roomid"));
            tm.classId=cursor.getInt(cursor.getColumnIndex("classid"));
            tm.type=cursor.getInt(cursor.getColumnIndex("type"));
            tm.goodstypeuid=cursor.getString(cursor.getColumnIndex("goodstypeuid"));

            tm.num=cursor.getInt(cursor.getColumnIndex("num"));
            // amount is stored as text; getDouble converts numeric text such as "3.5" to 3.5.
            tm.amount=cursor.getDouble(cursor.getColumnIndex("amount"));
            tm.isquality=cursor.getInt(cursor.getColumnIndex("isquality"));
            tm.state=cursor.getInt(cursor.getColumnIndex("state"));
            tm.qualityduration=cursor.getInt(cursor.getColumnIndex("qualityduration"));

            tm.qualitydate=cursor.getString(cursor.getColumnIndex("qualitydate"));
            tm.enddate=cursor.getString(cursor.getColumnIndex("enddate"));
            tm.img=cursor.getString(cursor.getColumnIndex("img"));
            tm.author=cursor.getString(cursor.getColumnIndex("author"));

            tm.translatename=cursor.getString(cursor.getColumnIndex("translatename"));
            tm.press=cursor.getString(cursor.getColumnIndex("press"));
            tm.isbn=cursor.getString(cursor.getColumnIndex("isbn"));
            tm.bookpage=cursor.getString(cursor.getColumnIndex("bookpage"));
            tm.totalpage=cursor.getInt(cursor.getColumnIndex("totalpage"));
            tm.paydate=cursor.getString(cursor.getColumnIndex("paydate"));

            tm.functional=cursor.getString(cursor.getColumnIndex("functional"));

            tm.usagedosage=cursor.getString(cursor.getColumnIndex("usagedosage"));
            tm.taboo=cursor.getString(cursor.getColumnIndex("taboo"));
            tm.remarks=cursor.getString(cursor.getColumnIndex("remarks"));
            tm.createdate=cursor.getString(cursor.getColumnIndex("createdate"));
            tm.updatedate=cursor.getString(cursor.getColumnIndex("updatedate"));
            tm.isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
            tm.openzbq=cursor.getString(cursor.getColumnIndex("openzbq"));
            tm.opendate=cursor.getString(cursor.getColumnIndex("opendate"));
            tm.productiondate=cursor.getString(cursor.getColumnIndex("productiondate"));
            tm.isfile=cursor.getInt(cursor.getColumnIndex("isfile"));
            tm.sourcedesc=cursor.getString(cursor.getColumnIndex("sourcedesc"));
            tm.payurl=cursor.getString(cursor.getColumnIndex("payurl"));
            tm.sizedesc=cursor.getString(cursor.getColumnIndex("sizedesc"));
            tm.material=cursor.getString(cursor.getColumnIndex("material"));
            tm.season=cursor.getInt(cursor.getColumnIndex("season"));
            tm.colordesc=cursor.getString(cursor.getColumnIndex("colordesc"));

            am.add(tm);
        }

        // The cursor is closed first, then the connection when this call opened it.
        cursor.close();
        if (flag){
            db.close();
        }
        return am;
    }


    /**
     * Looks up a row by its id column and returns it as a GoodsModel, or null when no row has that
     * id. When several rows share the id, only the first row the cursor returns is used.
     */
    public GoodsModel getDetailById(String id, SQLiteDatabase db)
    {
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }

        if (flag){
            db=this.getReadableDatabase();
        }

        // The id is bound as a parameter to the id=? selection, with no grouping, ordering or
        // limit.
        Cursor cursor = db.query(DB, new String[]{"id","uid","memberid","title","brand","marking","labelid","labelid1","labelid2","roomid","classid","type","goodstypeuid","num","amount","isquality","state","qualityduration","qualitydate","enddate","img","author","translatename","press","isbn","bookpage","totalpage","paydate","functional","usagedosage","taboo","remarks","updatedate","createdate","isopen","openzbq","opendate","productiondate","isfile","sourcedesc","payurl","sizedesc","material","season","colordesc"},
                "id=?", new String[]{id}, null, null, null, null);
        // moveToFirst places the cursor on the first row when there is one; the row count below
        // decides whether there is anything to read.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // With no matching row, the cursor and any connection this call opened are closed before
        // returning null.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (flag){
                db.close();
            }
            return null;
        }
        // The single result is filled from the first row of the cursor.
        GoodsModel tm = new GoodsModel();
        tm.id=cursor.getString(cursor.getColumnIndex("id"));
        tm.uid=cursor.getString(cursor.getColumnIndex("uid"));
        tm.memberid=cursor.getString(cursor.getColumnIndex("memberid"));
        tm.title=cursor.getString(cursor.getColumnIndex("title"));
        tm.brand=cursor.getString(cursor.getColumnIndex("brand"));
        tm.marking=cursor.getString(cursor.getColumnIndex("marking"));
        tm.labelId=cursor.getString(cursor.getColumnIndex("labelid"));
        tm.labelId1=cursor.getString(cursor.getColumnIndex("labelid1"));
        tm.labelId2=cursor.getString(cursor.getColumnIndex("labelid2"));

        tm.roomId=cursor.getString(cursor.getColumnIndex("roomid"));
        tm.classId=cursor.getInt(cursor.getColumnIndex("classid"));
        tm.type=cursor.getInt(cursor.getColumnIndex("type"));
        tm.goodstypeuid=cursor.getString(cursor.getColumnIndex("goodstypeuid"));

        tm.num=cursor.getInt(cursor.getColumnIndex("num"));
        tm.amount=cursor.getDouble(cursor.getColumnIndex("amount"));
        tm.isquality=cursor.getInt(cursor.getColumnIndex("isquality"));
        tm.state=cursor.getInt(cursor.getColumnIndex("state"));
        tm.qualityduration=cursor.getInt(cursor.getColumnIndex("qualityduration"));

        tm.qualitydate=cursor.getString(cursor.getColumnIndex("qualitydate"));
        tm.enddate=cursor.getString(cursor.getColumnIndex("enddate"));
        tm.img=cursor.getString(cursor.getColumnIndex("img"));
        tm.author=cursor.getString(cursor.getColumnIndex("author"));

        tm.translatename=cursor.getString(cursor.getColumnIndex("translatename"));
        tm.press=cursor.getString(cursor.getColumnIndex("press"));
        tm.isbn=cursor.getString(cursor.getColumnIndex("isbn"));
        tm.bookpage=cursor.getString(cursor.getColumnIndex("bookpage"));
        tm.totalpage=cursor.getInt(cursor.getColumnIndex("totalpage"));
        tm.paydate=cursor.getString(cursor.getColumnIndex("paydate"));

        tm.functional=cursor.getString(cursor.getColumnIndex("functional"));

        tm.usagedosage=cursor.getString(cursor.getColumnIndex("usagedosage"));
        tm.taboo=cursor.getString(cursor.getColumnIndex("taboo"));
        tm.remarks=cursor.getString(cursor.getColumnIndex("remarks"));
        tm.createdate=cursor.getString(cursor.getColumnIndex("createdate"));
        tm.updatedate=cursor.getString(cursor.getColumnIndex("updatedate"));
        tm.isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
        tm.openzbq=cursor.getString(cursor.getColumnIndex("openzbq"));
        tm.opendate=cursor.getString(cursor.getColumnIndex("opendate"));
        tm.productiondate=cursor.getString(cursor.getColumnIndex("productiondate"));
        tm.isfile=cursor.getInt(cursor.getColumnIndex("isfile"));
        tm.sourcedesc=cursor.getString(cursor.getColumnIndex("sourcedesc"));
        tm.payurl=cursor.getString(cursor.getColumnIndex("payurl"));
        tm.sizedesc=cursor.getString(cursor.getColumnIndex("sizedesc"));
        tm.material=cursor.getString(cursor.getColumnIndex("material"));
        tm.season=cursor.getInt(cursor.getColumnIndex("season"));
        tm.colordesc=cursor.getString(cursor.getColumnIndex("colordesc"));

        cursor.close();
        if (flag){
            db.close();
        }
        return tm;
    }



    /**
     * Looks up a row by uid and returns it as a GoodsModel. As with getDetailById, only the first
     * matching row is used when several share the uid.
     */
    public GoodsModel getDetail(String uid, SQLiteDatabase db)
    {
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }

        if (flag){
            db=this.getReadableDatabase();
        }

        // The uid is bound to the uid=? placeholder, so quotes in it cannot change the query.
        Cursor cursor = db.query(DB, new String[]{"id","uid","memberid","title","brand","marking","labelid","labelid1","labelid2","roomid","classid","type","goodstypeuid","num","amount","isquality","state","qualityduration","qualitydate","enddate","img","author","translatename","press","isbn","bookpage","totalpage","paydate","functional","usagedosage","taboo","remarks","updatedate","createdate","isopen","openzbq","opendate","productiondate","isfile","sourcedesc","payurl","sizedesc","material","season","colordesc"},
                "uid=?", new String[]{uid}, null, null, null, null);
        // The cursor is moved to its first row before the fields are read below.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Null when no row has this uid.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (flag){
                db.close();
            }
            return null;
        }
        // Fields are read by column name from the single current row, the same mapping GetListSql
        // uses for each row.
        GoodsModel tm = new GoodsModel();
        tm.id=cursor.getString(cursor.getColumnIndex("id"));
        tm.uid=cursor.getString(cursor.getColumnIndex("uid"));
        tm.memberid=cursor.getString(cursor.getColumnIndex("memberid"));
        tm.title=cursor.getString(cursor.getColumnIndex("title"));
        tm.brand=cursor.getString(cursor.getColumnIndex("brand"));
        tm.marking=cursor.getString(cursor.getColumnIndex("marking"));
        tm.labelId=cursor.getString(cursor.getColumnIndex("labelid"));
        tm.labelId1=cursor.getString(cursor.getColumnIndex("labelid1"));
        tm.labelId2=cursor.getString(cursor.getColumnIndex("labelid2"));

        tm.roomId=cursor.getString(cursor.getColumnIndex("roomid"));
        tm.classId=cursor.getInt(cursor.getColumnIndex("classid"));
        tm.type=cursor.getInt(cursor.getColumnIndex("type"));
        tm.goodstypeuid=cursor.getString(cursor.getColumnIndex("goodstypeuid"));

        tm.num=cursor.getInt(cursor.getColumnIndex("num"));
        tm.amount=cursor.getDouble(cursor.getColumnIndex("amount"));
        tm.isquality=cursor.getInt(cursor.getColumnIndex("isquality"));
        tm.state=cursor.getInt(cursor.getColumnIndex("state"));
        tm.qualityduration=cursor.getInt(cursor.getColumnIndex("qualityduration"));

        tm.qualitydate=cursor.getString(cursor.getColumnIndex("qualitydate"));
        tm.enddate=cursor.getString(cursor.getColumnIndex("enddate"));
        tm.img=cursor.getString(cursor.getColumnIndex("img"));
        tm.author=cursor.getString(cursor.getColumnIndex("author"));

        tm.translatename=cursor.getString(cursor.getColumnIndex("translatename"));
        tm.press=cursor.getString(cursor.getColumnIndex("press"));
        tm.isbn=cursor.getString(cursor.getColumnIndex("isbn"));
        tm.bookpage=cursor.getString(cursor.getColumnIndex("bookpage"));
        tm.totalpage=cursor.getInt(cursor.getColumnIndex("totalpage"));
        tm.paydate=cursor.getString(cursor.getColumnIndex("paydate"));

        tm.functional=cursor.getString(cursor.getColumnIndex("functional"));

        tm.usagedosage=cursor.getString(cursor.getColumnIndex("usagedosage"));
        tm.taboo=cursor.getString(cursor.getColumnIndex("taboo"));
        tm.remarks=cursor.getString(cursor.getColumnIndex("remarks"));
        tm.createdate=cursor.getString(cursor.getColumnIndex("createdate"));
        tm.updatedate=cursor.getString(cursor.getColumnIndex("updatedate"));
        tm.isopen=cursor.getInt(cursor.getColumnIndex("isopen"));
        tm.openzbq=cursor.getString(cursor.getColumnIndex("openzbq"));
        tm.opendate=cursor.getString(cursor.getColumnIndex("opendate"));
        tm.productiondate=cursor.getString(cursor.getColumnIndex("productiondate"));
        tm.isfile=cursor.getInt(cursor.getColumnIndex("isfile"));
        tm.sourcedesc=cursor.getString(cursor.getColumnIndex("sourcedesc"));
        tm.payurl=cursor.getString(cursor.getColumnIndex("payurl"));
        tm.sizedesc=cursor.getString(cursor.getColumnIndex("sizedesc"));
        tm.material=cursor.getString(cursor.getColumnIndex("material"));
        tm.season=cursor.getInt(cursor.getColumnIndex("season"));
        tm.colordesc=cursor.getString(cursor.getColumnIndex("colordesc"));

        // The cursor is closed in every return path, and the connection only when flag is set.
        cursor.close();
        if (flag){
            db.close();
        }
        return tm;
    }




    /**
     * 根据SQL查询统计数据
     * @param sql
     * @param db
     * @return
     */
    public GoodsTotalModel getDataSql(String sql, SQLiteDatabase db){
        // Runs a summary query and reads four counts from its first row. sql must alias its result
        // columns as totalCount, normalCount, expireCount and toCount, because each is looked up
        // by name.
        boolean flag=false;
        if(db==null)
        {
            flag=true;
        }
        if (flag){
            db=this.getReadableDatabase();
        }

        //rawQuery 执行查询SQL语句，并将查询数据以Cursor形式返回
        Cursor cursor = db.rawQuery(sql,null);
        // An aggregate query with no GROUP BY always yields exactly one row, which moveToFirst
        // selects.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Each count is read as an int from the single row; a column that sql did not alias under
        // the expected name cannot be found.
        GoodsTotalModel tm = new GoodsTotalModel();
        tm.totalCount=cursor.getInt(cursor.getColumnIndex("totalCount"));
        tm.normalCount=cursor.getInt(cursor.getColumnIndex("normalCount"));
        tm.expireCount=cursor.getInt(cursor.getColumnIndex("expireCount"));
        tm.toCount=cursor.getInt(cursor.getColumnIndex("toCount"));
        // The cursor is closed before the connection, which is closed only when this call opened
        // it.
        cursor.close();
        if (flag){
            db.close();
        }
        return tm;
    }

}
