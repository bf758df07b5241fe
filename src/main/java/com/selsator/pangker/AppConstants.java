/*
 * Holds the app's shared constants. These are intent keys and actions for music playback, a
 * default world record in JSON, group and resource type ids, folder paths on external storage,
 * label arrays, file-extension lists by share type, and background drawable ids. Every path is
 * built once, when the class loads, from the external storage root, so nested folders such as
 * uploadDir follow whatever pangkerDir resolves to.
 */
package com.selsator.pangker;

import android.os.Environment;

import java.io.File;

public final class AppConstants {

    // 服务器监控手机 问题反馈较多的时候使用
    public static String servicePhone = "13900000000";

    public static String backupPhone = "15555215554";
    /**
     * Default world record as one JSON object; the escaped \r\n pairs become line breaks inside
     * worldDesc and visitRule once the text is parsed.
     */
    public static String defaultWorldJson = "{\"id\":22,\"name\":\"同城佳缘\",\"type\":13,\"backGround\":\"2\",\"permission\":1,\"worldDesc\":\"美女帅哥聊天交友娱乐、发现恋人知己玩伴的专属社区。\r\n\r\n在这里，你可以找附近人搭话私聊，去悄悄话浏览交友信息，也可以去聊天大厅收听直播、发现志趣相投的恋人知己玩伴。\r\n\r\n提示：\r\n需创建主题聊天室的朋友，请私信（PK10000）。\",\"worldNotice\":\"\",\"visitRule\":\"(1)请勿发布违法、不健康、未经授权的资源内容.\r\n(2)聊天、悄悄话、评论时，请文明用语.\",\"ifVerify\":1,\"onlineUsers\":0,\"visitUsers\":0,\"hot\":0,\"shareTimes\":0,\"commentTimes\":0,\"uid\":10269,\"nickName\":\"示例用户\",\"createTime\":\"2014-01-15 10:29:53\",\"flag\":1,\"questions\":[],\"worldItems\":[]}";

    public static final String[] trackGroupNames = {"我的友踪组", "我参加过的友踪组"};
    public static final int[] trackGroupIds = {11, 12, 13, 14, 17};
    /** The resource types of a user's net directories: documents, pictures, music, applications. */
    public static final int[] RES_TYPES = {11, 12, 13, 14};
    // 音乐播放单条数据类型
    public static String playlistItemExtra = "playlstitem";
    /**
     * Keys and action names for music playback intents; any code reading them must use these exact
     * strings, so changing a value changes what is sent and matched.
     */
    public static String fromExtra = "from";
    public static String preAction = "pre";
    public static String playAction = "play";
    public static String nextAction = "next";
    public static String stopAction = "stop";
    public static String posExtra = "pos";
    public static String seekAction = "seek";

    public static String modelExtra = "model";

    /** request code of the directory chooser (DirListActivity) */
    public static final int DIR_MOE = 0x51;

    /**
     * Read once at class load; the field is not final, but the path strings below are final values
     * computed from it at that moment, so reassigning it later does not move them.
     */
    static File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Paths ending in a slash, such as versionDir, can take a file name directly, e.g. versionDir
     * + "a.apk" gives ".../pangker/.system/.version/a.apk"; the others need a "/" added first.
     */
    public final static String pangkerDir = externalStorageDir + "/pangker";
    public final static String downloadDir = externalStorageDir + "/pkdownload";
    public final static String uploadDir = pangkerDir + "/upload";
    public final static String receiveDir = pangkerDir + "/receive";
    public final static String sendDir = pangkerDir + "/send";
    public final static String screenshotDir = pangkerDir + "/screentshots";
    public final static String imageDir = pangkerDir + "/image";
    public final static String documentDownloadDir = downloadDir + "/document";
    public final static String musicDownloadDir = downloadDir + "/music";
    /**
     * A leading dot hides these folders from file browsers that follow the common skip-dot-files
     * convention.
     */
    public final static String systemDir = pangkerDir + "/.system";
    public final static String versionDir = systemDir + "/.version/";
    public final static String iconsDir = pangkerDir + "/.icons/";
    public final static String backgroundDir = pangkerDir + "/.background/";
    public final static String voiceDir = sendDir + "/.voice/";
    public final static String shareImageDir = sendDir + "/shareimage";
    public final static String receiveMusicDir = receiveDir + "/music";
    public final static String receiveDocumentDir = receiveDir + "/document";
    public final static String receiveVoiceDir = receiveDir + "/.voice";

    public final static String[] tabNames = {"地图", "群聊", "群信息"};
    /**
     * Each names array has twelve entries like its id array, so index i can be read across both,
     * e.g. chineseZodiacNames[4] with zodiacIds[4] = 5.
     */
    public final static String[] constellationNames = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    public final static int[] monthIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public final static String[] chineseZodiacNames = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public final static int[] zodiacIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    // 分享文件类型扩展名
    public final static String[] apkExtensions = {"apk"};
    public final static String[] imageExtensions = {"jpeg", "jpg", "png"};
    public final static String[] audioExtensions = {"ogg", "mp3", "wav", "aac"};
    public final static String[] videoExtensions = {"mp4", "3gp", "rmvb", "rm",
            "mpeg", "wmv", "avi", "swf"};
    public final static String[] archiveExtensions = {"rar", "zip"};
    public final static String[] documentExtensions = {"txt", "doc", "docx", "xls", "xlsx", "pdf", "ppt", "pptx"};
    public final static int[] otherTypeIds = {14};

    /**
     * Nine drawables from the activity package's R class, so a valid index runs from 0 to 8.
     */
    public static final int[] backgroundResIds = {com.selsator.pangker.activity.R.drawable.bg1, com.selsator.pangker.activity.R.drawable.bg2, com.selsator.pangker.activity.R.drawable.bg3,
            com.selsator.pangker.activity.R.drawable.bg4, com.selsator.pangker.activity.R.drawable.bg5, com.selsator.pangker.activity.R.drawable.bg6, com.selsator.pangker.activity.R.drawable.bg7,
            com.selsator.pangker.activity.R.drawable.bg8, com.selsator.pangker.activity.R.drawable.bg9,};
}
