/*
 * Stores and reads app data in a local SQLite database reached through AigoDbOpenHelper. It covers
 * five tables: qrcode (one code path per username), two search-history tables (searchinfo and
 * searchinfo2), the one-to-one message table msg_list, and group_msg_list. Each method takes a
 * handle from the helper, runs one statement or a query loop, closes the cursor and the handle,
 * and returns a row id, an affected-row count, a count(*) value or a list of String maps. Insert
 * methods that avoid duplicates first call a counting method, which opens and closes the database
 * on its own, and then open it again to write. Row maps are keyed by column name, so callers read
 * fields through those keys.
 */
package com.valnofen.alliance.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state apart from the helper. On its normal path every method gets a database from
 * dbHelper and closes it before returning, so no handle stays open between calls.
 */
public class AigoDao {

    /**
     * Created lazily by getInstance and shared by its callers. It is built with the context of the
     * first call, and later contexts are ignored.
     */
    private static AigoDao ad_instance;
    /**
     * Set once in the constructor from AigoDbOpenHelper.getInstance. Every method opens a readable
     * or writable handle through it.
     */
    private AigoDbOpenHelper dbHelper;

    /**
     * The first call builds the instance and later calls return that same object. The public
     * constructor can still create separate instances alongside it.
     */
    public static AigoDao getInstance(Context context) {
        if (ad_instance == null) {
            ad_instance = new AigoDao(context);
        }
        return ad_instance;
    }

    /**
     * Each instance gets its helper from AigoDbOpenHelper.getInstance instead of opening a
     * database itself.
     */
    public AigoDao(Context context) {
        dbHelper = AigoDbOpenHelper.getInstance(context);
    }

    /**
     * 获取二维码地址
     */
    public String GetUserCode(String username) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select * from qrcode where username = ?", new String[] { String.valueOf(username) });
        // Returns the empty string when no row matches. If several rows match, the loop keeps the
        // last one read, taking column index 1 of the select * result. String.valueOf turns a null
        // username into the text "null", so the query then looks for that literal.
        String QrCode_Path = "";
        while (cursor.moveToNext()) {// 遍历结果集
            QrCode_Path = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return QrCode_Path;
    }

    /**
     * 添加二维码记录
     */
    public long AddQrCode(String username, String codepath) {
        // Removes any earlier row for this username before inserting, so codes saved through this
        // method leave one row per username. deleteQrCode opens and closes its own handle before
        // this method opens another.
        deleteQrCode(username);
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("qrcoderpath", codepath);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long isSuccess = db.insert("qrcode", null, values);
        db.close();
        return isSuccess;
    }

    /**
     * 添加搜索记录
     */
    public long AddSearchInfo(String key, String aigo_id) {
        // Stays 0 when the key/aigo_id pair already exists, because no insert runs. Otherwise it
        // takes the insert's row id, or -1 on failure.
        long isSuccess = 0;
        // IsHadCode counts searchinfo rows with the same key and aigo_id. Any count above zero
        // skips the insert, so repeating a search adds no second row for that pair.
        int num = IsHadCode(key, aigo_id);
        if (num <= 0) {
            // 打开数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("searchkey", key);
            values.put("aigo_id", aigo_id);
            isSuccess = db.insert("searchinfo", null, values);
            db.close();
        }
        return isSuccess;
    }

    /**
     * 添加搜索记录
     */
    public long AddSearchChinaInfo(String key, String aigo_id) {
        long isSuccess = 0;
        // Uses the same duplicate check as AddSearchInfo, but against searchinfo2 through
        // IsHadCode2, so the two histories are kept apart.
        int num = IsHadCode2(key, aigo_id);
        if (num <= 0) {
            // 打开数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("searchkey", key);
            values.put("aigo_id", aigo_id);
            isSuccess = db.insert("searchinfo2", null, values);
            db.close();
        }
        return isSuccess;
    }

    /**
     * 清空搜索记录
     */
    public long ClearSerch() {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every searchinfo row, for all aigo_id values, not only the
        // current one.
        long isSuccess = db.delete("searchinfo", null, null);
        db.close();
        return isSuccess;
    }

    /**
     * 清空搜索记录
     */
    public long ClearChinaSerch() {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Empties searchinfo2 completely. searchinfo is left alone.
        long isSuccess = db.delete("searchinfo2", null, null);
        db.close();
        return isSuccess;
    }

