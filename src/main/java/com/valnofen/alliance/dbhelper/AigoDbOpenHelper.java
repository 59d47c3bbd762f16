/*
 * Keeps one shared SQLiteOpenHelper for the app's local database. It creates six tables on first
 * open: a city table, a QR code table, two search-condition tables, and the friend and group chat
 * histories. When an older stored version is opened, it drops all six tables and creates them
 * again. The database name comes from a string resource. getInstance builds the helper lazily, and
 * closeDB closes the database and clears the shared instance so that a later getInstance starts
 * over.
 */
package com.valnofen.alliance.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivevio.alliance.R;

public class AigoDbOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on devices holding an older schema,
	 * which here wipes every row in all six tables.
	 */
	private static final int DATABASE_VERSION = 12;
	/**
	 * Holds the helper handed out by getInstance; closeDB sets it back to null.
	 */
	private static AigoDbOpenHelper instance;

	private AigoDbOpenHelper(Context context) {
		super(context, getUserDatabaseName(context), null,
				DATABASE_VERSION);
	}

	public static AigoDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the static field from holding on to whichever
			// Activity or Service called first.
			instance = new AigoDbOpenHelper(context.getApplicationContext());
		}

		return instance;
	}

	private static String getUserDatabaseName(Context context) {
		// The file name comes from resources, so the same string must be used wherever this
		// database is looked up.
		return context.getString(R.string.DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every create statement uses "if not exists", so it does nothing against a table that
		// already exists.
		db.execSQL(sql_create_tCity);
		db.execSQL(sql_create_qrcode);
		db.execSQL(sql_create_searchinfo);
		db.execSQL(sql_create_searchinfo2);
		db.execSQL(sql_create_msg_list);
		db.execSQL(sql_create_group_msg_list);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops run before the creates, so the tables are rebuilt with the current columns.
		// Stored data is discarded whatever oldVersion and newVersion are.
		db.execSQL(sql_del_tCity);
		db.execSQL(sql_del_qrcode);
		db.execSQL(sql_del_searchinfo);
		db.execSQL(sql_del_searchinfo2);
		db.execSQL(sql_del_msg_list);
		db.execSQL(sql_del_group_msg_list);
		db.execSQL(sql_create_tCity);
		db.execSQL(sql_create_qrcode);
		db.execSQL(sql_create_searchinfo);
		db.execSQL(sql_create_searchinfo2);
		db.execSQL(sql_create_msg_list);
		db.execSQL(sql_create_group_msg_list);
	}

	/**
	 * This acts on the static instance, not on this object, and clears the field so the next
	 * getInstance call builds a new helper.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				// If the database is not open yet, getWritableDatabase may open, create or upgrade
				// it just before it is closed. Any failure is only printed, and the field is
				// cleared anyway.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	/**
	 * tCity表
	 */
	String sql_create_tCity = "create table if not exists tCity (iCityId  interger primary key, "
			+ "sBelongCode interger,sName varchar,sCode interger)";

	/**
	 * 二维码用户名和二维码地址
	 */
	String sql_create_qrcode = "create table if not exists qrcode (username varchar,"
			+ "qrcoderpath varchar)";

	/**
	 * 搜索条件
	 */
	String sql_create_searchinfo = "create table if not exists searchinfo (keyId interger primary key, "
			+ "searchkey varchar, aigo_id varchar)";

	/**
	 * 搜索条件2
	 */
	String sql_create_searchinfo2 = "create table if not exists searchinfo2 (keyId  interger primary key, "
			+ "searchkey varchar, aigo_id varchar)";
	/**
	 * 与好友聊天记录
	 */
	String sql_create_msg_list = "create table if not exists msg_list (msg_id interger primary key, "
			+ "msg_time varchar, user_id varchar, user_name varchar, to_user_id varchar, to_user_name varchar, "
			+ "msg_content varchar, type varchar, msg_user_id_img varchar, msg_to_user_id_img varchar, "
			+ "msg_status varchar, read_status varchar, is_send_success varchar, login_id varchar, "
			+ "voice_msg_time varchar, voice_msg_file_path varchar)";
	
	/**
	 * 聊天组内聊天记录
	 */
	String sql_create_group_msg_list = "create table if not exists group_msg_list (msg_id interger primary key, "
			+ "msg_time varchar, user_id varchar, user_name varchar, to_user_id varchar, to_user_name varchar, "
			+ "msg_content varchar, type varchar, msg_user_id_img varchar, msg_to_user_id_img varchar, "
			+ "msg_status varchar, read_status varchar, is_send_success varchar, login_id varchar, "
			+ "voice_msg_time varchar, voice_msg_file_path varchar)";

	/**
	 * One drop statement per created table, used only by onUpgrade.
	 */
	String sql_del_tCity = "drop table if exists tCity";
	String sql_del_qrcode = "drop table if exists qrcode";
	String sql_del_searchinfo = "drop table if exists searchinfo";
	String sql_del_searchinfo2 = "drop table if exists searchinfo2";
	String sql_del_msg_list = "drop table if exists msg_list";

	String sql_del_group_msg_list = "drop table if exists group_msg_list";
}
