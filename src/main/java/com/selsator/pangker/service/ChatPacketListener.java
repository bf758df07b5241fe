/*
 * Passes each packet it receives, cast to a Smack Message, to the service's chat-message handler;
 * a packet of another type would fail the cast.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class ChatPacketListener implements PacketListener {
	final PangkerService service;

	ChatPacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		Message msg = (Message) packet;
		service.handleChatMessage(msg);
	}
}
