/*
 * Hands every packet it receives, cast to a Smack Message, to the service's multi-user message
 * handler; it keeps no state of its own.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessagePacketListener implements PacketListener {
	final PangkerService service;

	MessagePacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		service.handleMulitUserMessage((Message) packet);
	}
}
