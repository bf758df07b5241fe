/*
 * Builds every backend address from one base address that is resolved again on each call.
 * loadDnsMappings fills a host-rewrite table from the server's ip-to-dns pairs. getBaseUrl reads
 * the setting, trims it and applies that table. The private url helper joins the result with an
 * endpoint name, and every public getter goes through it. Nothing is cached, so a changed system
 * property or a reloaded table shows up in the next address built, and ApiUrls inherits the same
 * behaviour.
 */
package com.selsator.pangker;

import android.content.Context;

import com.selsator.pangker.entity.Ip2Dns;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's addresses. Each getXxxUrl() is the base address followed by "/Xxx"; those that
 * callers complete with an id end in "?name=". The base address is a setting: the system property
 * "pangker.backend.url", else the resource string pangker_backend_url (values/config_core.xml).
 * Host names in it that the server maps (Ip2Dns: ip to dns) are replaced by loadDnsMappings.
 */
public final class ServerUrls {

	/**
	 * Maps a host as written in the base address to the name that replaces it. It is a
	 * ConcurrentHashMap so getBaseUrl can read it from any thread. It rejects null keys and
	 * values, which is why loadDnsMappings skips incomplete pairs.
	 */
	private static final Map<String, String> dnsMappings = new ConcurrentHashMap<String, String>();

	public static void loadDnsMappings(List<Ip2Dns> ip2DnsList) {
		// Clearing first makes each call replace the whole table; a null or empty list leaves no
		// mappings, and getBaseUrl then returns the base unchanged.
		dnsMappings.clear();
		if (ip2DnsList != null) {
			for (Ip2Dns ip2Dns : ip2DnsList) {
				// A pair with a null ip or dns is skipped rather than thrown on, so the other
				// pairs still load; when an ip appears twice, the later pair wins.
				if (ip2Dns.getIp() != null && ip2Dns.getDns() != null) {
					dnsMappings.put(ip2Dns.getIp(), ip2Dns.getDns());
				}
			}
		}
	}

	/**
	 * Resolves the base in three steps: the property, else the packaged resource string; one
	 * trailing slash removed; the host swapped for its mapped name. Every getter here and in
	 * ApiUrls calls this, so its exceptions reach them all.
	 */
	public static String getBaseUrl() {
		String url = System.getProperty("pangker.backend.url");
		// An empty property counts as unset, so setting it to "" falls back to the resource
		// string.
		if (url == null || url.length() == 0) {
			Context context = CrashHandler.getInstance().context;
			// The resource needs a Context, taken from CrashHandler's instance. With neither the
			// property nor that context set, every address request throws IllegalStateException,
			// so the context must exist before the first network call.
			if (context == null) {
				throw new IllegalStateException("backend address not set");
			}
			url = context.getString(R.string.pangker_backend_url);
		}
		// Stripping the slash lets url() add exactly one; otherwise a base ending in '/' would
		// give '//Login'. Only one slash is removed.
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		// URI.create throws IllegalArgumentException on a malformed base, and a base without an
		// authority has a null host, so no mapping is applied to it.
		String host = URI.create(url).getHost();
		String dns = host == null ? null : dnsMappings.get(host);
		return dns == null ? url : url.replaceFirst("//" + host, "//" + dns);
	}

	/**
	 * ApiUrls.getPictureServerUrl builds on this, so the file server always shares the backend's
	 * base and host mapping.
	 */
	public static String getFsBaseUrl() {
		return getBaseUrl();
	}

	/** Host of the tracker (seed) server of the rooms: the backend's host. */
	public static String getTsHost() {
		// Read from the mapped base, so after loadDnsMappings this is the dns name rather than the
		// host written in the setting.
		return URI.create(getBaseUrl()).getHost();
	}

	/**
	 * resid is appended without URL encoding: '42' gives base + '/ResShow?resid=42', and '' gives
	 * the bare prefix that ApiUrls.getResourceUrl returns.
	 */
	public static String getResShowUrl(String resid) {
		return url("ResShow") + "?resid=" + resid;
	}

	/**
	 * Every public getter funnels through here, so name must not start with '/', or the address
	 * would carry a double slash.
	 */
	private static String url(String name) {
		return getBaseUrl() + "/" + name;
	}

	/**
	 * The getters from here on differ only in the endpoint name. Each call rebuilds the whole
	 * address, so strings taken before and after a loadDnsMappings call can differ.
	 */
	public static String getAddBoxResUrl() {
		return url("AddBoxRes");
	}

	public static String getAddCommentUrl() {
		return url("AddComment");
	}

	public static String getAddTraceUrl() {
		return url("AddTrace");
	}

	public static String getAddressBookBindingUrl() {
		return url("AddressBookBinding");
	}

