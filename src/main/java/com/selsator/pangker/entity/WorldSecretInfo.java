/*
 * Holds one post in a world as a Serializable bean: author, text, coordinates, counters, topic
 * styling and background source. Integer codes name the background source kinds and the secret
 * types, and two 30-entry arrays hold drawable resource ids numbered 1 to 30. getTextColor
 * combines bgSourceType and bgSource to choose black or white text; the remaining members only
 * store or return fields.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.activity.R;

import java.io.Serializable;

public class WorldSecretInfo  implements Serializable{
	

	/**
	 * Key string whose value equals the constant's own name.
	 */
	public static final String IntentId="IntentId";
	
	/**
	 * Codes for bgSourceType; getTextColor tests only BACKGROUD_NO, and every other code falls
	 * through to parsing bgSource.
	 */
	public static final int BACKGROUD_RID = 0;
	public static final int BACKGROUD_RESID = 1;
	public static final int BACKGROUD_FIEL = 2;
	public static final int BACKGROUD_NO = 3;
	
	
	/**
	 * Codes for secretType, matching its field comment: 0 real name, 1 anonymous, 2 system.
	 */
	public static final int SECRET_REALNAME = 0;
	public static final int SECRET_ANONYMOUS = 1;
	public static final int SECRET_SYSTEM = 2;
	
	
	/**
	 * Index i holds icon_secret_sys(i+1), so index 0 is sys1 and index 29 is sys30; valid indices
	 * run 0 to 29.
	 */
	public static final int[] sysGridArray = {
		R.drawable.icon_secret_sys1,
		R.drawable.icon_secret_sys2,
		R.drawable.icon_secret_sys3,
		R.drawable.icon_secret_sys4,
		R.drawable.icon_secret_sys5,
		R.drawable.icon_secret_sys6,
		R.drawable.icon_secret_sys7,
		R.drawable.icon_secret_sys8,
		R.drawable.icon_secret_sys9,
		R.drawable.icon_secret_sys10,
		R.drawable.icon_secret_sys11,
		R.drawable.icon_secret_sys12,
		R.drawable.icon_secret_sys13,
		R.drawable.icon_secret_sys14,
		R.drawable.icon_secret_sys15,
		R.drawable.icon_secret_sys16,
		R.drawable.icon_secret_sys17,
		R.drawable.icon_secret_sys18,
		R.drawable.icon_secret_sys19,
		R.drawable.icon_secret_sys20,
		R.drawable.icon_secret_sys21,
		R.drawable.icon_secret_sys22,
		R.drawable.icon_secret_sys23,
		R.drawable.icon_secret_sys24,
		R.drawable.icon_secret_sys25,
		R.drawable.icon_secret_sys26,
		R.drawable.icon_secret_sys27,
		R.drawable.icon_secret_sys28,
		R.drawable.icon_secret_sys29,
		R.drawable.icon_secret_sys30};
	
	/**
	 * Same layout as sysGridArray but with the thsys icons; both arrays have 30 entries with the
	 * same numbering, so one index picks the same-numbered icon from each.
	 */
	public static final int[] thsysGridArray = {
		R.drawable.icon_secret_thsys1,
		R.drawable.icon_secret_thsys2,
		R.drawable.icon_secret_thsys3,
		R.drawable.icon_secret_thsys4,
		R.drawable.icon_secret_thsys5,
		R.drawable.icon_secret_thsys6,
		R.drawable.icon_secret_thsys7,
		R.drawable.icon_secret_thsys8,
		R.drawable.icon_secret_thsys9,
		R.drawable.icon_secret_thsys10,
		R.drawable.icon_secret_thsys11,
		R.drawable.icon_secret_thsys12,
		R.drawable.icon_secret_thsys13,
		R.drawable.icon_secret_thsys14,
		R.drawable.icon_secret_thsys15,
		R.drawable.icon_secret_thsys16,
		R.drawable.icon_secret_thsys17,
		R.drawable.icon_secret_thsys18,
		R.drawable.icon_secret_thsys19,
		R.drawable.icon_secret_thsys20,
		R.drawable.icon_secret_thsys21,
		R.drawable.icon_secret_thsys22,
		R.drawable.icon_secret_thsys23,
		R.drawable.icon_secret_thsys24,
		R.drawable.icon_secret_thsys25,
		R.drawable.icon_secret_thsys26,
		R.drawable.icon_secret_thsys27,
		R.drawable.icon_secret_thsys28,
		R.drawable.icon_secret_thsys29,
		R.drawable.icon_secret_thsys30
			};
	
		/**
		 * Fixed at 1, so Java serialization compares this constant rather than a computed class
		 * hash.
		 */
		private static final long serialVersionUID = 1L;
		
		private Long id;//帖子id
		private Long uid;//发帖人uid
		private String content;//内容
		private String nickName;//发帖人昵称
		private Double ctrlon;//经度
		private Double ctrlat;//纬度
		/**
		 * ifPic, ifFavor and flag start at 0, and iconCode at 0L, so they read as zero on a fresh
		 * object; the other boxed counters and codes start null.
		 */
		private Integer ifPic=0;//是否有图片
		private String filePath;//本地图片地址
		private Integer favorTimes;//点赞次数
		private Integer commentTimes;//评论次数
		
		private Long iconCode=0l;// 头像标识
		
		private String shortURL;// 短域名
		private Long worldId;//世界id
		private Integer ifFavor=0;//是否已经点赞
		private Integer flag=0;//敏感词汇
		
		private Integer topicbgversion;
		/**
		 * Starts as the string "white"; getTextColor never reads it and picks its colour from the
		 * background fields alone.
		 */
		private String topiccolor = "white";
		private Integer topictype;
		private Integer secretType;//0实名1匿名2系统
		private Long guidetopicid;
		
		private String worldName;
		private Integer ifAttent;
		/**
		 * getTextColor parses this as a number unless bgSourceType is BACKGROUD_NO; a value of "0"
		 * selects black text.
		 */
		private String bgSource;//背景值
		private Integer bgSourceType;//背景类型
		
		public Long getIconCode() {
			return iconCode;
		}

		public void setIconCode(Long iconCode) {
			this.iconCode = iconCode;
		}

		public String getBgSource() {
			return bgSource;
		}

		public Integer getBgSourceType() {
			return bgSourceType;
		}

		public Integer getCommentTimes() {
			return commentTimes;
		}

		public String getContent() {
			return content;
		}

		public Double getCtrlat() {
			return ctrlat;
		}

		public Double getCtrlon() {
			return ctrlon;
		}

		public Integer getFavorTimes() {
			return favorTimes;
		}

		public String getFilePath() {
			return filePath;
		}

		public Integer getFlag() {
			return flag;
		}

		public Long getGuidetopicid() {
			return guidetopicid;
		}

		public Long getId() {
			return id;
		}

		public Integer getIfAttent() {
			return ifAttent;
		}

		public Integer getIfFavor() {
			return ifFavor;
		}

		public Integer getIfPic() {
			return ifPic;
		}

		public String getNickName() {
			return nickName;
		}

		public Integer getSecretType() {
			return secretType;
		}

		public String getShortURL() {
			return shortURL;
		}

		/**
		 * Returns opaque ARGB black when bgSourceType is BACKGROUD_NO or bgSource parses to 0,
		 * otherwise opaque white. The || short-circuits, so bgSource is parsed only when the type
		 * is not BACKGROUD_NO. In that case a null or non-numeric bgSource, such as a file path,
		 * gives opaque white. A null bgSourceType throws on unboxing
		 * before either check.
		 */
		public int getTextColor() {

			try {
				// Example: type BACKGROUD_RID with bgSource "0" returns black; with "7" the parse
				// gives 7 and control reaches the white return; type BACKGROUD_NO returns black
				// whatever bgSource holds.
				if (getBgSourceType() == BACKGROUD_NO || Integer.parseInt(bgSource) == 0) {
					return 0xff000000;
				}
			} catch (NumberFormatException e) {
				// bgSource holds a file path or is unset
			}
			return 0xffffffff;

		}

		public Integer getTopicbgversion() {
			return topicbgversion;
		}

		public String getTopiccolor() {
			return topiccolor;
		}

		public Integer getTopictype() {
			return topictype;
		}

		public Long getUid() {
			return uid;
		}

		public Long getWorldId() {
			return worldId;
		}

		public String getWorldName() {
			return worldName;
		}

		public void setBgSource(String bgSource) {
			this.bgSource = bgSource;
		}

		public void setBgSourceType(Integer bgSourceType) {
			this.bgSourceType = bgSourceType;
		}

		public void setCommentTimes(Integer commentTimes) {
			this.commentTimes = commentTimes;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCtrlat(Double ctrlat) {
			this.ctrlat = ctrlat;
		}

		public void setCtrlon(Double ctrlon) {
			this.ctrlon = ctrlon;
		}

		public void setFavorTimes(Integer favorTimes) {
			this.favorTimes = favorTimes;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setFlag(Integer flag) {
			this.flag = flag;
		}

		public void setGuidetopicid(Long guidetopicid) {
			this.guidetopicid = guidetopicid;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public void setIfAttent(Integer ifAttent) {
			this.ifAttent = ifAttent;
		}

		public void setIfFavor(Integer ifFavor) {
			this.ifFavor = ifFavor;
		}

		public void setIfPic(Integer ifPic) {
			this.ifPic = ifPic;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setSecretType(Integer secretType) {
			this.secretType = secretType;
		}

		public void setShortURL(String shortURL) {
			this.shortURL = shortURL;
		}

		public void setTopicbgversion(Integer topicbgversion) {
			this.topicbgversion = topicbgversion;
		}

		public void setTopiccolor(String topiccolor) {
			this.topiccolor = topiccolor;
		}

		public void setTopictype(Integer topictype) {
			this.topictype = topictype;
		}

		public void setUid(Long uid) {
			this.uid = uid;
		}

		public void setWorldId(Long worldId) {
			this.worldId = worldId;
		}

		public void setWorldName(String worldName) {
			this.worldName = worldName;
		}
	
}
