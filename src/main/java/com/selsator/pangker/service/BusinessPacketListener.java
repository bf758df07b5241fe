/*
 * Routes each message packet: those whose BUSINESS_MESSAGE property is a BusinessType go to
 * BusinessMessageThread, and all others go to the service's generic business handler.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.chat.OpenfireManager.BusinessType;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class BusinessPacketListener implements PacketListener {

	final PangkerService service;

	BusinessPacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {

		Object property = packet.getProperty("BUSINESS_MESSAGE");
		if (property instanceof BusinessType) {
			// run() is called directly, not start(), so the handling runs on this listener's own
			// thread.
			new BusinessMessageThread(service, (Message) packet).run();
		} else {
			service.handleBusinessMessage((Message) packet);
		}
	}

}