	public static String getAddressBookCheckUrl() {
		return url("AddressBookCheck");
	}

	public static String getAddressBookInOutUrl() {
		return url("AddressBookInOut");
	}

	public static String getAddressBookQueryUrl() {
		return url("AddressBookQuery");
	}

	public static String getAddressBookUnbindingUrl() {
		return url("AddressBookUnbinding");
	}

	public static String getAppUploadUrl() {
		return url("AppUpload");
	}

	public static String getAppraiseResUrl() {
		return url("AppraiseRes");
	}

	public static String getArticleSearchUrl() {
		return url("ArticleSearch");
	}

	public static String getAttentManagerUrl() {
		return url("AttentManager");
	}

	public static String getAttentionAddUrl() {
		return url("AttentionAdd");
	}

	public static String getAutoLoginUrl() {
		return url("AutoLogin");
	}

	public static String getBlackManagerUrl() {
		return url("BlackManager");
	}

	public static String getBlackSecretUrl() {
		return url("BlackSecret");
	}

	public static String getBlacklistManagerUrl() {
		return url("BlacklistManager");
	}

	public static String getBoxResOperateUrl() {
		return url("BoxResOperate");
	}

	public static String getCallMeCheckUrl() {
		return url("CallMeCheck");
	}

	public static String getCallMeSetUrl() {
		return url("CallMeSet");
	}

	public static String getCancelDriftUrl() {
		return url("CancelDrift");
	}

	public static String getCancelShareUrl() {
		return url("CancelShare");
	}

	public static String getCheckNewSecretUrl() {
		return url("CheckNewSecret");
	}

	public static String getCheckVersionCodeUrl() {
		return url("CheckVersionCode");
	}

	public static String getClearGroupMessageUrl() {
		return url("ClearGroupMessage");
	}

	public static String getCollectResManagerUrl() {
		return url("CollectResManager");
	}

	public static String getContactsResQueryUrl() {
		return url("ContactsResQuery");
	}

	public static String getCountQueryUrl() {
		return url("CountQuery");
	}

	public static String getCrashExceptionUrl() {
		return url("CrashException");
	}

	public static String getDeleteGroupMessageUrl() {
		return url("DeleteGroupMessage");
	}

	public static String getDeleteCommentUrl() {
		return url("DeleteComment");
	}

	public static String getDeleteResGroupShareUrl() {
		return url("DeleteResGroupShare");
	}

	public static String getDeleteResUrl() {
		return url("DeleteRes");
	}

	public static String getDeleteSecretUrl() {
		return url("DeleteSecret");
	}

	public static String getDiffAddressBookBindingUrl() {
		return url("DiffAddressBookBinding");
	}

	public static String getDirOperationUrl() {
		return url("DirOperation");
	}

	public static String getDirQueryByTypeUrl() {
		return url("DirQueryByType");
	}

	public static String getDirQueryUrl() {
		return url("DirQuery");
	}

	public static String getDirResUrl() {
		return url("DirRes");
	}

	public static String getDirVisitUrl() {
		return url("DirVisit");
	}

	public static String getDocSearchUrl() {
		return url("DocSearch");
	}

	public static String getDocUploadUrl() {
		return url("DocUpload");
	}

	/**
	 * Ends in '?resid=' so the caller appends a resource id, unencoded.
	 */
	public static String getDownloadUrl() {
		return url("Download") + "?resid=";
	}

	public static String getDriftLocationQueryUrl() {
		return url("DriftLocationQuery");
	}

	public static String getDriftUrl() {
		return url("Drift");
	}

	public static String getDriftUserQueryUrl() {
		return url("DriftUserQuery");
	}

	public static String getDriftUserRemoveUrl() {
		return url("DriftUserRemove");
	}

	public static String getEnterAnswerUrl() {
		return url("EnterAnswer");
	}

	public static String getEnterBindUrl() {
		return url("EnterBind");
	}

	public static String getEnterGroupUrl() {
		return url("EnterGroup");
	}

	public static String getFavorSecretUrl() {
		return url("FavorSecret");
	}

	/**
	 * Ends in '?file=' so the caller appends the file reference itself, unencoded.
	 */
	public static String getFileDownloadUrl() {
		return url("FileDownload") + "?file=";
	}

	public static String getFootprintCheckUrl() {
		return url("FootprintCheck");
	}

	public static String getFootprintGrantSetUrl() {
		return url("FootprintGrantSet");
	}

	public static String getFootprintUploadUrl() {
		return url("FootprintUpload");
	}

	public static String getFriendListUrl() {
		return url("FriendList");
	}

	public static String getFriendStatusManagerUrl() {
		return url("FriendStatusManager");
	}

	public static String getGarnerResUrl() {
		return url("GarnerRes");
	}

	public static String getGrantNotifyUrl() {
		return url("GrantNotify");
	}

