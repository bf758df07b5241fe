/*
 * Wraps one SQLiteDatabase handle for the app's local store: a long list of CREATE TABLE
 * statements describes its tables, and the methods read, insert, update and delete rows in them.
 * open() must run first, because it builds a PangkerDatabaseHelper around this adapter and takes
 * the helper's writable database into the public database field that every other method uses
 * directly; close() releases both and sets them to null. Most reads build SQL text by
 * concatenation, passing string values through quote() while table and column names go in as
 * given. They return the Cursor for the caller to close, or null when the query fails; the exists
 * and check methods close their own cursor and reduce the row count to a boolean.
 */
package com.selsator.pangker.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.entity.Grant;
import com.selsator.pangker.util.CommonUtil;

/**
 * Declared final, and each method is final as well; an instance keeps the Context for open() and
 * the helper and database it opened, so its methods work only between open() and close().
 */
final public class DatabaseAdapter {

	/**
	 * One logger for all instances; every failure caught below is reported through logger.error
	 * with tag and the exception.
	 */
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Kept from the constructor only to be handed to a new helper on each open().
	 */
	private Context context = null;

	/**
	 * Public and replaced on every open(); close() closes it and sets it to null.
	 */
	public PangkerDatabaseHelper helper = null;
	/**
	 * First argument of every logger.error call in this class.
	 */
	private String tag = "MyDataBaseAdapter";

	/** 数据库实体 */
	public SQLiteDatabase database = null;

	/**
	 * Schema for UsersTable; like most statements here it uses IF NOT EXISTS, so running it when
	 * the table already exists changes nothing, and it ends with the five spare remark columns.
	 * The portrait type column is spelled portraittpye, and queryPortraitType selects it by that
	 * exact name.
	 */
	static String usersTableSql = "CREATE TABLE IF NOT EXISTS UsersTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "contacteId INTEGER,"
			+ "synId INTEGER,"
			+ "userName VARCHAR(60),"
			+ "realName VARCHAR(60),"
			+ "userid VARCHAR(60),"
			+ "nickName VARCHAR(60),"
			/* 用户头像 */
			+ "portrait BLOB,"
			/* 网络用户头像 */
			+ "netportrait BLOB,"
			+ "portraittpye INTEGER,"
			+ "signature TEXT,"
			+ "addr VARCHAR(60),"
			+ "company VARCHAR(60),"
			+ "org VARCHAR(60),"
			+ "email VARCHAR(60)," + "updateStatus VARCHAR(60),"
			+ "headLetter VARCHAR(60)," + "version VARCHAR(60),"
			+ "user_friend INTEGER," + "sex INTEGER,"
			+ "birthday VARCHAR(20)," + "identity INTEGER,"
			+ "work VARCHAR(50)," 
			+ "updatetime TIMESTAMP ,"
			+ "callphone VARCHAR(15),"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Version rows keyed by contacteId, ending with the same five remark columns.
	 */
	static String versionTableSql = "CREATE TABLE IF NOT EXISTS VersionTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,version VARCHAR(60),contacteId INTEGER,contactstatus VARCHAR(60),"
			+ "remarkFir INTEGER," 
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * Phone numbers per contact; contacteId and synId share their names with UsersTable columns.
	 */
	static String phoneTableSql = "CREATE TABLE IF NOT EXISTS PhoneTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "contacteId INTEGER," + "synId INTEGER,"
			+ "phonetype INTEGER," + "phone_friend INTEGER," + "phonenum VARCHAR(60),"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Message records; chatNum is also a column of ChatRoomTable.
	 */
	static String mesRecordTableSql = "CREATE TABLE IF NOT EXISTS MesRecordTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "message_portrait BLOB,"
			/* 发送者名字 */
			+ "sendername VARCHAR(60),"
			/* 发送者 */
			+ "sender VARCHAR(60),"
			/* 接受者 */
			+ "receiver VARCHAR(60),"
			/* 聊天内容 */
			+ "content TEXT,"
			/* 时间 */
			+ "creatTime TIMESTAMP," + "chatNum VARCHAR(60),"
			+ "status VARCHAR(60),"
			/* 是不是自己的消息 */
			+ "fromtype INTEGER,"
			/* 消息类型 */
			+ "type VARCHAR(60),"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Chat room rows, with the member count and the size limit held in VARCHAR columns rather than
	 * INTEGER.
	 */
	static String chatRoomTableSql = "CREATE TABLE IF NOT EXISTS ChatRoomTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 群头像 */
			+ "chat_portrait BLOB,"
			/* 群名称 */
			+ "chatname VARCHAR(60),"
			/* 成员数量 */
			+ "MembersNum VARCHAR(60),"
			/* 群id */
			+ "chatNum VARCHAR(60),"
			/* 是否接受短信 */
			+ "isReceiveSms VARCHAR(60),"
			/* 群主 */
			+ "owner VARCHAR(60),"
			/* 最大人数 */
			+ "maxCount VARCHAR(60),"
			/* 创建时间 */
			+ "cCreatTime TIMESTAMP," + "TYPE VARCHAR(60)," 
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * One-to-one message rows; queryMessagesPage and queryMessagesDesc filter them by my_uid and
	 * him_uid and sort by time. msg_recv is the only column here with a DEFAULT, so inserts that
	 * omit it store 0.
	 */
	static String userMsgTableSql = "CREATE TABLE IF NOT EXISTS UserMsgTable ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* 我的ID */
			+ "my_uid VARCHAR(60), "
			/* 对方ID */
			+ "him_uid VARCHAR(60), "
			/* 消息方向 */
			+ "direction VARCHAR(60), "
			/* 消息内容 */
			+ "content VARCHAR(60), "
			/* 文件路径 */
			+ "filepath VARCHAR(60), "
			/* 消息状态 */
			+ "status INTEGER, "
			+ "msg_recv INTEGER DEFAULT 0, "
			/* 消息类型 */
			+ "type INTEGER, "
			/* 消息创建时间 */
			+ "time TIMESTAMP,"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";



