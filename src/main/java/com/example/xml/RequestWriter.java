/*
 * Turns each typed request into wire bytes through the request's own toBytes. The fields come out
 * in the order they were first set, each value escaped, and the text ends with a single NUL. The
 * writer keeps no state. Only writeBrowseGroupMesin changes its request, so one request can be
 * written again with a different flag.
 */
package com.example.xml;

/**
 * Writes each request as it goes on the wire, NUL included.
 */
public class RequestWriter {
	public byte[] writeHandshake(HandshakeRequest request) {
		return request.toBytes();
	}

	public byte[] writeLogin(LoginRequest request) {
		return request.toBytes();
	}

	public byte[] writeLogout(LogoutRequest request) {
		return request.toBytes();
	}

	public byte[] writeBeliCoin(BeliCoinRequest request) {
		return request.toBytes();
	}

	public byte[] writeJualCoin(JualCoinRequest request) {
		return request.toBytes();
	}

	public byte[] writeBukaKartu(BukaKartuRequest request) {
		return request.toBytes();
	}

	public byte[] writeBuangKartu(BuangKartuRequest request) {
		return request.toBytes();
	}

	public byte[] writeChangeColokan(ChangeColokanRequest request) {
		return request.toBytes();
	}

	/**
	 * @param mesin whether the reply lists each group's machines
	 */
	public byte[] writeBrowseGroupMesin(BrowseGroupMesinRequest request, boolean mesin) {
		// The flag is set on each call, so each write carries this call's value. Setting it again
		// replaces the value but keeps the field's place in the text.
		request.setMesin(mesin);
		return request.toBytes();
	}

	public byte[] writePilihMesin(PilihMesinRequest request) {
		return request.toBytes();
	}

	public byte[] writeChangePassword(ChangePasswordRequest request) {
		return request.toBytes();
	}

	public byte[] writeTransferBCARequest(TransferBCARequest request) {
		return request.toBytes();
	}

	public byte[] writeTransferDepositRequest(TransferDepositRequest request) {
		return request.toBytes();
	}

	public byte[] writeRegisterFriend(RegisterFriendRequest request) {
		return request.toBytes();
	}

	public byte[] writeDepositUseFriendAccount(DepositUseFriendAccountRequest request) {
		return request.toBytes();
	}
}
