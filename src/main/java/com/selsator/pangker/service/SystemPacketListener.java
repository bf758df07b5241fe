/*
 * Passes each packet it receives to handleBusinessMessage on the service.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Hands system-notice messages (a SystemNoticeType in BUSINESS_MESSAGE) to the service.
 */
final class SystemPacketListener implements PacketListener {
	final PangkerService service;

	SystemPacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		// The cast requires that only Message packets reach this listener; any other Packet type
		// would throw ClassCastException, so its filter must pass messages alone.
		service.handleBusinessMessage((Message) packet);
	}
}