	/**
	 * existsFans looks these rows up by myuid and fansuid; there is no UNIQUE constraint, so the
	 * same pair can be stored more than once.
	 */
	static String fansTableSql = 
		"CREATE TABLE IF NOT EXISTS Fanstable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 粉丝的uid */
			+ "fansuid INTEGER,"
			/* 来源 */
			+ "sourse VARCHAR(10),"
			/* 保留字段*/
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * Friend relations. queryFriendsList reads the rows with groupid 0 and joins frienduid to
	 * UsersTable.userid, taking remarkname and pinyinheader from this table.
	 */
	static String friendsTableSql = "CREATE TABLE IF NOT EXISTS Friends (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 好友的uid */
			+ "frienduid INTEGER,"
			/* 关系类型 */
			+ "relationtype INTEGER,"
			/* 分组id */
			+ "groupid INTEGER,"
			/* 来源 */
			+ "sourse VARCHAR(10),"
			+ "remarkname VARCHAR(10),"
			+ "pinyinheader VARCHAR(10),"
			/* 位置信息 */
			+ "trace_lat VARCHAR(10),"
			+ "trace_lng VARCHAR(10)," + "trace_time VARCHAR(20),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * Followed users per group; existsAttent and queryAttentsByGroup match on myuid, attentuid and
	 * groupid.
	 */
	static String attentsTableSql = "CREATE TABLE IF NOT EXISTS Attents (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 关注的uid */
			+ "attentuid INTEGER,"
			/* 分组id */
			+ "groupid INTEGER,"
			/* 来源 */
			+ "sourse VARCHAR(10),"
			/* 关注类型 */
			+ "attenttype INTEGER,"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * queryTraceUsers joins ruid to UsersTable.userid to list these users for one myuid.
	 */
	static String traceTableSql = "CREATE TABLE IF NOT EXISTS Trace (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 被我添加轨迹的用户的id */
			+ "ruid INTEGER,"
			/* 来源 */
			+ "sourse VARCHAR(10),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * existsContactsGroup matches groupid, myuid and type here, and queryContactsGroupsByType
	 * matches myuid and type.
	 */
	static String contactsGroupsTableSql = "CREATE TABLE IF NOT EXISTS ContactsGroups (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "groupid INTEGER,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 类型 */
			+ "type INTEGER,"
			/* 分组创建者uid */
			+ "createruid INTEGER,"
			/* 该分组的成员数量 */
			+ "membercount INTEGER,"
			/* 分组名称 */
			+ "groupname VARCHAR(10),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * User groups with online and visit counters; groupid and groupsid are two separate columns.
	 */
	static String userGroupsTableSql = "CREATE TABLE IF NOT EXISTS UserGroups (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			/* 组id */
			+ "groupid INTEGER,"
			/* 组数字id */
			+ "groupsid INTEGER,"
			/* 我的uid */
			+ "myuid INTEGER,"
			/* 组类型 */
			+ "type INTEGER,"
			/* 组里面有几个人在线 */
			+ "group_online INTEGER,"
			/* 组访问量 */
			+ "group_visits INTEGER,"
			/* 标签类型 */
			+ "loType INTEGER,"
			/* 创建者 */
			+ "createruid INTEGER,"
			/* 组名 */
			+ "groupname VARCHAR(10),"
			/* 创建时间 */
			+ "createtime VARCHAR(10),"
			/* 标记 */
			+ "flag INTEGER,"
			/* 封面标致 */
			+ "coverflag INTEGER,"
			/* 展现名称 */
			+ "lable VARCHAR(20),"
			/* 最后访问一次的时间 */
			+ "lastvisittime VARCHAR(10),"
			/* 分组类型 */
			+ "groupcategory INTEGER,"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * queryRootResources reads the rows whose res_parentid is the text 0, so top-level entries
	 * must store exactly that value.
	 */
	static String resourcesTableSql = "CREATE TABLE IF NOT EXISTS Resources (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* 云资源ID */
			+ "res_id VARCHAR(10), "
			/* 云资源创建者id */
			+ "res_userid VARCHAR(20), "
			/* 资源类型 */
			+ "res_type INTEGER, "
			/* 标注 */
			+ "res_remark INTEGER, "
			/* 处理类型 */
			+ "res_deal INTEGER, "
			/* 资源本地身份 */
			+ "res_localid INTEGER, "
			/* 资源主人号码 */
			+ "res_root INTEGER, "
			/* 创建时间 */
			+ "createtime DATETIME, "
			/* 资源路径 */
			+ "res_path VARCHAR(100), "
			/* 标签 */
			+ "res_appraisement VARCHAR(100), "
			/* 资源名称 */
			+ "res_name VARCHAR(10), "
			/* 分组 */
			+ "res_group VARCHAR(10), "
			/* 是否文件夹 */
			+ "res_isfile INTEGER, "
			+ "res_format VARCHAR(5), "
			/* 所在位置经纬度 */
			+ "res_latlng VARCHAR(10), "
			+ "res_filecount INTEGER, " + "res_parentid VARCHAR(10),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * Meeting room chat lines, identified by group id, sender uid and message id.
	 */
	static String meetRoomTableSql = "CREATE TABLE IF NOT EXISTS MeetRoomTable ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* 群id */
			+ "meetroom_gid VARCHAR(60), "
			/* 发送者uid */
			+ "meetroom_uid VARCHAR(60), "
			/* 发送者昵称 */
			+ "meetroom_nickname VARCHAR(60), "
			/* 发送内容 */
			+ "meetroom_content VARCHAR(60), "
			/* 消息id */
			+ "meetroom_msgid INTEGER, "
			/* 消息类型 */
			+ "meetroom_msgtype INTEGER, "
			/* 消息标致 */
			+ "meetroom_status INTEGER, "
			/* 我的uid */
			+ "meetroom_myuid VARCHAR(60), "
			/* 发送时间 */
			+ "meetroom_talktime TIMESTAMP," + "remarkFir INTEGER,"
			+ "remarkSec INTEGER," 
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * 我的通讯录表
	 */
	static String contactsPangkerTableSql = "CREATE TABLE IF NOT EXISTS ContactsPangker ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* 我 */
			+ "myuid VARCHAR(20), "
			+ "ruid VARCHAR(20), "
			/* 关系 */
			+ "relation INTEGER, "
			/* 对应的手机号码 */
			+ "phonenum VARCHAR(20),"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * 我的通讯录 可以记录每个人的信息的版本
	 */
	private static String contactsVersionTableSql = "CREATE TABLE IF NOT EXISTS ContactsVersion ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* userid */
			+ "contactid INTEGER, "
			/* versionid */
			+ "contactversion INTEGER) ";