    /**
     * 是否在搜索记录中存在
     */
    public int IsHadCode(String key, String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select count(*) from searchinfo where searchkey=? and aigo_id=?", new String[] { key,aigo_id });
        // count(*) with no GROUP BY always yields exactly one row, so the loop runs once. The
        // initial 0 only covers a cursor with no row.
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 是否在搜索记录中存在
     */
    public int IsHadCode2(String key, String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库  CHINA
        Cursor cursor = db.rawQuery("select count(*) from searchinfo2 where searchkey=? and aigo_id=?", new String[] { key,aigo_id });
        // Same single-row count as IsHadCode, run against searchinfo2.
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 获取搜索记录
     */
    public ArrayList<Map> GetSearchKeyList(String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select * from searchinfo where aigo_id=? order by keyId desc", new String[] { aigo_id });
        // Rows come newest first by descending keyId. Column index 1 of each row is placed in a
        // map under the single key "item_title". An aigo_id with no history gives an empty list,
        // not null.
        ArrayList<Map> list_key = new ArrayList<Map>();
        while (cursor.moveToNext()) {// 遍历结果集
            String key = cursor.getString(1);
            Map<String, String> map = new HashMap<String, String>();
            map.put("item_title", key);
            list_key.add(map);
        }
        cursor.close();
        db.close();
        return list_key;
    }
    /**
     * 获取搜索记录
     */
    public ArrayList<Map> GetSearchChinaKeyList(String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select * from searchinfo2 where aigo_id=?  order by keyId desc", new String[]{aigo_id});
        // Same mapping as GetSearchKeyList, but read from searchinfo2.
        ArrayList<Map> list_key = new ArrayList<Map>();
        while (cursor.moveToNext()) {// 遍历结果集  CHINA
            String key = cursor.getString(1);
            Map<String, String> map = new HashMap<String, String>();
            map.put("item_title", key);
            list_key.add(map);
        }
        cursor.close();
        db.close();
        return list_key;
    }

    /**
     * 删除一条搜索记录
     */
    public long deleteRecordByInfo(String keym, String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every searchinfo row with this exact key and aigo_id. Since AddSearchInfo stores
        // each pair once, this is normally one row. Returns the number of rows deleted.
        long isSuccess = db.delete("searchinfo", "searchkey = ? and aigo_id = ?", new String[] { keym, aigo_id });
        db.close();
        return isSuccess;
    }

    /**
     * 删除一条搜索记录
     */
    public long deleteRecordByInfo2(String keym,String aigo_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The searchinfo2 counterpart of deleteRecordByInfo, using the same two-column match.
        long isSuccess = db.delete("searchinfo2", "searchkey = ? and aigo_id = ?", new String[] { keym,aigo_id });
        db.close();
        return isSuccess;
    }

    /**
     * 删除二维码记录
     */
    public void deleteQrCode(String username) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // execSQL reports no row count, so this method returns nothing. AddQrCode relies on it
        // only to clear old rows.
        String deleteinfo = "delete from qrcode where username = ?";
        db.execSQL(deleteinfo, new Object[] { String.valueOf(username) });
        db.close();
    }

    /**
     * 群聊消息 历史纪录插入到消息列表
     */
    public long add_msg_to_groupmsglist(String msg_content, String user_id, String user_name, String to_user_id,
            String to_user_name, String msg_time, String type, String msg_user_id_img, String msg_to_user_id_img,String msg_status,String is_send_success,String login_id,String voice_msg_time,String voice_msg_file_path) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Unlike add_msg_to_msglist, this insert runs no duplicate check, so repeated calls with
        // the same message add repeated group rows.
        ContentValues values = new ContentValues();
        values.put("msg_time", msg_time);
        values.put("user_id", user_id);
        values.put("user_name", user_name);
        values.put("to_user_id", to_user_id);
        values.put("to_user_name", to_user_name);
        values.put("msg_content", msg_content);
        values.put("type", type);
        values.put("msg_user_id_img", msg_user_id_img);
        values.put("msg_to_user_id_img", msg_to_user_id_img);
        values.put("msg_status", msg_status);
        // New rows always start with read_status "0". The caller cannot choose this value, so
        // later updates are what mark a message read.
        values.put("read_status", "0");
        values.put("is_send_success", is_send_success);
        values.put("login_id", login_id);
        values.put("voice_msg_time", voice_msg_time);
        values.put("voice_msg_file_path", voice_msg_file_path);
        long isSuccess = db.insert("group_msg_list", null, values);
        db.close();
        return isSuccess;
    }

