package com.selsator.pangker.socket;

/**
 * @ClassName: ParseMsgInface
 * @Description: 解析语音数据接口
 */
public interface ParseMsgInface {

	/**
	 * @Title: ParseMsgInface_ParseAudio
	 * @Description: 解析语音数据
	 * @param data
	 */
	void ParseMsgInface_ParseAudio(CRecvData data);

}