	public static String getGroupEnterCheckUrl() {
		return url("GroupEnterCheck");
	}

	public static String getGroupInfoQueryUrl() {
		return url("GroupInfoQuery");
	}

	public static String getGroupRoleSetUrl() {
		return url("GroupRoleSet");
	}

	public static String getGroupSearchUrl() {
		return url("GroupSearch");
	}

	public static String getGroupsNotifyUrl() {
		return url("GroupsNotify");
	}

	/**
	 * Ends in '?id=' for the caller's topic id.
	 */
	public static String getGuideTopicBgUrl() {
		return url("GuideTopicBg") + "?id=";
	}

	public static String getHeadUploadUrl() {
		return url("HeadUpload");
	}

	/**
	 * Ends in '?uid=' so the caller appends a user id.
	 */
	public static String getHeadUrl() {
		return url("Head") + "?uid=";
	}

	/**
	 * Ends in '?resid=' for the caller's resource id.
	 */
	public static String getImageUrl() {
		return url("Image") + "?resid=";
	}

	public static String getLbsGroupSearchUrl() {
		return url("LbsGroupSearch");
	}

	public static String getLocationCheckUrl() {
		return url("LocationCheck");
	}

	public static String getLocationQuerySetUrl() {
		return url("LocationQuerySet");
	}

	public static String getLoginUrl() {
		return url("Login");
	}

	public static String getManageRelativeUrl() {
		return url("ManageRelative");
	}

	public static String getMsgCodeGenerateUrl() {
		return url("MsgCodeGenerate");
	}

	public static String getMsgCodeVerifyUrl() {
		return url("MsgCodeVerify");
	}

	public static String getMultiPicUploadUrl() {
		return url("MultiPicUpload");
	}

	public static String getMusicSearchUrl() {
		return url("MusicSearch");
	}

	public static String getMusicUploadUrl() {
		return url("MusicUpload");
	}

	public static String getOfflineFileUploadUrl() {
		return url("OfflineFileUpload");
	}

	public static String getPangkerGroupManagerUrl() {
		return url("PangkerGroupManager");
	}

	public static String getPhoneBindApplyUrl() {
		return url("PhoneBindApply");
	}

	public static String getPicSearchUrl() {
		return url("PicSearch");
	}

	public static String getPublishTalkUrl() {
		return url("PublishTalk");
	}

	public static String getQueryGroupAdminsUrl() {
		return url("QueryGroupAdmins");
	}

	public static String getQueryGroupUrl() {
		return url("QueryGroup");
	}

	public static String getQueryGroupsByIdUrl() {
		return url("QueryGroupsById");
	}

	public static String getQueryHotGroupsUrl() {
		return url("QueryHotGroups");
	}

	public static String getQueryRecentVisitorUrl() {
		return url("QueryRecentVisitor");
	}

	public static String getQueryRecentlyWorldUrl() {
		return url("QueryRecentlyWorld");
	}

	public static String getQueryRelationCountUrl() {
		return url("QueryRelationCount");
	}

	public static String getQueryResGroupShareUrl() {
		return url("QueryResGroupShare");
	}

	public static String getQuerySecurityUrl() {
		return url("QuerySecurity");
	}

	public static String getQueryUserMoreInfoUrl() {
		return url("QueryUserMoreInfo");
	}

	public static String getRecentMsgUrl() {
		return url("RecentMsg");
	}

	public static String getRecommendAcceptListUrl() {
		return url("RecommendAcceptList");
	}

	public static String getRecommendOpUrl() {
		return url("RecommendOp");
	}

	public static String getRecommendOperateUrl() {
		return url("RecommendOperate");
	}

	public static String getRecommendSendListUrl() {
		return url("RecommendSendList");
	}

	/**
	 * RegisterSimplifyActivity posts its sign-up form here: nickname, mobile, encrypted password,
	 * imsi, device and IM password.
	 */
	public static String getRegisterUrl() {
		return url("Register");
	}

	public static String getRemarkNameUrl() {
		return url("RemarkName");
	}

	/**
	 * Ends in '?resid=' for the caller's resource id.
	 */
	public static String getResCoverUrl() {
		return url("ResCover") + "?resid=";
	}

	public static String getResDeleteUrl() {
		return url("ResDelete");
	}

	public static String getResDirQueryByDirUrl() {
		return url("ResDirQueryByDir");
	}

	/**
	 * Ends in '?resid=' for the caller's resource id.
	 */
	public static String getResDownloadUrl() {
		return url("ResDownload") + "?resid=";
	}

	public static String getResInfoQueryByIdUrl() {
		return url("ResInfoQueryById");
	}

	public static String getResInfoQueryByStatusUrl() {
		return url("ResInfoQueryByStatus");
	}

