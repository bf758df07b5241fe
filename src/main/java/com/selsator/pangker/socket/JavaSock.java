package com.selsator.pangker.socket;

/**
 * Native bindings for the socket layer; negative int returns signal an error, and
 * JavaSock_GetError gives the code.
 */
public class JavaSock {

	/**
	 * @JavaAPI:JavaSock_EpollCreate
	 * @param sockCount maximum sockets
	 * @return epoll fd,return negative for exception.
	 */
	public native int JavaSock_EpollCreate(int sockCount);

	
	/**
	 * @JavaAPI:JavaSock_GetError
	 * @return last error code
	 */
	public native int JavaSock_GetError();	
	
	/**
	 * @JavaAPI:JavaSock_SetBlock
	 * @param Sock, block?
	 */
	public native void JavaSock_SetBlock(CSock Sock, boolean bBlock);
	
	/**
	 * @JavaAPI:JavaSock_AddSock
	 * @param epollfd, Sock
	 */
	public native void JavaSock_AddSock(int epollfd, CSock Sock);

	/**
	 * @JavaAPI:JavaSock_Send
	 * @param Sock, send data
	 */
	public native int JavaSock_Send(CSock Sock, byte[] data, int nSize);
	
	/**
	 * Takes a socket id rather than a CSock.
	 */
	public native int JavaSock_SendCount(int iSockId);
	
	/**
	 * @JavaAPI JavaSock_DelSock
	 * @param epollfd, Sock
	 * @return void
	 */
	public native void JavaSock_DelSock(int epollfd, CSock sock);

	/**
	 * @JavaAPI JavaSock_Close
	 * @param sock
	 * @return void
	 */
	public native void JavaSock_Close(CSock sock);

	/**
	 * @JavaAPI JavaSock_ConnectTo
	 * @param  ip, ip'port, iptype
	 * @return CSock
	 */
	public native CSock JavaSock_ConnectTo(String ip, String ssid,
		int port, int iptype);
	
	
	/**
	 * Takes a socket id with two millisecond timing values.
	 */
	public native int JavaSock_GetNetLoss(int iSockId, int msTimes,
		int msInterval);

	
	/**
	 * @JavaAPI JavaSock_SessionConnect
	 * @param hostname, ip'port
	 * @return CSock
	 */
	public native CSock JavaSock_SessionConnect(String hostname, String ssid, 
			int port, CSock sockListen);
	
	/**
	 * @JavaAPI JavaSock_Recv
	 * @param sock, maxsize
	 */
	public native CRecvData JavaSock_Recv(CSock sock, int maxSize);
	
	/**
	 * @JavaAPI JavaSock_SetUnreliablePara
	 * @Description set a parameter of the unreliable transport
	 * @param iParaID parameter id
	 * @param iValue parameter value
	 */
	public native int JavaSock_SetUnreliablePara(int iParaID, int iValue);

	/**
	 * @JavaAPI JavaSock_StopThread
	 * @Description Stop thread
	 */
	public native void JavaSock_StopThread();
	
	/**
	 * @JavaAPI JavaSock_Session_ServListen
	 * @Description Session server listen
	 * @param ip, port, IParseMsg
	 * @return listen sock
	 */
	public native CSock JavaSock_Session_ServListen(String boundAddr, short port, ParseMsgInface msg);
	
	/**
	 * @JavaAPI JavaSock_ServListen
	 * @Description server listen
	 * @param epollFd, ip, port, IParseMsg, handle
	 * @return listen sock
	 */
	public native CSock JavaSock_ServListen(int epollFd, String boundAddr, int port, ParseMsgInface msg, int handle);
	
	/**
	 * @JavaAPI epoll_unreliable_wait
	 * @Description epoll wait
	 * @return read sock
	 */
	public native CSock epoll_unreliable_wait();
}
