/*
 * Holds one world's data as a Serializable bean: identity, owner uid, counters, flags, and three
 * lists of answers, items and roles. It also defines integer codes for the kinds of world list and
 * for the world types left out of LBS search. Fields are filled through the setters or the
 * two-argument constructor and read back through getters. Only isAdmin and isUnlbsSearch compute
 * anything, so uid must be set before isAdmin and type before isUnlbsSearch, because each
 * dereferences or unboxes that field.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorldInfo implements Serializable {

    /**
     * Fixed at 1, so Java serialization checks this constant instead of a hash computed from the
     * class; adding or removing fields leaves it unchanged.
     */
    private static final long    serialVersionUID = 1L;

    /**
     * List-kind code 7; with the commented codes below, the list kinds run 1 through 7 without
     * gaps.
     */
    public static final int      WORLD_REGISTER   = 7;
    // 6.最新世界列表
    public static final int      WORLD_NEW        = 6;
    // 不参与LBS搜索的世界类型
    public static final int[]    WORLD_UNLBS      = { 11, 12, 13, 15 };
    // 1.访客历史
    public static final int      WORLD_HISTORY    = 1;
    // 2.收藏世界列表
    public static final int      WORLD_FAVOURITE  = 2;
    // 3.广播世界列表
    public static final int      WORLD_BROADCAST  = 3;
    // 4.创建世界列表
    public static final int      WORLD_CREATE     = 4;
    // 5.热门列表
    public static final int      WORLD_HOT        = 5;

    private Long                 id;
    private Long                 uid;
    private String               name;
    private String               worldDesc;
    private Long                 role;
    private String               createTime;
    private Integer              ifVerify;
    private Integer              ifCollect;
    private String               visitRule;
    private Long                 onlineUsers;
    private Long                 visitUsers;
    private Long                 commentTimes;
    private Long                 shareTimes;
    private String               worldNotice;
    private Long                 hot;
    private Integer              type;
    private Integer              ifWhite;
    /**
     * Starts at 1 for the no-argument constructor; the two-argument constructor overwrites it with
     * its argument.
     */
    private int                  clientflag       = 1;
    private Integer              flag;
    /**
     * Primitive, so an unset permission reads as 0 rather than null, unlike the Integer flags
     * above.
     */
    private int                  permission;

    private String               nickName;
    private int                  ifIn             = 0;                          //是否在某个世界中 (1)

    /**
     * The three lists start empty, so the getters return a usable list on a fresh object; the
     * setters replace the reference with whatever they are given, null included.
     */
    private List<AnswerInfo>     questions        = new ArrayList<AnswerInfo>();
    private List<WorldItem>      worldItems       = new ArrayList<WorldItem>(); // 世界成员里的项目
    private List<WorldRoles>     roles            = new ArrayList<WorldRoles>();
    private int                  backGround;                                    // 世界背景

    public WorldInfo() {
    }

    /**
     * Sets only clientflag and name; every other field keeps its default, including the empty
     * lists and a null uid and type.
     */
    public WorldInfo(int clientflag, String name) {
        super();
        this.clientflag = clientflag;
        this.name = name;
    }

    public int getBackGround() {
        return backGround;
    }

    // 是否可以管理
    public boolean isAdmin(String uid) {
        // Compares the argument with the decimal text of the stored uid, so 1001L matches "1001"
        // but not "01001". A blank argument returns false before uid is touched; otherwise a null
        // stored uid throws NullPointerException.
        return CommonUtil.isBlank(uid) ? false : uid.equals(this.uid.toString());
    }

    // 是否属于不参与LBS搜索的世界类型
    public boolean isUnlbsSearch() {
        boolean isLBS = false;
        int[] unlbsType = WorldInfo.WORLD_UNLBS;
        // Linear scan over the four codes that stops at the first match; getType() is unboxed for
        // each comparison, so a null type throws NullPointerException on the first pass. Example:
        // type 13 matches the third entry and returns true, while type 7 passes all four and
        // returns false.
        for (int type : unlbsType) {
            if (type == this.getType()) {
                isLBS = true;
                break;
            }
        }
        return isLBS;
    }

    public int getClientflag() {
        return clientflag;
    }

    public Long getCommentTimes() {
        return commentTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getFlag() {
        return flag;
    }

    public Long getHot() {
        return hot;
    }

    public Long getId() {
        return id;
    }

    public Integer getIfCollect() {
        return ifCollect;
    }

    public int getIfIn() {
        return ifIn;
    }

    public Integer getIfVerify() {
        return ifVerify;
    }

    public Integer getIfWhite() {
        return ifWhite;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getOnlineUsers() {
        return onlineUsers;
    }

    public int getPermission() {
        return permission;
    }

    public List<AnswerInfo> getQuestions() {
        return questions;
    }

    public Long getRole() {
        return role;
    }

    public List<WorldRoles> getRoles() {
        return roles;
    }

    public Long getShareTimes() {
        return shareTimes;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public String getVisitRule() {
        return visitRule;
    }

    public Long getVisitUsers() {
        return visitUsers;
    }

    public String getWorldDesc() {
        return worldDesc;
    }

    public List<WorldItem> getWorldItems() {
        return worldItems;
    }

    public String getWorldNotice() {
        return worldNotice;
    }

    public void setBackGround(int backGround) {
        this.backGround = backGround;
    }

    public void setClientflag(int clientflag) {
        this.clientflag = clientflag;
    }

    public void setCommentTimes(Long commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setHot(Long hot) {
        this.hot = hot;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIfCollect(Integer ifCollect) {
        this.ifCollect = ifCollect;
    }

    public void setIfIn(int ifIn) {
        this.ifIn = ifIn;
    }

    public void setIfVerify(Integer ifVerify) {
        this.ifVerify = ifVerify;
    }

    public void setIfWhite(Integer ifWhite) {
        this.ifWhite = ifWhite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineUsers(Long onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setQuestions(List<AnswerInfo> questions) {
        this.questions = questions;
    }

    public void setRole(Long role) {
        this.role = role;
    }

    public void setRoles(List<WorldRoles> roles) {
        this.roles = roles;
    }

    public void setShareTimes(Long shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVisitRule(String visitRule) {
        this.visitRule = visitRule;
    }

    public void setVisitUsers(Long visitUsers) {
        this.visitUsers = visitUsers;
    }

    public void setWorldDesc(String worldDesc) {
        this.worldDesc = worldDesc;
    }

    public void setWorldItems(List<WorldItem> worldItems) {
        this.worldItems = worldItems;
    }

    public void setWorldNotice(String worldNotice) {
        this.worldNotice = worldNotice;
    }

    @Override
    public String toString() {
        // Reports only id and name, so two objects that differ in other fields print alike.
        return "WorldInfo [id=" + id + ", name=" + name + "]";
    }

}
