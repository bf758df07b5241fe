/*
 * Creates and migrates the app's local SQLite database file, pangker.db, for the DatabaseAdapter
 * that builds it. SQLiteOpenHelper calls onCreate once for a new file, which builds every table at
 * the current schema version, 12. It calls onUpgrade when the device holds an older version. Part
 * of the DDL comes from static strings on DatabaseAdapter and from InitSql, and the rest is
 * written inline; several inline statements appear in both methods, so a change to one of those
 * tables has to be made in each place. onUpgrade walks forward through numbered steps by switch
 * fall-through, then runs a block shared by every upgrade path.
 */
package com.selsator.pangker.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsator.pangker.InitSql;

final class PangkerDatabaseHelper extends SQLiteOpenHelper {
	final DatabaseAdapter manager;

	/**
	 * Only code in this package can build the helper. Passing 12 makes that the schema version: a
	 * missing file triggers onCreate, and a file stored at a lower version triggers onUpgrade. The
	 * null factory gives the default cursors.
	 */
	PangkerDatabaseHelper(DatabaseAdapter databaseManager, Context paramContext) {
		super(paramContext, "pangker.db", null, 12);
		this.manager = databaseManager;
	}

	/**
	 * Runs inside the transaction that SQLiteOpenHelper opens for a new database, so a failing
	 * statement rolls back the whole schema and the next open tries again. Statements without IF
	 * NOT EXISTS, such as the info table, rely on the file being empty at this point.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The first tables come from static SQL strings held on DatabaseAdapter, so their column
		// layout is defined there rather than in this method.
		db.execSQL(DatabaseAdapter.usersTableSql);
		db.execSQL(DatabaseAdapter.phoneTableSql);
		db.execSQL(DatabaseAdapter.mesRecordTableSql);
		db.execSQL(DatabaseAdapter.chatRoomTableSql);
		db.execSQL(DatabaseAdapter.versionTableSql);
		db.execSQL(DatabaseAdapter.userMsgTableSql);
		
		db.execSQL(DatabaseAdapter.fansTableSql);
		db.execSQL(DatabaseAdapter.contactsGroupsTableSql);
		db.execSQL(DatabaseAdapter.friendsTableSql);
		db.execSQL(DatabaseAdapter.attentsTableSql);
		
		db.execSQL(DatabaseAdapter.traceTableSql);
		db.execSQL(DatabaseAdapter.resourcesTableSql);
		db.execSQL(DatabaseAdapter.userGroupsTableSql);
		
		// area has no primary key, so the same areaid can be inserted more than once.
		db.execSQL("CREATE TABLE IF NOT EXISTS area( areaid INTEGER,areaName VARCHAR(20),fatherid INTEGER)");
		// 通讯录
		db.execSQL(DatabaseAdapter.contactsPangkerTableSql);
		db.execSQL(DatabaseAdapter.contactsPhonesTableSql);

		// InitSql statements run in array order, after the contact tables exist and before
		// meetRoom and everything below it, so a statement there that writes to a table created
		// further down would fail.
		for (String sql : InitSql.statements) {
			db.execSQL(sql);
		}
		
		
		db.execSQL(DatabaseAdapter.meetRoomTableSql);
		
		// The composite key (path, thid) allows one row per path and thread number. For example,
		// the same path with thid 0 and thid 1 gives two rows, but a second row with thid 0 for
		// that path is rejected.
		db.execSQL("CREATE TABLE info"
				+ "(path VARCHAR(1024), thid INTEGER, done INTEGER,fileName VARCHAR(50),state INTEGER, updown INTEGER,remark1 INTEGER, remark2 INTEGER, remark3 VARCHAR(50), remark4 VARCHAR(50), remark5 VARCHAR(20),PRIMARY KEY(path, thid))");
		// 创建下载任务表
		db.execSQL("CREATE TABLE IF NOT EXISTS download_table(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "thread_id INTEGER, down_userid VARCHAR(20),end_pos INTEGER, done_size INTEGER, url VARCHAR(100), save_path VARCHAR(100), file_name VARCHAR(50),save_file_name VARCHAR(50),down_type INTEGER,"
				+ "down_time VARCHAR(20),resid INTEGER,down_net_type INTEGER,down_status INTEGER,"
				+ "remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");

		// 上传任务
		db.execSQL(DatabaseAdapter.uploadInfoTableSql);
		// 通知公告
		db.execSQL(DatabaseAdapter.noticeInfoTableSql);
		// 小提示
		db.execSQL(DatabaseAdapter.tipInfoTableSql);

		// 资源权限
		db.execSQL(DatabaseAdapter.grantTableSql);

		// 黑名单
		db.execSQL("CREATE TABLE IF NOT EXISTS Blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "myuid VARCHAR(60),ruid VARCHAR(60),remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");

		// 地址簿
		db.execSQL(DatabaseAdapter.addressBookTableSql);

		// 资源推荐
		db.execSQL("CREATE TABLE IF NOT EXISTS recommend (recommend_id INTEGER PRIMARY KEY AUTOINCREMENT,recommend_accid Long,recommend_batch Long,"
				+ "recommend_userid VARCHAR(20),recommend_fromid VARCHAR(20),recommend_fromname VARCHAR(30),"
				+ "recommend_status INTEGER,recommend_type INTEGER,recommend_sid VARCHAR(10),recommend_sname TEXT,recommend_reason VARCHAR(50),"
				+ "recommend_singer VARCHAR(50),recommend_time DATETIME,recommend_remark VARCHAR(10),"
				+ "remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
		// 用户留言
		db.execSQL(DatabaseAdapter.addressBookUserTableSql);
		// 消息列表
		db.execSQL("CREATE TABLE IF NOT EXISTS MsgInfos (msg_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_userid VARCHAR(15),msg_fromid VARCHAR(15),"
				+ "msg_theme VARCHAR(40), msg_content VARCHAR(60),msg_type INTEGER,msg_res_type INTEGER,msg_uncount INTEGER,msg_time TIMESTAMP WITH LOCAL TIME ZONE,"
				+ "remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");

		// 最近联系人
		db.execSQL(DatabaseAdapter.touchUserTableSql);
		
		// A table created only here, like TableCallphone, exists on fresh installs but not on a
		// device that was upgraded from a version before it, unless an onUpgrade step also creates
		// it.
		db.execSQL("CREATE TABLE IF NOT EXISTS TableCallphone(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "callphoneNum VARCHAR(20),cUserid VARCHAR(50),remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS UserStatus(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "u_userid VARCHAR(20),u_resid VARCHAR(50),u_time VARCHAR(30),be_userid VARCHAR(30),u_status INTEGER,u_username VARCHAR(30),remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");

		//记录最近查阅信息
		db.execSQL("CREATE TABLE IF NOT EXISTS Intimate(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR(20), ruserid VARCHAR(20),ikey INTEGER, "
				+"resid BIGINT, res_name VARCHAR(40), username VARCHAR(40), res_desc TEXT, res_type INTEGER, res_source INTEGER,lat REAL,lon REAL,"
				+"dealtime DATETIME, remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20) )");
		
		// _id is VARCHAR and not a primary key here, so two rows may share the same _id;
		// file_neturl below follows the same layout.
		db.execSQL("CREATE TABLE IF NOT EXISTS detailedaddress(_id VARCHAR(50), addressStreetZip VARCHAR(100),"
				+ "addressStreet VARCHAR(100), street VARCHAR(20), area VARCHAR(20), city VARCHAR(20), country VARCHAR(20), "+
				"province VARCHAR(20), remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
		
		// Must stay column for column equal to the definitions in onUpgrade cases 6 and 11, or
		// fresh installs and upgraded devices end up with different pankerworlds schemas.
		db.execSQL("CREATE TABLE IF NOT EXISTS pankerworlds("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"pangkeruid VARCHAR(20),world_id INTEGER,worlduid VARCHAR(20),worldusname VARCHAR(50),worldname VARCHAR(50),worldtype INTEGER,"
				+"worldflag INTEGER,worldifin INTEGER,worlditem1 VARCHAR(20),worlditem2 VARCHAR(20),worlditem3 VARCHAR(20),worlditem4 VARCHAR(20),worldtime DATETIME, "
				+"group_online INTEGER,group_visits INTEGER,worldbackgroundversion INTEGER,"
				+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
				+")");
		
		// Same definition as in onUpgrade case 6.
		db.execSQL("CREATE TABLE IF NOT EXISTS worlds_question("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"pangkeruid VARCHAR(20),world_id INTEGER,question_id INTEGER,question_answer VARCHAR(50),"
				+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
				+")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS file_neturl(_id VARCHAR(50), file_localpath VARCHAR(100),"
				+ "file_neturl VARCHAR(100), time DATETIME,"
				+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");	
		
		
		// Same definition as in onUpgrade case 8.
		db.execSQL("CREATE TABLE IF NOT EXISTS accounter_manager("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"accounter_userid VARCHAR(20),accounter_username VARCHAR(50),accounter_password VARCHAR(50),accounter_pkno VARCHAR(20),accounter_time TIMESTAMP,"
				+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
				+")");	
		
		// Same definition as in onUpgrade case 9.
		db.execSQL("CREATE TABLE IF NOT EXISTS ip_dns(_id INTEGER PRIMARY KEY AUTOINCREMENT,ip_ip VARCHAR(20),ip_dns VARCHAR(20))");
		
		// Same definition as in onUpgrade case 10.
		db.execSQL("CREATE TABLE IF NOT EXISTS world_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"world_userid VARCHAR(20),world_id INTEGER,news_id INTEGER,world_fromid VARCHAR(20),world_username VARCHAR(50),"
				+"world_resid VARCHAR(12),world_restype INTEGER,world_resname VARCHAR(50),world_resdesc TEXT,world_newstime VARCHAR(30),"
				+"world_resource INTEGER,world_reslocation VARCHAR(20),world_resaddress VARCHAR(20),world_flag INTEGER,"
				+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
		
		// Unlike most tables here, all five remark columns are VARCHAR; keep this in step with
		// onUpgrade case 11.
		db.execSQL("CREATE TABLE IF NOT EXISTS world_roles("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"world_id INTEGER,role_code VARCHAR(20),role_name VARCHAR(20),"
				+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(20),"
				+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
			  +")");
		
		// Same definition as the first statement after the switch in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_netres_psd("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"userid VARCHAR(20),taget_userid VARCHAR(20),res_type INTEGER,"
				+"dirid VARCHAR(20),password VARCHAR(20),save_time VARCHAR(20),"
				+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(20),"
				+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
			 +")");
		
		// Same definition as the last statement in onUpgrade; remarkThi is 50 characters while the
		// other remark columns are 20.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_templets("
				+"templets_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"templets_code VARCHAR(30),templets_content VARCHAR(100),"
				+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(50),"
				+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
			 +")");
	}

	/**
	 * Runs inside the transaction SQLiteOpenHelper opens, so an exception in any step leaves the
	 * old version number and schema in place, and the whole upgrade is retried on the next open.
	 * Every inline CREATE uses IF NOT EXISTS, so a step that meets an existing table keeps its
	 * rows; only the explicit DROP statements lose data.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String version = "Version:" + oldVersion + "," + newVersion;
		// When the two versions are equal, or the new one is lower, nothing below runs.
		if (newVersion > oldVersion) {
			// Switching on the first step after the old version and falling through applies every
			// later step, so skipping from 5 to 8 runs the steps for 6, 7 and 8 as well.
			switch (oldVersion < 6 ? 6 : oldVersion + 1) {
			// Also reached for every stored version from 0 to 5; for example, oldVersion 3 maps to
			// 6. An existing pankerworlds keeps its rows here, but case 11 drops it later in the
			// same pass.
			case 6:
				// 圈子
				db.execSQL("CREATE TABLE IF NOT EXISTS pankerworlds(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"pangkeruid VARCHAR(20),world_id INTEGER,worlduid VARCHAR(20),worldusname VARCHAR(50),worldname VARCHAR(50),worldtype INTEGER,"
						+"worldflag INTEGER,worldifin INTEGER,worlditem1 VARCHAR(20),worlditem2 VARCHAR(20),worlditem3 VARCHAR(20),worlditem4 VARCHAR(20),worldtime DATETIME, "
						+"group_online INTEGER,group_visits INTEGER,worldbackgroundversion INTEGER,"
						+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
						+")");
				db.execSQL("CREATE TABLE IF NOT EXISTS worlds_question("
						+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"pangkeruid VARCHAR(20),world_id INTEGER,question_id INTEGER,question_answer VARCHAR(50),"
						+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
						+")");
				// No return: continues into the later steps and the shared statements below.
			case 7:
				// Dropping recommend throws away all saved recommendation rows. The block after
				// the switch drops and rebuilds it again, so an upgrade from version 6 or lower
				// rebuilds it twice.
				db.execSQL("DROP TABLE IF EXISTS recommend");
				db.execSQL("CREATE TABLE IF NOT EXISTS recommend (recommend_id INTEGER PRIMARY KEY AUTOINCREMENT,recommend_accid Long,recommend_batch Long,"
								+ "recommend_userid VARCHAR(20),recommend_fromid VARCHAR(20),recommend_fromname VARCHAR(30),"
								+ "recommend_status INTEGER,recommend_type INTEGER,recommend_sid VARCHAR(10),recommend_sname TEXT,recommend_reason VARCHAR(50),"
								+ "recommend_singer VARCHAR(50),recommend_time DATETIME,recommend_remark VARCHAR(10),"
								+ "remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
			case 8:
				// Dropping tipinfo before running tipInfoTableSql means rows in tipinfo are lost
				// on any upgrade from version 7 or lower.
				db.execSQL("DROP TABLE IF EXISTS tipinfo");
				// 小提示
				db.execSQL(DatabaseAdapter.tipInfoTableSql);
				// IF NOT EXISTS keeps any accounts already stored in accounter_manager.
				db.execSQL("CREATE TABLE IF NOT EXISTS accounter_manager("
						+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"accounter_userid VARCHAR(20),accounter_username VARCHAR(50),accounter_password VARCHAR(50),accounter_pkno VARCHAR(20),accounter_time TIMESTAMP,"
						+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
						+")");
			// 9、10 依次落入后续版本的语句
			case 9:
				// No break: case 9 continues into 10, 11 and then the shared block, so upgrading
				// from 8 also creates world_news, rebuilds pankerworlds and adds world_roles.
				db.execSQL("CREATE TABLE IF NOT EXISTS ip_dns(_id INTEGER PRIMARY KEY AUTOINCREMENT,ip_ip VARCHAR(20),ip_dns VARCHAR(20))");
			case 10:
				// A device stored at version 9 enters the switch here, since 9 + 1 selects case
				// 10.
				db.execSQL("CREATE TABLE IF NOT EXISTS world_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"world_userid VARCHAR(20),world_id INTEGER,news_id INTEGER,world_fromid VARCHAR(20),world_username VARCHAR(50),"
						+"world_resid VARCHAR(12),world_restype INTEGER,world_resname VARCHAR(50),world_resdesc TEXT,world_newstime VARCHAR(30),"
						+"world_resource INTEGER,world_reslocation VARCHAR(20),world_resaddress VARCHAR(20),world_flag INTEGER,"
						+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
			case 11:
				// Drops pankerworlds on every upgrade from version 10 or lower, including the copy
				// case 6 has just built, so local world rows do not survive such an upgrade.
				db.execSQL("DROP TABLE IF EXISTS pankerworlds");
				// 圈子
				db.execSQL("CREATE TABLE IF NOT EXISTS pankerworlds("
						+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"pangkeruid VARCHAR(20),world_id INTEGER,worlduid VARCHAR(20),worldusname VARCHAR(50),worldname VARCHAR(50),worldtype INTEGER,"
						+"worldflag INTEGER,worldifin INTEGER,worlditem1 VARCHAR(20),worlditem2 VARCHAR(20),worlditem3 VARCHAR(20),worlditem4 VARCHAR(20),worldtime DATETIME, "
						+"group_online INTEGER,group_visits INTEGER,worldbackgroundversion INTEGER,"
						+"remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20)"
						+")");
				//圈子角色
				db.execSQL("CREATE TABLE IF NOT EXISTS world_roles("
						+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+"world_id INTEGER,role_code VARCHAR(20),role_name VARCHAR(20),"
						+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(20),"
						+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
					  +")");
				// Leaves the switch for the shared block below. Falling into case 12 instead would
				// also just break, so the result would be the same.
				break;
			case 12:
				// Upgrading from 11 runs only the shared block, which adds the password and template
				// tables and rebuilds recommend.
				break;
			// Reached when oldVersion + 1 is above 12. For example, oldVersion 12 with newVersion
			// 13 gives switch(13) and lands here.
			default:
				// Returning here skips the shared block, so raising the constructor's version
				// needs a new case before any schema change takes effect.
				return;
			}
			// 版本 9 至 12 共同执行
			db.execSQL("CREATE TABLE IF NOT EXISTS table_netres_psd("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"userid VARCHAR(20),taget_userid VARCHAR(20),res_type INTEGER,"
					+"dirid VARCHAR(20),password VARCHAR(20),save_time VARCHAR(20),"
					+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(20),"
					+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
				 +")");
			// The statements after the switch run after every case from 6 to 12, so they run for
			// every stored version up to 11. Dropping recommend here means no upgrade keeps its
			// recommendation rows.
			db.execSQL("DROP TABLE IF EXISTS recommend");
			db.execSQL("CREATE TABLE IF NOT EXISTS recommend (recommend_id INTEGER PRIMARY KEY AUTOINCREMENT,recommend_accid Long,recommend_batch Long,"
							+ "recommend_userid VARCHAR(20),recommend_fromid VARCHAR(20),recommend_fromname VARCHAR(30),"
							+ "recommend_status INTEGER,recommend_type INTEGER,recommend_sid VARCHAR(10),recommend_sname TEXT,recommend_reason VARCHAR(50),"
							+ "recommend_singer VARCHAR(50),recommend_time DATETIME,recommend_remark VARCHAR(10),"
							+ "remarkFir INTEGER,remarkSec INTEGER,remarkThi VARCHAR(50),remarkFor VARCHAR(50),remarkFiv VARCHAR(20))");
			// Created last, so a device upgraded from any version ends up with table_templets,
			// matching onCreate.
			db.execSQL("CREATE TABLE IF NOT EXISTS table_templets("
					+"templets_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"templets_code VARCHAR(30),templets_content VARCHAR(100),"
					+"remarkFir VARCHAR(20),remarkSec VARCHAR(20),remarkThi VARCHAR(50),"
					+"remarkFor VARCHAR(20),remarkFiv VARCHAR(20)"
				 +")");
		}
	}
}