	/**
	 * 我的通讯录，保存手机联系人userid和对应手机的contacts
	 */
	static String contactsPhonesTableSql = "CREATE TABLE IF NOT EXISTS ContactsPhones ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			/* 记录谁的userid */
			+ "myuserid VARCHAR(20), "
			/* 手机联系人 */
			+ "contactsphones TEXT) ";

	/** 获取网络图片 本地地址 和 网络地址 */
	public final String fileNetUrlTableSql = "CREATE TABLE IF NOT EXISTS file_neturl("
			/** 网络地址 Md5 */
			+ "_id VARCHAR(50), "
			/** 原始本地图片路径 */
			+ "file_localpath VARCHAR(100),"
			+ "file_neturl VARCHAR(100), time DATETIME,"
			+ "remarkFir INTEGER," 
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/** 详细地址 */
	public final String detailedAddressTableSql = "CREATE TABLE IF NOT EXISTS detailedaddress("
			+ "_id VARCHAR(50), "
			/** 详细地址 */
			+ "addressStreetZip VARCHAR(100),"
			+ "addressStreet VARCHAR(100), "
			+ "street VARCHAR(20), " + "area VARCHAR(20), "
			+ "city VARCHAR(20), country VARCHAR(20), "
			+ "province VARCHAR(20), "
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/** 亲密度 */
	public final String intimateTableSql = "CREATE TABLE IF NOT EXISTS Intimate("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userid VARCHAR(20), "
			+ "ruserid VARCHAR(20),"
			+ "ikey INTEGER, "
			+ "resid BIGINT, "
			+ "res_name VARCHAR(40), "
			+ "username VARCHAR(40), "
			+ "res_desc TEXT, "
			+ "res_type INTEGER, "
			+ "res_source INTEGER,"
			+ "lat REAL,"
			+ "lon REAL,"
			+ "dealtime DATETIME, "
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ " )";

