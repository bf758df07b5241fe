/*
 * Replaces JavaSock's native socket calls under Robolectric. Connecting, sending, closing,
 * listening and stopping the thread all go to one SockLayer per shadow, and that layer holds the
 * socket state. Other calls are answered on the spot: blocking mode and socket removal do nothing,
 * receive returns an empty CRecvData, net loss and unreliable parameters report 0, and the
 * unreliable wait returns null. The epoll id is never passed on, so every socket added lands in
 * the same layer.
 */
package stub.room;

import com.selsator.pangker.socket.CRecvData;
import com.selsator.pangker.socket.CSock;
import com.selsator.pangker.socket.JavaSock;
import com.selsator.pangker.socket.ParseMsgInface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native socket library behind socket/JavaSock, which is not here: under
 * Robolectric (the app's host) its native methods run SockLayer's TCP work against the room server.
 */
@Implements(JavaSock.class)
public class ShadowJavaSock {

	/**
	 * Robolectric makes one shadow per JavaSock object, so each JavaSock has its own layer and
	 * sockets.
	 */
	private final SockLayer layer = new SockLayer();

	@Implementation
	protected int JavaSock_EpollCreate(int sockCount) {
		return layer.epollCreate(sockCount);
	}

	@Implementation
	protected int JavaSock_GetError() {
		return layer.getError();
	}

	@Implementation
	protected void JavaSock_SetBlock(CSock sock, boolean block) {
	}

	@Implementation
	protected void JavaSock_AddSock(int epollfd, CSock sock) {
		layer.addSock(sock);
	}

	@Implementation
	protected int JavaSock_Send(CSock sock, byte[] data, int size) {
		return layer.send(sock, data, size);
	}

	@Implementation
	protected int JavaSock_SendCount(int count) {
		// The requested count is reported back unchanged, as if every send were counted.
		return count;
	}

	@Implementation
	protected void JavaSock_DelSock(int epollfd, CSock sock) {
	}

	@Implementation
	protected void JavaSock_Close(CSock sock) {
		layer.close(sock);
	}

	@Implementation
	protected CSock JavaSock_ConnectTo(String ip, String host, int port, int iptype) {
		// ip and iptype are dropped; only host and port reach the layer.
		return layer.connectTo(host, port);
	}

	@Implementation
	protected int JavaSock_GetNetLoss(int sockId, int msTimes, int msInterval) {
		return 0;
	}

	@Implementation
	protected CSock JavaSock_SessionConnect(String ip, String host, int port, CSock mainSock) {
		return layer.sessionConnect(host, port, mainSock);
	}

	@Implementation
	protected CRecvData JavaSock_Recv(CSock sock, int maxSize) {
		// Receive never reads from the layer; each call returns a new CRecvData from its
		// no-argument constructor.
		return new CRecvData();
	}

	@Implementation
	protected int JavaSock_SetUnreliablePara(int paraId, int value) {
		return 0;
	}

	@Implementation
	protected void JavaSock_StopThread() {
		layer.stopThread();
	}

	@Implementation
	protected CSock JavaSock_Session_ServListen(String boundAddr, short port, ParseMsgInface msg) {
		// boundAddr and port are ignored here and in ServListen; only the message handler goes to
		// the layer.
		return layer.sessionServListen(msg);
	}

	@Implementation
	protected CSock JavaSock_ServListen(int epollFd, String boundAddr, int port, ParseMsgInface msg, int handle) {
		return layer.servListen(msg);
	}

	@Implementation
	protected CSock epoll_unreliable_wait() {
		return null;
	}
}
