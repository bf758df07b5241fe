/*
 * Casts each incoming packet to a Smack Presence and passes it to the service's processPacket; any
 * other packet type would fail the cast.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class PresencePacketListener implements PacketListener {
	final PangkerService service;

	PresencePacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		service.processPacket((Presence) packet);
	}
}
