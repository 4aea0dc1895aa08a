/*
 * Parses server replies into typed messages. Each read makes a fresh instance of the wanted type
 * and hands it to XmlMessage.read. That call drops NUL bytes, parses the XML, requires a root
 * element named message and copies its attributes into the instance. The caller picks the type,
 * and the reply's type attribute is not checked against it, so any readable message fills any
 * reader. readRegisterFriend throws instead of returning null. readBrowseGroupMesin also walks the
 * group and mesin child elements.
 */
package com.example.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's messages. Each read gives null for a text that is no message.
 */
public class ResponseReader {
	public HandshakeResponse readHandshake(byte[] bytes) {
		return XmlMessage.read(bytes, new HandshakeResponse());
	}

	public LoginResponse readLogin(byte[] bytes) {
		return XmlMessage.read(bytes, new LoginResponse());
	}

	/**
	 * Only the base getters (type, status, message) are needed, so a plain XmlMessage is filled.
	 */
	public XmlMessage readLogout(byte[] bytes) {
		return XmlMessage.read(bytes, new XmlMessage());
	}

	public LanjutGameResponse readLanjutGame(byte[] bytes) {
		return XmlMessage.read(bytes, new LanjutGameResponse());
	}

	public PilihMesinResponse readPilihMesin(byte[] bytes) {
		return XmlMessage.read(bytes, new PilihMesinResponse());
	}

	public BeliCoinResponse readBeliCoin(byte[] bytes) {
		return XmlMessage.read(bytes, new BeliCoinResponse());
	}

	public JualCoinResponse readJualCoin(byte[] bytes) {
		return XmlMessage.read(bytes, new JualCoinResponse());
	}

	public BukaKartuResponse readBukaKartu(byte[] bytes) {
		return XmlMessage.read(bytes, new BukaKartuResponse());
	}

	public ResultGameResponse readResultGame(byte[] bytes) {
		return XmlMessage.read(bytes, new ResultGameResponse());
	}

	public ChangeColokanResponse readChangeColokan(byte[] bytes) {
		return XmlMessage.read(bytes, new ChangeColokanResponse());
	}

	public ChangePasswordResponse readChangePassword(byte[] bytes) {
		return XmlMessage.read(bytes, new ChangePasswordResponse());
	}

	public JadiKartuBesarInfo readJadiKartuBesarInfo(byte[] bytes) {
		return XmlMessage.read(bytes, new JadiKartuBesarInfo());
	}

	public TextJalanMessage readTextJalanMessage(byte[] bytes) {
		return XmlMessage.read(bytes, new TextJalanMessage());
	}

	public TransferBCAResponse readTransferBCA(byte[] bytes) {
		return XmlMessage.read(bytes, new TransferBCAResponse());
	}

	public TransferDepositResponse readTransferDeposit(byte[] bytes) {
		return XmlMessage.read(bytes, new TransferDepositResponse());
	}

	public XmlMessage readRegisterFriend(byte[] bytes) throws IOException {
		XmlMessage response = XmlMessage.read(bytes, new XmlMessage());
		// Unlike the other reads, an unreadable reply raises IOException rather than returning
		// null, so callers must catch it and not test for null.
		if (response == null) throw new IOException("Jawaban daftar teman tidak dapat dibaca");
		return response;
	}

	public DepositUseFriendAccountResponse readDepositUseFriendAccount(byte[] bytes) {
		return XmlMessage.read(bytes, new DepositUseFriendAccountResponse());
	}

	public AddDepositInfo readAddDepositInfo(byte[] bytes) {
		return XmlMessage.read(bytes, new AddDepositInfo());
	}

	/**
	 * Returned as IKasirResponseData, so callers see only jumlah, saldoAwal and saldoAkhir; the
	 * withdraw and cancel reads do the same.
	 */
	public IKasirResponseData readAddDeposit(byte[] bytes) {
		return XmlMessage.read(bytes, new AddDepositResponse());
	}

	public IKasirResponseData readWithdrawDeposit(byte[] bytes) {
		return XmlMessage.read(bytes, new WithdrawDepositResponse());
	}

	public IKasirResponseData readCancelDeposit(byte[] bytes) {
		return XmlMessage.read(bytes, new CancelDepositResponse());
	}

	/**
	 * The payload is still Base64 GZIP text; Base64ZipEngine.decodeAndUnzip turns it into the
	 * inner bytes.
	 */
	public Base64ZipMessage readBase64ZipMessage(byte[] bytes) {
		return XmlMessage.read(bytes, new Base64ZipMessage());
	}

	/**
	 * The machine groups of a browse reply, each with its machine numbers.
	 */
	public List<GroupMesin> readBrowseGroupMesin(byte[] bytes) {
		// parseRoot is used here rather than read, because the groups are child elements, not
		// attributes of the root.
		Element root = XmlMessage.parseRoot(bytes);
		// Null, not an empty list, marks an unreadable reply; a message with no group elements
		// gives an empty list.
		if (root == null) return null;
		// For <message><group id="1"><mesin nomor="101"/><mesin nomor="102"/></group></message>,
		// the list holds one group with id 1 and the numbers 101 and 102.
		List<GroupMesin> groups = new ArrayList<GroupMesin>();
		// getElementsByTagName searches all descendants in document order, so a group nested at
		// any depth is found.
		NodeList groupNodes = root.getElementsByTagName("group");
		for (int i = 0; i < groupNodes.getLength(); i++) {
			// The NodeList holds only elements, so this cast always succeeds.
			Element groupElement = (Element) groupNodes.item(i);
			GroupMesin group = new GroupMesin();
			// The group element's own attributes, such as id and nama, become the group's fields.
			group.fill(groupElement);
			// The search starts at this group, so each machine number lands in the group that
			// contains it.
			NodeList mesinNodes = groupElement.getElementsByTagName("mesin");
			for (int j = 0; j < mesinNodes.getLength(); j++) {
				// A mesin element with no nomor attribute is skipped.
				Node nomor = mesinNodes.item(j).getAttributes().getNamedItem("nomor");
				// Surrounding spaces are trimmed first, so " 101 " gives 101; a non-numeric nomor
				// makes Integer.valueOf throw NumberFormatException.
				if (nomor != null) group.getNomorMesin().add(Integer.valueOf(nomor.getNodeValue().trim()));
			}
			groups.add(group);
		}
		return groups;
	}
}