	public static String getResInfoUpdateUrl() {
		return url("ResInfoUpdate");
	}

	public static String getResMoveUrl() {
		return url("ResMove");
	}

	public static String getResPraiseUrl() {
		return url("ResPraise");
	}

	public static String getResReportUrl() {
		return url("ResReport");
	}

	public static String getResRetransmitUrl() {
		return url("ResRetransmit");
	}

	public static String getResShareUrl() {
		return url("ResShare");
	}

	public static String getResSiteQueryUrl() {
		return url("ResSiteQuery");
	}

	public static String getResUnshareUrl() {
		return url("ResUnshare");
	}

	/**
	 * Points at Resource, not at ResShow as ApiUrls.getResourceUrl does; both end in '?resid=' for
	 * the caller's id.
	 */
	public static String getResourceUrl() {
		return url("Resource") + "?resid=";
	}

	public static String getSaveResUrl() {
		return url("SaveRes");
	}

	public static String getSearchCommentsUrl() {
		return url("SearchComments");
	}

	public static String getSearchGuideTopicUrl() {
		return url("SearchGuideTopic");
	}

	public static String getSearchNearFriendsUrl() {
		return url("SearchNearFriends");
	}

	public static String getSearchRelativeUrl() {
		return url("SearchRelative");
	}

	public static String getSearchWorldSecretUrl() {
		return url("SearchWorldSecret");
	}

	public static String getSecretAttentionUrl() {
		return url("SecretAttention");
	}

	/**
	 * Ends in '?id=' for the caller's id.
	 */
	public static String getSecretBackgroundUrl() {
		return url("SecretBackground") + "?id=";
	}

	public static String getSecurityCenterUrl() {
		return url("SecurityCenter");
	}

	public static String getSetCallRedirectUrl() {
		return url("SetCallRedirect");
	}

	public static String getSetUserWebSiteUrl() {
		return url("SetUserWebSite");
	}

	public static String getShareStatusUrl() {
		return url("ShareStatus");
	}

	public static String getStopDriftUrl() {
		return url("StopDrift");
	}

	public static String getSysReportUrl() {
		return url("SysReport");
	}

	public static String getTypeResUrl() {
		return url("TypeRes");
	}

	public static String getUmcGetPwdMsgUrl() {
		return url("UmcGetPwdMsg");
	}

	public static String getUmcGetPwdSetUrl() {
		return url("UmcGetPwdSet");
	}

	public static String getUmcGetPwdVerifyUrl() {
		return url("UmcGetPwdVerify");
	}

	public static String getUmcRegisterInviteUrl() {
		return url("UmcRegisterInvite");
	}

	public static String getUmcRegisterUrl() {
		return url("UmcRegister");
	}

	public static String getUmcRegisterV2Url() {
		return url("UmcRegisterV2");
	}

	public static String getUmcVerifyCheckUrl() {
		return url("UmcVerifyCheck");
	}

	public static String getUmcVerifyCodeUrl() {
		return url("UmcVerifyCode");
	}

	public static String getUpSecretUrl() {
		return url("UpSecret");
	}

	public static String getUpdateImPasswordUrl() {
		return url("UpdateImPassword");
	}

	public static String getUpdateRemarkUrl() {
		return url("UpdateRemark");
	}

	public static String getUpdateUserInfoUrl() {
		return url("UpdateUserInfo");
	}

	public static String getUploadCheckUrl() {
		return url("UploadCheck");
	}

	public static String getUploadIconUrl() {
		return url("UploadIcon");
	}

	public static String getUploadheadiconUrl() {
		return url("Uploadheadicon");
	}

	public static String getUserBasicInfoUrl() {
		return url("UserBasicInfo");
	}

	public static String getUserInfoUrl() {
		return url("UserInfo");
	}

	public static String getUserSearchUrl() {
		return url("UserSearch");
	}

	public static String getUserinfoModifyUrl() {
		return url("UserinfoModify");
	}

	public static String getUserinfoQueryImUrl() {
		return url("UserinfoQueryIm");
	}

	public static String getUserinfoQueryUrl() {
		return url("UserinfoQuery");
	}

	public static String getUserinfoRefreshUrl() {
		return url("UserinfoRefresh");
	}

	public static String getVipConfigUrl() {
		return url("VipConfig");
	}

	/**
	 * Ends in '?id=' for the caller's id.
	 */
	public static String getWorldBackgroundUrl() {
		return url("WorldBackground") + "?id=";
	}

	public static String getWorldCollectUrl() {
		return url("WorldCollect");
	}

	public static String getWorldDetailUrl() {
		return url("WorldDetail");
	}

	public static String getWorldPermissionUrl() {
		return url("WorldPermission");
	}

	public static String getWorldSetRoleUrl() {
		return url("WorldSetRole");
	}
}