	/** 下载表 */
	public final String downloadTableSql = "CREATE TABLE IF NOT EXISTS download_table(_id integer PRIMARY KEY AUTOINCREMENT,"
			+ "thread_id INTEGER, " + "down_userid VARCHAR(20),"
			+ "end_pos INTEGER, " + "done_size INTEGER, " + "url VARCHAR(100), "
			+ "save_path VARCHAR(100), " + "file_name VARCHAR(50),"
			+ "save_file_name VARCHAR(50)," + "down_type INTEGER,"
			+ "down_time VARCHAR(20)," + "resid INTEGER,"
			+ "down_net_type INTEGER,"
			/* 下载状态 */
			+ "down_status INTEGER,"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)"
			+ ")";

	/**
	 * Pairs of a phone number and a user id.
	 */
	public final String callPhoneTableSql = "CREATE TABLE IF NOT EXISTS TableCallphone(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "callphoneNum VARCHAR(20),cUserid VARCHAR(50),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Status rows linking the acting user, the resource and the affected user.
	 */
	public final String userStatusTableSql = "CREATE TABLE IF NOT EXISTS UserStatus(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "u_userid VARCHAR(20)," + "u_resid VARCHAR(50),u_time VARCHAR(30),"
			+ "be_userid VARCHAR(30)," + "u_status INTEGER,"
			+ "u_username VARCHAR(30),"
			/* 保留字段 */
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Held as an instance field, unlike the static statements above; worlditem1 to worlditem4 are
	 * general VARCHAR slots whose meanings are given inline.
	 */
	private final String pankerWorldsTableSql = "CREATE TABLE IF NOT EXISTS pankerworlds(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "pangkeruid VARCHAR(20),world_id INTEGER,worlduid VARCHAR(20),worldusname VARCHAR(50),"
			+ "worldname VARCHAR(50),worldtype INTEGER,worldflag INTEGER,"
			+ "worldifin INTEGER,"
			+ "worlditem1 VARCHAR(20),"	/*昵称*/
			+ "worlditem2 VARCHAR(20),"	/*群内权限*/
			+ "worlditem3 VARCHAR(20),"	/*场景权限*/
			+ "worlditem4 VARCHAR(20),"	/*建群剩余数量*/
			+ "worldtime DATETIME, "
			+ "group_online INTEGER," + "group_visits INTEGER,"
			+ "worldbackgroundversion INTEGER," 
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER," 
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50)," 
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Answers per world and question for one user.
	 */
	private final String worldsQuestionTableSql = "CREATE TABLE IF NOT EXISTS worlds_question(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "pangkeruid VARCHAR(20)," + "world_id INTEGER,"
			+ "question_id INTEGER," + "question_answer VARCHAR(50),"
			+ "remarkFir INTEGER," + "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50)," + "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Accounts kept on the device, with username, password and number columns.
	 */
	private final String accounterManagerTableSql = "CREATE TABLE IF NOT EXISTS accounter_manager(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "accounter_userid VARCHAR(20)," + "accounter_username VARCHAR(50),"
			+ "accounter_password VARCHAR(50)," + "accounter_pkno VARCHAR(20),"
			+ "accounter_time TIMESTAMP," + "remarkFir INTEGER,"
			+ "remarkSec INTEGER," + "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(50)," + "remarkFiv VARCHAR(20)" + ")";

	/**
	 * Maps an ip string to a dns string; unlike most tables it has no remark columns.
	 */
	private final String ipDnsTableSql = "CREATE TABLE IF NOT EXISTS ip_dns("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "ip_ip VARCHAR(20),"
			+ "ip_dns VARCHAR(20)" + ")";

	/**
	 * News items per world, with resource fields stored inside each row.
	 */
	private final String worldNewsTableSql = "CREATE TABLE IF NOT EXISTS world_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "world_userid VARCHAR(20),"
			+ "world_id INTEGER,"
			+ "news_id INTEGER,"
			+ "world_fromid VARCHAR(20),"
			+ "world_username VARCHAR(50),"
			+ "world_resid VARCHAR(12),"
			+ "world_restype INTEGER,"
			+ "world_resname VARCHAR(50),"
			+ "world_resdesc TEXT,"
			+ "world_newstime VARCHAR(30),"
			+ "world_resource INTEGER,"
			+ "world_reslocation VARCHAR(20),"
			+ "world_resaddress VARCHAR(20),"
			+ "world_flag INTEGER,"
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER,"
			+ "remarkThi VARCHAR(50)," 
			+ "remarkFor VARCHAR(50),"
			+ "remarkFiv VARCHAR(20)" + ")";
	/**
	 * Role codes and names per world; here all five remark columns are VARCHAR(20), not the
	 * INTEGER pair used in most tables.
	 */
	private final String worldRolesTableSql = "CREATE TABLE IF NOT EXISTS world_roles(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "world_id INTEGER,"
			+ "role_code VARCHAR(20),"
			+ "role_name VARCHAR(20),"
			+ "remarkFir VARCHAR(20),"
			+ "remarkSec VARCHAR(20),"
			+ "remarkThi VARCHAR(20)," 
			+ "remarkFor VARCHAR(20),"
			+ "remarkFiv VARCHAR(20)" + ")";
	/**
	 * Passwords for another user's resource directory, with userid, taget_userid, res_type and
	 * dirid naming the directory.
	 */
	private final String netresPsdTableSql = "CREATE TABLE IF NOT EXISTS table_netres_psd(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "userid VARCHAR(20),"
		+ "taget_userid VARCHAR(20),"
		+ "res_type INTEGER,"
		+ "dirid VARCHAR(20),"
		+ "password VARCHAR(20),"
		+ "save_time VARCHAR(20),"
		+ "remarkFir VARCHAR(20),"
		+ "remarkSec VARCHAR(20),"
		+ "remarkThi VARCHAR(20)," 
		+ "remarkFor VARCHAR(20),"
		+ "remarkFiv VARCHAR(20)" + ")";

	/**
	 * 模板表
	 */
	private final String templetsTableSql = "CREATE TABLE IF NOT EXISTS table_templets(templets_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "templets_code VARCHAR(30),"
			+ "templets_content VARCHAR(100),"
			+ "remarkFir VARCHAR(20),"
			+ "remarkSec VARCHAR(20),"
			+ "remarkThi VARCHAR(50),"
			+ "remarkFor VARCHAR(20),"
			+ "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * 上传的文件表
	 */
	static String uploadInfoTableSql = "CREATE TABLE IF NOT EXISTS uploadinfo ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "user_id VARCHAR(20),"
		+ "res_type INTEGER,"
		+ "file_path VARCHAR(50),"
		+ "upload_resid VARCHAR(12)," +
				/* 资源名称 */
		 "file_name VARCHAR(20)," 
		 + "upload_md5 VARCHAR(30)," 
		 + "upload_time VARCHAR(20)," 
		 + "upload_ifshare VARCHAR(1)," 
		 + "upload_size INTEGER,"
		 + "upload_stype VARCHAR(2)," 
		 + "upload_format VARCHAR(5)," 
		 + "upload_dir VARCHAR(10)," 
		 + "upload_author VARCHAR(20)," 
		 + "upload_musicid INTEGER," 
		 + "upload_exist INTEGER," 
		 + "upload_lat VARCHAR(10)," 
		 + "upload_lng VARCHAR(10)," 
		 + "upload_type INTEGER," 
		 + "upload_desc VARCHAR(100)," 
		 + "upload_status INTEGER,"			//上传状态
		 + "remarkFir INTEGER," + "remarkSec INTEGER," + "remarkThi VARCHAR(50)," + "remarkFor VARCHAR(50),"
		 + "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * 推送通知表
	 */
	static String noticeInfoTableSql = "CREATE TABLE IF NOT EXISTS noticeinfo ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "user_id VARCHAR(20),"				//接收者用户ID
		+ "from_userid VARCHAR(20),"			//发送者用户ID
		+ "from_name VARCHAR(30),"			//发送者用户名
		+ "notice_content VARCHAR(200),"		//推送的通知内容
		+ "notice_status INTEGER,"			//通知状态
		+ "notice_type INTEGER,"				//通知类型
		+ "msg_type INTEGER," 					//消息类型
		+ "notice_time DATETIME,"				//推送通知的时间
		+ "notice_remark VARCHAR(400)," 		 //处理的时候需要的参数，前端需要解析
		+ "remarkFir INTEGER,"
		+ "remarkSec INTEGER," 
		+ "remarkThi VARCHAR(50)," 
		+ "remarkFor VARCHAR(50),"
		+ "remarkFiv VARCHAR(20)" 
		+ ")";

	/**
	 * 提示信息表
	 */
	static String tipInfoTableSql = "CREATE TABLE IF NOT EXISTS tipinfo ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "tip_user_id VARCHAR(20)," 		//获取提示的用户ID
		+ "tip_from_userid VARCHAR(20)," 	//发送者的用户ID
		+ "tip_from_name VARCHAR(30)," 	//发送者的用户昵称
		+ "tip_content VARCHAR(200)," 		//推送的内容
		+ "tip_time DATETIME,"				//推送的时间
		+ "tip_res_id VARCHAR(20)," 		//资源ID
		+ "tip_res_type INTEGER," 	   		//资源类型
		+ "tip_type INTEGER," 	   			//提示类型
		+ "tip_see_type INTEGER," 	   		//查看类型
		+ "tip_res_name VARCHAR(40),"		//资源的名称
		+ "remarkFir INTEGER,"
		+ "remarkSec INTEGER," 
		+ "remarkThi VARCHAR(50),"
		+ "remarkFor VARCHAR(50),"
		+ "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * 权限表
	 */
	static String grantTableSql = "CREATE TABLE IF NOT EXISTS grant ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name VARCHAR(20)," 				//权限名
		+ "uid VARCHAR(20), " 	//用户id
		+ "gid VARCHAR(5000), " 		//可组权限
		+ "guid VARCHAR(5000), "				//可用户权限
		+ "value Integer,"				//权限默认值
		+ "remarkFir INTEGER,"
		+ "remarkSec INTEGER," 
		+ "remarkThi VARCHAR(50),"
		+ "remarkFor VARCHAR(50),"
		+ "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * 联系人表
	 */
	static String addressBookTableSql = "CREATE TABLE IF NOT EXISTS address_book ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "address_bid INTEGER," 			//服务器联系人id
		+ "address_name VARCHAR(10)," 		//联系人名称
		+ "my_userid VARCHAR(20)," 			//自己的userid
		+ "address_creater VARCHAR(10)," 	//创建者id
		+ "address_cid INTEGER,"			//本地标识ID
		+ "address_mobile VARCHAR(10),"		//号码
		+ "address_createtime VARCHAR(20),"	//存储时间
		+ "address_num INTEGER,"			//数量
		+ "address_version VARCHAR(10),"	//版本号
		+ "address_flag INTEGER,"			//同步标记
		+ "remarkFir INTEGER,"
		+ "remarkSec INTEGER," 
		+ "remarkThi VARCHAR(50),"
		+ "remarkFor VARCHAR(50),"
		+ "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * 联系人表
	 */
	static String addressBookUserTableSql = "CREATE TABLE IF NOT EXISTS address_book_user ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "user_rid INTEGER," 		//识别ID
		+ "user_id INTEGER," 		//数字ID
		+ "user_address_id INTEGER," //联系人id
		+ "user_mobile VARCHAR(15)," //手机号
		+ "user_phone1 VARCHAR(15)," //办公号1
		+ "user_phone2 VARCHAR(15)," //办公号2
		+ "user_phone3 VARCHAR(15)," //家庭号
		+ "user_email VARCHAR(50)," //电子邮箱
		+ "user_address VARCHAR(50),"//地址
		+ "user_zipcode VARCHAR(7)," //邮编
		+ "user_department VARCHAR(100)," //部门信息
		+ "user_remarkname VARCHAR(10),"//备注信息
		+ "remarkFir INTEGER,"
		+ "remarkSec INTEGER," 
		+ "remarkThi VARCHAR(50),"
		+ "remarkFor VARCHAR(50),"
		+ "remarkFiv VARCHAR(20)" + ")";
	

	/**
	 * 触碰用户表
	 */
	static String touchUserTableSql = "CREATE TABLE IF NOT EXISTS TouchUser ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "myuid VARCHAR(20)," 		//自己userid
			+ "times INTEGER," 	//触碰次数
			+ "day VARCHAR(60)," 			//时间
			+ "remarkFir INTEGER,"
			+ "remarkSec INTEGER," 
			+ "remarkThi VARCHAR(50)," 
			+ "remarkFor VARCHAR(50)," 
			+ "remarkFiv VARCHAR(20)" + ")";
	
	/**
	 * Stores the context only; no database work happens until open().
	 */
	public DatabaseAdapter(Context context) {
		this.context = context;
	}

	/** 把值写成转义后的SQL字符串字面量 */
	private static String quote(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
		// O'Neil becomes 'O''Neil'. String.valueOf turns a null argument into the four letters
		// null, so a null value matches the text 'null' rather than SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns the new rowid, or -1 when SQLiteDatabase.insert fails. Naming _id as the null-column
	 * hack lets an empty ContentValues still insert a row with _id NULL, which tables whose _id is
	 * INTEGER PRIMARY KEY turn into the next id.
	 */
	public final long insert(String table, ContentValues initialValues) {
		return database.insert(table, "_id", initialValues);
	}

	/**
	 * query users from usersTable which '?'='?'
	 * 
	 * @param coloumn
	 *            the user property
	 * @param value
	 *            the value of user property
	 * @return cursor
	 */
	public final Cursor findUser(String coloumn, String value) {
		Cursor cursor = null;
		// coloumn goes in unquoted as a column name, so it must be a real UsersTable column; only
		// value is escaped.
		String sql = "select * from UsersTable where " + coloumn + " = "
				+ quote(value);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			// The error is logged and null is returned, so callers must check for null as well as
			// for an empty cursor.
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Returns one page of the conversation, oldest first. SQLite reads limit a,b as offset a then
	 * count b, so offset 20 and limit 10 yield the 21st to 30th rows by time. When
	 * CommonUtil.isBlank reports either id blank the query is skipped and null is returned, as it
	 * is on a query error.
	 */
	public final Cursor queryMessagesPage(String myUid, String himUid,
			int offset, int limit) {
		Cursor cursor = null;
		String sql = null;
		if (!CommonUtil.isBlank(myUid) && !CommonUtil.isBlank(himUid)) {
			sql = "SELECT * FROM UserMsgTable WHERE my_uid ="
					+ quote(myUid)
					+ " AND him_uid ="
					+ quote(himUid)
					+ " ORDER BY time limit "
					+ offset + "," + limit;
			try {
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				logger.error(tag, e);
			}
		}
		return cursor;
	}

	/**
	 * Every row of table with only the named columns; no selection, grouping or order is applied,
	 * and a null columns array selects all columns.
	 */
	public final Cursor queryColumns(String table, String[] columns) {
		return database.query(table, columns, null, null, null, null, null);
	}

	/**
	 * Unpaged form: limit 0 makes queryFilteredOrderedPage leave out the limit clause.
	 */
	public final Cursor queryOrdered(String table, String[] whereColumns,
			String[] whereValues, String orderColumn, boolean desc) {
		return queryOrderedPage(table, whereColumns, whereValues, orderColumn,
				desc, 0, 0);
	}

	/**
	 * Note the argument order: limit comes before offset and both are passed through unchanged.
	 */
	public final Cursor queryOrderedPage(String table, String[] whereColumns,
			String[] whereValues, String orderColumn, boolean desc, int limit,
			int offset) {
		return queryFilteredOrderedPage(table, whereColumns, whereValues, null,
				null, orderColumn, desc, limit, offset);
	}

	/**
	 * Equality and inequality conditions only, with no order and no limit.
	 */
	public final Cursor queryFiltered(String table, String[] whereColumns,
			String[] whereValues, String[] filterColumns, String[] filterValues) {
		return queryFilteredOrderedPage(table, whereColumns, whereValues,
				filterColumns, filterValues, null, false, 0, 0);
	}

	/**
	 * Always passes desc as true, so a non-blank orderColumn sorts descending.
	 */
	public final Cursor queryFilteredOrdered(String table,
			String[] whereColumns, String[] whereValues, String[] filterColumns,
			String[] filterValues, String orderColumn) {
		return queryFilteredOrderedPage(table, whereColumns, whereValues,
				filterColumns, filterValues, orderColumn, true, 0, 0);
	}

	/**
	 * Builds the SQL for most table queries here. Example: table Friends, whereColumns {myuid,
	 * groupid}, whereValues {7, 2}, filterColumns {sourse}, filterValues {x}, orderColumn
	 * frienduid, desc true, limit 20, offset 40 gives select * from Friends where myuid = '7' and
	 * groupid = '2' and sourse != 'x' order by frienduid desc limit 20 offset 40.
	 */
	public final Cursor queryFilteredOrderedPage(String table,
			String[] whereColumns, String[] whereValues, String[] filterColumns,
			String[] filterValues, String orderColumn, boolean desc,
			int limit, int offset) {
		Cursor cursor = null;
		// Table and column names are appended as given; only values pass through quote().
		StringBuffer sql = new StringBuffer("select * from " + table);
		// The loop runs over whereColumns.length, so whereValues must be at least that long, and
		// this part runs outside the try. A non-null but empty whereColumns still appends where
		// with no condition after it, so the query then fails, is logged and null is returned.
		if (whereColumns != null && whereValues != null) {
			sql.append(" where ");
			for (int i = 0; i < whereColumns.length; i++) {
				if (i == 0) {
					sql.append(whereColumns[i]).append(" = ")
							.append(quote(whereValues[i]));
				} else {
					sql.append(" and ").append(whereColumns[i]).append(" = ")
							.append(quote(whereValues[i]));
				}
			}
		}
		if (filterColumns != null && filterValues != null) {
			// filterValues must likewise be at least as long as filterColumns.
			for (int j = 0; j < filterColumns.length; j++) {
				// Each != filter is joined with " and " when equality conditions exist; without
				// them the first filter opens the " where " clause and later filters are joined
				// with " and ".
				if (whereColumns != null && whereValues != null)
					sql.append(" and ").append(filterColumns[j])
							.append(" != ").append(quote(filterValues[j]));
				else {
					sql.append(j == 0 ? " where " : " and ");
					sql.append(filterColumns[j]).append(" != ")
							.append(quote(filterValues[j]));
				}
			}
		}
		// When CommonUtil.isBlank reports orderColumn blank no order by is added, and desc has no
		// effect.
		if (!CommonUtil.isBlank(orderColumn)) {
			sql.append(" order by ").append(orderColumn);
			if (desc)
				sql.append(" desc");
		}
		// A limit of zero or less means no paging, and offset is then ignored even if it is not
		// zero.
		if (limit > 0)
			sql.append(" limit ").append(limit).append(" offset ")
					.append(offset);
		// Any SQL error, such as an unknown column name, is logged and yields null.
		try {
			cursor = database.rawQuery(sql.toString(), null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/** 查询某列等于给定值之一的记录 */
	public final Cursor queryWhereIn(String table, String column,
			String[] values) {
		Cursor cursor = null;
		StringBuffer sql = new StringBuffer("select * from " + table);
		sql.append(" where ");
		// values.length is read outside the try, so a null array throws a NullPointerException to
		// the caller.
		int length = values.length;
		// One value uses =, several use in(...): for values {a, b, c} the clause is column
		// in('a','b','c'). An empty array leaves where with nothing after it, so the query fails,
		// is logged and null is returned.
		if (length == 1) {
			sql.append(column).append(" = ").append(quote(values[0]));
		} else if (length > 1) {
			sql.append(column).append(" in(");
			// Each quoted value is followed by a comma except the last one.
			String inValues = "";
			for (int i = 0; i < length; i++) {
				if (i == length - 1) {
					inValues = inValues + quote(values[i]);
				} else {
					inValues = inValues + quote(values[i]) + ",";
				}
			}
			sql.append(inValues).append(")");
		}
		try {
			cursor = database.rawQuery(sql.toString(), null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Creates a new helper on every call but fetches a database only when none is held or the held
	 * one is closed, which lets open() reopen after getGrant or close(). Failures are logged and
	 * leave database as it was, which on a first call is null.
	 */
	public final void open() {
		try {
			helper = new PangkerDatabaseHelper(this, context);
			if (database == null || !database.isOpen()) {
				database = helper.getWritableDatabase();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		}
	}

	/**
	 * Removes every row but keeps the table; returns false when the table was already empty,
	 * because the result is rows deleted > 0.
	 */
	public final boolean deleteTable(String tableName) {
		return database.delete(tableName, null, null) > 0;
	}

	/**
	 * The where clause becomes whereColumn=? with one placeholder, so whereValues should hold one
	 * value; returns true when at least one row changed.
	 */
	public final boolean update(String tableName, ContentValues initialValues,
			String whereColumn, String[] whereValues) {
		return database.update(tableName, initialValues, whereColumn + "=?",
				whereValues) > 0;
	}

	/**
	 * myuid first passes through CommonUtil.getAccountName, and type is written inside quotes as
	 * text. Returns true when any row matches and false when none match or the query fails; the
	 * finally block closes the cursor on every path, including the early returns.
	 */
	public final boolean existsContactsGroup(String id, String myuid, int type) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from ContactsGroups where myuid = "
				+ quote(CommonUtil.getAccountName(myuid)) + " and groupid = " + quote(id)
				+ " and type = '" + type + "'";
		try {
			cursor = database.rawQuery(sql, null);

			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * whereValue is written straight into the clause as a number, so with whereColumn resid and 42
	 * the condition is resid=42.
	 */
	public final boolean deleteWhereLong(String tableName, String whereColumn,
			long whereValue) {
		return database.delete(tableName, whereColumn + "=" + whereValue, null) > 0;
	}

	/**
	 * If either argument is null the condition is dropped and every row of the table is deleted.
	 */
	public final boolean deleteWhere(String tableName, String whereColumn,
			String whereValue) {
		if (whereColumn != null && whereValue != null) {
			return database.delete(tableName, whereColumn + "="
					+ quote(whereValue), null) > 0;
		} else {
			return database.delete(tableName, null, null) > 0;
		}
	}

	/**
	 * Builds col1='v1' and col2='v2' with and after every pair but the last. A null array for
	 * either argument deletes all rows, and whereValue must be at least as long as whereColumn.
	 */
	public final boolean deleteWhereAll(String tableName, String[] whereColumn,
			String[] whereValue) {
		if (whereColumn != null && whereValue != null) {
			StringBuffer where = new StringBuffer();
			for (int i = 0; i < whereColumn.length; i++) {
				if (i == whereColumn.length - 1) {
					where.append(whereColumn[i]).append("=")
							.append(quote(whereValue[i]));
				} else {
					where.append(whereColumn[i]).append("=")
							.append(quote(whereValue[i])).append(" and ");
				}
			}
			return database.delete(tableName, where.toString(), null) > 0;
		} else {
			return database.delete(tableName, null, null) > 0;
		}
	}

	/**
	 * The join links Friends.frienduid to UsersTable.userid and returns one row per matching
	 * Friends row, adding the remarkname column from Friends.
	 */
	public final Cursor queryUsersWithFriendRemark(String coloumn, String value) {
		Cursor cursor = null;
		String sql = "select UsersTable.*,Friends.remarkname from UsersTable,Friends where UsersTable."
				+ coloumn
				+ " = "
				+ quote(value)
				+ " and Friends.frienduid=UsersTable.userid";
		try {
			cursor = database.rawQuery(sql, null);
			/* 没有好友备注时直接查用户表 */
			if (cursor != null && !cursor.isClosed() && cursor.getCount() == 0) {
				// The empty join cursor is closed before it is replaced; the fallback cursor has
				// no remarkname column, so callers must allow getColumnIndex for remarkname to
				// return -1.
				cursor.close();
				cursor = null;
				sql = "select * from UsersTable where UsersTable." + coloumn
						+ " = " + quote(value);
				cursor = database.rawQuery(sql, null);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Works on any tableName: one equality condition, no order, no limit.
	 */
	public final Cursor queryUsersByColumn(String tableName, String column,
			String value) {
		return queryFilteredOrderedPage(tableName, new String[] { column },
				new String[] { value }, null, null, null, false, 0, 0);
	}

	/**
	 * Same as queryUsersByColumn but with several equality conditions joined by and.
	 */
	public final Cursor queryUsersByColumns(String tableName,
			String[] whereColumns, String[] whereValues) {
		return queryFilteredOrderedPage(tableName, whereColumns, whereValues,
				null, null, null, false, 0, 0);
	}

	/**
	 * Closes the helper before the database and nulls both, so open() must run again before any
	 * other method is used.
	 */
	public final void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * The values are bound as arguments, so uid and grantName need no quoting; execSQL reports no
	 * row count, so a missing grant row changes nothing and raises no error, and exceptions are
	 * not caught here.
	 */
	public final void updateGrantValue(String uid, String grantName, int value) {
		database.execSQL("update grant set value = ? where uid =? and name =?",
				new Object[] { value, uid, grantName });
	}

	/**
	 * Catches only android.database.SQLException, so other runtime exceptions, such as one from a
	 * null database, reach the caller; execSqlSafe catches every Exception instead.
	 */
	public final boolean execSql(String sql) {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			logger.error(tag, e);
			return false;
		}
		return true;
	}

	/**
	 * Binds args to the ? placeholders in sql; any exception, not only SQL ones, is logged and
	 * turned into false.
	 */
	public final boolean execSqlWithArgs(String sql, String[] args) {
		try {
			database.execSQL(sql, args);
		} catch (Exception e) {
			logger.error(tag, e);
			return false;
		}
		return true;
	}

	/**
	 * Selects only the portraittpye column for the given userid; the name must keep that spelling
	 * to match the UsersTable schema.
	 */
	public final Cursor queryPortraitType(String uid) {
		Cursor cursor = null;
		String sql = "Select portraittpye from UsersTable WHERE userid = "
				+ quote(uid);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}

		return cursor;
	}

	/**
	 * Whole conversation, newest first; blank ids or a failed query give null.
	 */
	public final Cursor queryMessagesDesc(String myUid, String himUid) {
		Cursor cursor = null;
		if (!CommonUtil.isBlank(myUid) && !CommonUtil.isBlank(himUid)) {
			String sql = "SELECT * FROM UserMsgTable WHERE my_uid =" + quote(myUid)
					+ " AND him_uid =" + quote(himUid) + " ORDER BY time DESC";
			try {
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				logger.error(tag, e);
			}
		}
		return cursor;
	}

	/**
	 * Same pattern as existsContactsGroup, matching myuid after CommonUtil.getAccountName,
	 * frienduid and groupid.
	 */
	public final boolean existsFriendInGroup(String friendUid, String groupId,
			String myuid) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from Friends where myuid = "
				+ quote(CommonUtil.getAccountName(myuid)) + " and frienduid = "
				+ quote(friendUid) + " and groupid = " + quote(groupId);
		try {

			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * Rows for one local path, latest time first; file_neturl declares _id without a primary key,
	 * so several rows can share a path.
	 */
	public final Cursor queryFileNetUrlByPath(String localPath) {
		Cursor cursor = null;
		if (!CommonUtil.isBlank(localPath)) {
			String sql = "SELECT * FROM file_neturl WHERE file_localpath ="
					+ quote(localPath) + " ORDER BY time DESC";
			try {
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				logger.error(tag, e);
			}
		}
		return cursor;
	}

	/**
	 * Unlike existsContactsGroup, uid is used as given, without CommonUtil.getAccountName, and
	 * type arrives as a string.
	 */
	public final Cursor queryContactsGroupsByType(String uid, String type) {
		Cursor cursor = null;
		String sql = "select * from ContactsGroups where myuid=" + quote(uid)
				+ " and type=" + quote(type);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}

		return cursor;
	}

	/**
	 * True when any Attents row has this myuid after CommonUtil.getAccountName, this attentuid and
	 * this groupId; no row or a query error gives false.
	 */
	public final boolean existsAttent(String attentUid, String groupId,
			String myuid) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from Attents where myuid = "
				+ quote(CommonUtil.getAccountName(myuid)) + " and attentuid = "
				+ quote(attentUid) + " and groupid= " + quote(groupId);
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * Runs caller-built SQL unchanged with no bind arguments, so any values inside it must already
	 * be escaped by the caller.
	 */
	public final Cursor rawQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * coloumn is a raw column name; the extra condition keeps only rows whose res_parentid is the
	 * text 0.
	 */
	public final Cursor queryRootResources(String coloumn, String value) {
		Cursor cursor = null;
		String sql = "select * from Resources where " + coloumn + " = "
				+ quote(value) + " and res_parentid = '0'";
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Returns true when UsersTable holds any row with this userid; the finally block closes the
	 * cursor before each return completes, including the one in the catch block.
	 */
	public final boolean existsUser(String myuid) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from UsersTable where userid = " + quote(myuid);
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
			/* 查询出错时按已存在处理 */
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns false as soon as one TouchUser row for this myuid and day has times above 10, and
	 * true otherwise: times 11 hits the limit, times 10 does not. No rows, a null cursor or a
	 * query error all return true.
	 */
	public final boolean checkTouchLimit(String myuid, String time) {
		Cursor cursor = null;
		String sql = "select * from TouchUser where myuid = " + quote(myuid)
				+ " AND day = " + quote(time);
		boolean b = true;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					// Walks every matching row, since several rows can share one myuid and day.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int indexbe = cursor.getColumnIndex("times");
						int contacte = cursor.getInt(indexbe);
						if (contacte > 10) {
							return false;
						}
						cursor.moveToNext();
					}
					return b;
				}
			}

		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * Looks in ContactsPangker by phonenum alone, over rows of every myuid; a query error gives
	 * false.
	 */
	public final boolean existsContactPhone(String phonenum) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from ContactsPangker where phonenum = "
				+ quote(phonenum);
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * Shares its query with checkTouchLimit but ignores the times value; true when any row exists
	 * for this myuid and day.
	 */
	public final boolean existsTouchUser(String myuid, String time) {
		Cursor cursor = null;
		String sql = "select * from TouchUser where myuid = " + quote(myuid)
				+ " AND day = " + quote(time);
		boolean b = false;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
			/* 查询出错时按已存在处理 */
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Friends with groupid 0 for myuid, joined to their UsersTable rows. GROUP BY A.frienduid
	 * keeps one row per friend even when the join matches several, and rows sort by the
	 * pinyinheader alias taken from Friends. Here myuid is not passed through
	 * CommonUtil.getAccountName.
	 */
	public final Cursor queryFriendsList(String myuid) {
		Cursor cursor = null;
		String sql = "select  A.frienduid,A.remarkname AS remarkname,A.pinyinheader AS pinyinheader, B.* from Friends A,UsersTable B where A.frienduid= B.userid AND A.myuid= "
				+ quote(myuid)
				+ " AND A.groupid= 0  GROUP BY A.frienduid ORDER BY pinyinheader";
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}

		return cursor;
	}

	/**
	 * Ignores groupid, so a friend listed in any group counts.
	 */
	public final boolean existsFriend(String friendUid, String myuid) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from Friends where myuid = "
				+ quote(CommonUtil.getAccountName(myuid)) + " and frienduid = "
				+ quote(friendUid);
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	/**
	 * Returns the UsersTable rows of every user traced by myuid; with no DISTINCT or GROUP BY, a
	 * user with two Trace rows appears twice.
	 */
	public final Cursor queryTraceUsers(String myuid) {
		Cursor cursor = null;
		String sql = "select  B.* from Trace A,UsersTable B where A.ruid= B.userid AND A.myuid= "
				+ quote(myuid);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * True when Fanstable has a row for fansUid under myuid after CommonUtil.getAccountName; a
	 * query error gives false.
	 */
	public final boolean existsFans(String fansUid, String myuid) {
		Cursor cursor = null;
		boolean b = false;
		String sql = "select * from Fanstable where myuid = "
				+ quote(CommonUtil.getAccountName(myuid)) + " and fansuid = "
				+ quote(fansUid);
		try {

			cursor = database.rawQuery(sql, null);
			if (cursor == null) {
				return b;
			} else {
				if (cursor.getCount() == 0) {
					return b;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return b;
	}

	public final Cursor queryFriendsByGroup(String groupId, String myuid) {
		Cursor cursor = null;
		String sql = "select  A.frienduid,A.remarkname AS remarkname,A.pinyinheader AS pinyinheader , B.* from Friends A,UsersTable B where A.frienduid= B.userid and A.groupid = "
				+ quote(groupId)
				+ " and A.myuid = "
				+ quote(myuid)
				+ " GROUP BY A.frienduid";
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Same as execSql but catches every Exception, so a null database or any other runtime error
	 * also yields false.
	 */
	public final boolean execSqlSafe(String sql) {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			logger.error(tag, e);
			return false;
		}
		return true;
	}

	/**
	 * Prefix match: the % is added before quoting so it stays inside the literal, and areaName ab
	 * becomes like 'ab%'. Any % or _ already in areaName also acts as a LIKE wildcard.
	 */
	public final Cursor queryAreaIds(String areaName) {
		String sql = "select areaid from area where areaName like "
				+ quote(areaName + "%");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * DISTINCT drops rows equal in every selected column, so repeated Attents rows for one user
	 * collapse only when their attenttype also matches.
	 */
	public final Cursor queryAttentsByGroup(String groupId, String myuid) {
		Cursor cursor = null;
		String sql = "select DISTINCT A.attentuid,A.attenttype, B.* from Attents A,UsersTable B where A.attentuid= B.userid and A.groupid = "
				+ quote(groupId) + " and A.myuid = " + quote(myuid);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * Exact match on areaid, returning only the areaName column.
	 */
	public final Cursor queryAreaName(String areaid) {
		Cursor cursor = null;
		String sql = "select areaName from area where areaid = "
				+ quote(areaid);
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return cursor;
	}

	/**
	 * 获取权限对像，查询后会关闭数据库
	 * @param uid  权限源对像
	 * @param name 权限名
	 * @return 权限对像，没有时为null
	 */
	public final Grant getGrant(String uid, String name) {
		Cursor cursor = null;
		try {
			// uid and name are bound to the placeholders, and only the first matching row is read.
			cursor = database.rawQuery(
					"select * from grant where uid= ? and name =? ",
					new String[] { uid, name });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Grant grant = new Grant();
					// The Grant is filled field by field: gid goes to setGrantGId and guid to
					// setGrantUid, while uid goes to setUid.
					grant.setGrantId(cursor.getInt(cursor.getColumnIndex("_id")));
					grant.setGrantName(cursor.getString(cursor.getColumnIndex("name")));
					grant.setGrantValue(cursor.getInt(cursor.getColumnIndex("value")));
					grant.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					grant.setGrantGId(cursor.getString(cursor.getColumnIndex("gid")));
					grant.setGrantUid(cursor.getString(cursor.getColumnIndex("guid")));
					return grant;
				}
			}
		}catch (Exception ex) {
			logger.error(tag, ex);
		} finally {
			// Runs even after the successful return above, so the shared database is closed after
			// every call; later methods then need open(), which reopens it because it checks
			// isOpen().
			if(cursor != null)
				cursor.close();
			if(database != null) 
				database.close();
		}
		// Reached when no row matches or the query failed.
		return null;
	}
}
