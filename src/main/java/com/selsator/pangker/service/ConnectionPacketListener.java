/*
 * Adapter that lets Smack deliver packets to the service: each packet goes unchanged to
 * processPacket, with no filtering here.
 */
package com.selsator.pangker.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Hands every packet of the IM connection to the service's own dispatch.
 */
final class ConnectionPacketListener implements PacketListener {
	final PangkerService service;

	ConnectionPacketListener(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void processPacket(Packet packet) {
		// Runs on whatever thread Smack calls the listener from.
		service.processPacket(packet);
	}
}