    /**
     * 群聊消息 历史纪录更新消息列表
     */
    public long update_msg_to_groupmsglist(String msg_content, String user_id, String to_user_id, String type,String msg_time) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_content", msg_content);
        values.put("type", type);
        values.put("msg_time", msg_time);
        // Matches the conversation in both directions. With user_id A and to_user_id B, rows A→B
        // and rows B→A are all overwritten with the same content, type and time. The result is the
        // number of rows changed.
        String whereClause = "(user_id = ? and to_user_id = ?) or (user_id = ? and to_user_id = ?)";
        String[] whereArgs = new String[] {
                user_id, to_user_id, to_user_id, user_id
        };
        long isSuccess = db.update("group_msg_list", values, whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    /**
     * 单聊 更新消息发送状态
     */
    public long update_msg_to_msglist(String type, String user_id, String to_user_id, String msg_time,String is_send_success) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_send_success", is_send_success);
        // Type, sender, recipient and msg_time together pick out the message whose send status
        // changes. If several rows share all four values, every one of them is updated.
        String whereClause = "type = ? and user_id = ? and to_user_id = ? and msg_time = ?";
        String[] whereArgs = new String[] { type, user_id, to_user_id, msg_time };
        long isSuccess = db.update("msg_list", values, whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    /**
     * 群聊 历史纪录删除
     */
    public long del_msg_to_groupmsglist(String type, String user_id, String to_user_id, String msg_time) {
        long isSuccess = 0;
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes only group rows that match all four fields exactly, the same key
        // update_msg_to_msglist uses for msg_list.
        String whereClause = "type = ? and user_id = ? and to_user_id = ? and msg_time = ?";
        String[] whereArgs = new String[] { type, user_id, to_user_id, msg_time };
        db.delete("group_msg_list", whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    /**
     * 单聊 历史纪录删除
     */
    public long del_msg_to_msglist(String type, String user_id, String to_user_id, String msg_time) {
        long isSuccess = 0;
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes msg_list rows that match type, sender, recipient and msg_time together.
        String whereClause = "type = ? and user_id = ? and to_user_id = ? and msg_time = ?";
        String[] whereArgs = new String[] { type, user_id, to_user_id, msg_time };
        db.delete("msg_list", whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    /**
     * 消息列表是否存在记录
     */
    public int is_have_usermsg(String my_user_id, String msg_time,String msg_content) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select count(*) from msg_list where user_id = ?  and msg_time = ? and msg_content = ?",
                new String[] { my_user_id, msg_time, msg_content });
        // The duplicate key is sender, msg_time and msg_content. Type and recipient are not
        // compared, so two messages from one sender with equal time and text count as one.
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 消息 插入到消息列表
     */
    public long add_msg_to_msglist(String msg_content, String user_id, String user_name, String to_user_id,
                                   String to_user_name, String msg_time, String type, String msg_user_id_img, String msg_to_user_id_img,String msg_status,String is_send_success,String login_id,String voice_msg_time,String voice_msg_file_path) {
        // Stays 0 when the message already exists. For example, the same (A, time, "hi") arriving
        // twice stores one row, and the second call returns 0. Otherwise it holds the row id, or
        // -1.
        long isSuccess = 0;
        // is_have_usermsg opens and closes its own readable handle before this method opens a
        // writable one.
        int num = is_have_usermsg(user_id, msg_time, msg_content);
        if(num <= 0){
            // 打开数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("msg_time", msg_time);
            values.put("user_id", user_id);
            values.put("user_name", user_name);
            values.put("to_user_id", to_user_id);
            values.put("to_user_name", to_user_name);
            values.put("msg_content", msg_content);
            values.put("type", type);
            values.put("msg_user_id_img", msg_user_id_img);
            values.put("msg_to_user_id_img", msg_to_user_id_img);
            values.put("msg_status", msg_status);
            values.put("read_status", "0");
            values.put("is_send_success", is_send_success);
            values.put("login_id", login_id);
            values.put("voice_msg_time", voice_msg_time);
            values.put("voice_msg_file_path", voice_msg_file_path);
            isSuccess = db.insert("msg_list", null, values);
            db.close();
        }
        return isSuccess;
    }

    /**
     * 消息列表 更新消息
     */
    public long update_msg(String msg_type, String my_user_id, String mto_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Sets read_status to "1" on every msg_list row of this type whose sender is either id,
        // whatever the recipient. Returns the number of rows changed.
        values.put("read_status", "1");
        String whereClause = "type = ? and (user_id = ? or user_id = ?)";
        String[] whereArgs = new String[] { msg_type, my_user_id, mto_user_id };
        long isSuccess = db.update("msg_list", values, whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    /**
     * 消息列表 清空消息列表
     */
    public long clear_msg() {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every msg_list row for every user, with no filter on type or login.
        long isSuccess = db.delete("msg_list", null, null);
        db.close();
        return isSuccess;
    }

    /**
     * Deletes group rows of the given type sent by my_user_id. The helper's readable handle is
     * used for this delete.
     */
    public long del_group_msg_list(String msg_type, String my_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "type = ? and user_id = ?";
        String[] whereArgs = new String[] { msg_type, my_user_id };
        long isSuccess = db.delete("group_msg_list", whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    public long del_msg_list(String msg_type, String my_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // In SQL AND binds tighter than OR, so the clause reads (type = ? and user_id = ?) or
        // to_user_id = ?. Rows addressed to my_user_id therefore match whatever their type.
        String whereClause = "type = ? and user_id = ? or to_user_id = ?";
        String[] whereArgs = new String[] { msg_type, my_user_id, my_user_id };
        long isSuccess = db.delete("msg_list", whereClause, whereArgs);
        db.close();
        return isSuccess;
    }

    public ArrayList<Map> get_user_msg_list(String msg_type, String my_user_id, String mto_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = null;
        // "text" selects only text rows. "text-voice" binds the literals "text" and "voice" in
        // place of the argument. Both branches cover messages in either direction between the two
        // users, ordered by ascending msg_time.
        if ("text".equals(msg_type)) {
            cursor = db.rawQuery(
                    "select * from msg_list where ((user_id = ? and to_user_id = ?) or (user_id = ? and to_user_id = ?)) and type = ? order by msg_time asc",
                    new String[] { my_user_id, mto_user_id, mto_user_id, my_user_id, msg_type });
        } else if ("text-voice".equals(msg_type)) {
            cursor = db.rawQuery(
                    "select * from msg_list where ((user_id = ? and to_user_id = ?) or (user_id = ? and to_user_id = ?)) and (type = ? or type = ?) order by msg_time asc",
                    new String[] { my_user_id, mto_user_id, mto_user_id, my_user_id, "text", "voice" });
        }
        ArrayList<Map> list_key = new ArrayList<Map>();
        while (cursor.moveToNext()) {// 遍历结果集
            Map<String, String> map = new HashMap<String, String>();
            // Columns are found by name through getColumnIndex, so the map does not depend on
            // column order. The integer msg_id is turned into a string by concatenation so every
            // value in the map is a String.
            map.put("msg_id", cursor.getInt(cursor.getColumnIndex("msg_id")) +"");
            map.put("msg_time", cursor.getString(cursor.getColumnIndex("msg_time")));
            map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
            map.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
            map.put("to_user_id", cursor.getString(cursor.getColumnIndex("to_user_id")));
            map.put("to_user_name", cursor.getString(cursor.getColumnIndex("to_user_name")));
            map.put("msg_content", cursor.getString(cursor.getColumnIndex("msg_content")));
            map.put("type", cursor.getString(cursor.getColumnIndex("type")));
            map.put("msg_user_id_img", cursor.getString(cursor.getColumnIndex("msg_user_id_img")));
            map.put("msg_to_user_id_img", cursor.getString(cursor.getColumnIndex("msg_to_user_id_img")));
            map.put("msg_status", cursor.getString(cursor.getColumnIndex("msg_status")));
            map.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
            map.put("is_send_success", cursor.getString(cursor.getColumnIndex("is_send_success")));
            map.put("login_id", cursor.getString(cursor.getColumnIndex("login_id")));
            map.put("voice_msg_time", cursor.getString(cursor.getColumnIndex("voice_msg_time")));
            map.put("voice_msg_file_path", cursor.getString(cursor.getColumnIndex("voice_msg_file_path")));
            list_key.add(map);
        }
        cursor.close();
        db.close();
        return list_key;
    }

    /**
     * The whole read sits in a try block. Any exception is printed, and the list is returned with
     * the rows added before the failure, possibly none.
     */
    public ArrayList<Map> get_history_msg_list(String msg_type, String to_user_id) {
        ArrayList<Map> list_key = new ArrayList<Map>();
        try {
            // 打开数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // 查询数据库
            Cursor cursor = null;
            if ("text".equals(msg_type)) {
                // Takes rows where to_user_id is either the sender or the recipient, newest first
                // by descending msg_time.
                cursor = db.rawQuery("select * from group_msg_list where (to_user_id = ? or user_id = ?) and type = ? order by msg_time desc", new String[] { to_user_id,to_user_id, "text" });
            } else if ("text-voice".equals(msg_type)) {
                cursor = db.rawQuery(
                        "select * from group_msg_list where (to_user_id = ? or user_id = ?) and (type = ? or type = ?) order by msg_time desc",
                        new String[] { to_user_id, to_user_id, "text", "voice" });
            }
            while (cursor.moveToNext()) {// 遍历结果集
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg_id", cursor.getInt(cursor.getColumnIndex("msg_id")) +"");
                map.put("msg_time", cursor.getString(cursor.getColumnIndex("msg_time")));
                // 以对方为 to_user_id 统一会话方向
                if(!to_user_id.equals(cursor.getString(cursor.getColumnIndex("to_user_id")))){
                    map.put("to_user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    map.put("user_id", cursor.getString(cursor.getColumnIndex("to_user_id")));
                    map.put("user_name", cursor.getString(cursor.getColumnIndex("to_user_name")));
                    map.put("to_user_name", cursor.getString(cursor.getColumnIndex("user_name")));
                    map.put("msg_user_id_img", cursor.getString(cursor.getColumnIndex("msg_to_user_id_img")));
                    map.put("msg_to_user_id_img", cursor.getString(cursor.getColumnIndex("msg_user_id_img")));
                }else{
                    map.put("to_user_id", cursor.getString(cursor.getColumnIndex("to_user_id")));
                    map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    map.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
                    map.put("to_user_name", cursor.getString(cursor.getColumnIndex("to_user_name")));
                    map.put("msg_user_id_img", cursor.getString(cursor.getColumnIndex("msg_user_id_img")));
                    map.put("msg_to_user_id_img", cursor.getString(cursor.getColumnIndex("msg_to_user_id_img")));
                }
                // These fields describe the message itself, not its direction, so they are copied
                // unchanged in both branches.
                map.put("voice_msg_time", cursor.getString(cursor.getColumnIndex("voice_msg_time")));
                map.put("voice_msg_file_path", cursor.getString(cursor.getColumnIndex("voice_msg_file_path")));
                map.put("msg_content", cursor.getString(cursor.getColumnIndex("msg_content")));
                map.put("type", cursor.getString(cursor.getColumnIndex("type")));
                map.put("msg_status", cursor.getString(cursor.getColumnIndex("msg_status")));
                map.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
                map.put("is_send_success", cursor.getString(cursor.getColumnIndex("is_send_success")));
                map.put("login_id", cursor.getString(cursor.getColumnIndex("login_id")));
                list_key.add(map);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list_key;
    }

    public ArrayList<Map> get_history_msg_list_rec(String msg_type, String to_user_id) {
        // Stays empty if the query or the mapping throws, since the catch block returns whatever
        // was collected.
        ArrayList<Map> list_key = new ArrayList<Map>();
        try {
            // 打开数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // 查询数据库
            Cursor cursor = null;
            if ("text".equals(msg_type)) {
                cursor = db.rawQuery(
                        "select * from msg_list where type = ? and to_user_id = ? or user_id = ? and msg_status = 'rec' order by msg_time desc limit 1",
                        new String[] { msg_type, to_user_id });
            } else if ("text-voice".equals(msg_type)) {
                cursor = db.rawQuery(
                        "select * from msg_list where (type = ? or type = ?) and to_user_id = ? or user_id = ? and msg_status = 'rec' order by msg_time desc limit 1",
                        new String[] { "text", "voice", to_user_id });
            }
            // "limit 1" in the query means the loop runs at most once. Unlike get_user_msg_list,
            // these maps carry no login_id entry.
            while (cursor.moveToNext()) {// 遍历结果集
                Map<String, String> map = new HashMap<String, String>();
                map.put("msg_id", cursor.getInt(cursor.getColumnIndex("msg_id")) +"");
                map.put("msg_time", cursor.getString(cursor.getColumnIndex("msg_time")));
                map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                map.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
                map.put("to_user_id", cursor.getString(cursor.getColumnIndex("to_user_id")));
                map.put("to_user_name", cursor.getString(cursor.getColumnIndex("to_user_name")));
                map.put("msg_content", cursor.getString(cursor.getColumnIndex("msg_content")));
                map.put("type", cursor.getString(cursor.getColumnIndex("type")));
                map.put("msg_user_id_img", cursor.getString(cursor.getColumnIndex("msg_user_id_img")));
                map.put("msg_to_user_id_img", cursor.getString(cursor.getColumnIndex("msg_to_user_id_img")));
                map.put("msg_status", cursor.getString(cursor.getColumnIndex("msg_status")));
                map.put("read_status", cursor.getString(cursor.getColumnIndex("read_status")));
                map.put("is_send_success", cursor.getString(cursor.getColumnIndex("is_send_success")));
                map.put("voice_msg_time", cursor.getString(cursor.getColumnIndex("voice_msg_time")));
                map.put("voice_msg_file_path", cursor.getString(cursor.getColumnIndex("voice_msg_file_path")));
                list_key.add(map);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list_key;
    }

    /**
     * Counts one direction only. For example, read_status "0" with user_id B and to_user_id A
     * counts messages B sent to A that are still unread. Messages from A to B are not counted.
     */
    public int get_msg_list_unread_conuts(String read_status,String user_id,String to_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select count(*) from msg_list where read_status=? and user_id = ? and to_user_id = ?",
                new String[] { read_status, user_id, to_user_id });
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 消息列表是否存在记录
     */
    public int is_have_usermsg(String my_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select count(*) from msg_list where user_id = ? ",
                new String[] { my_user_id});
        // Counts every msg_list row sent by my_user_id, of any type, time or recipient. This is an
        // overload of the three-argument duplicate check.
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 消息列表 更新消息
     */
    public long update_msg(String msg_type, String my_user_id) {
        long isSuccess = 0;
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The same writable handle runs this select and the updates inside the loop. The cursor is
        // closed only after every row has been processed.
        Cursor cursor = db.rawQuery("select * from msg_list where type = ? and to_user_id = ? and msg_status = 'rec'",
                new String[] { msg_type, my_user_id });
        // Each pass turns the rec row read, found by the key that the insert keeps unique, into
        // one of my_user_id's rows to its sender. isSuccess holds only the last update's count.
        // With no rec row the result is 0.
        while (cursor.moveToNext()) {// 遍历结果集
            ContentValues values = new ContentValues();
            values.put("msg_status", "send");
            values.put("user_id", my_user_id);
            values.put("to_user_id", cursor.getString(cursor.getColumnIndex("user_id")));
            String whereClause = "user_id = ? and msg_time = ? and msg_content = ?";
            String[] whereArgs = new String[] { cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("msg_time")), cursor.getString(cursor.getColumnIndex("msg_content")) };
            isSuccess = db.update("msg_list", values, whereClause, whereArgs);
        }
        cursor.close();
        db.close();
        return isSuccess;
    }


    /**
     * 群消息列表 更新消息
     */
    public long update_group_msg(String msg_type, String my_user_id) {
        long isSuccess = 0;
        // 打开数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads the rec rows from msg_list. For each one it updates the group_msg_list rows of
        // this type sent by my_user_id, setting their to_user_id to that row's sender.
        Cursor cursor = db.rawQuery("select * from msg_list where type = ? and to_user_id = ? and msg_status = 'rec'",
                new String[] { msg_type, my_user_id });
        while (cursor.moveToNext()) {// 遍历结果集
            ContentValues values = new ContentValues();
            values.put("msg_status", "send");
            values.put("user_id", my_user_id);
            // Every pass rewrites the same group rows, so after rec rows from A and then B those
            // rows hold to_user_id B. isSuccess keeps only the last update's count, and stays 0
            // when there is no rec row.
            values.put("to_user_id", cursor.getString(cursor.getColumnIndex("user_id")));
            String whereClause = "type = ? and user_id = ?";
            String[] whereArgs = new String[] { msg_type, my_user_id };
            isSuccess = db.update("group_msg_list", values, whereClause, whereArgs);
        }
        cursor.close();
        db.close();
        return isSuccess;
    }

    /**
     * Counts group_msg_list rows between the two users in either direction. A result of 0 means
     * the pair has no stored group history.
     */
    public int is_have_user(String my_user_id, String to_user_id) {
        // 打开数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 查询数据库
        Cursor cursor = db.rawQuery("select count(*) from group_msg_list where (user_id = ? and to_user_id = ?) or (user_id = ? and to_user_id = ?)",
                new String[] { my_user_id, to_user_id, to_user_id, my_user_id });
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }
}
