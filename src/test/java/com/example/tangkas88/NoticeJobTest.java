/*
 * Checks notices the server pushes after login, which appear as alert dialogs on the current
 * screen. It also checks requests sent straight through the app's client, using a Handler that
 * collects the replies.
 */
package com.example.tangkas88;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.inet.RequestHandlerProvider;
import com.example.inet.TangkasClient2;
import com.example.xml.DepositUseFriendAccountRequest;
import com.example.xml.RegisterFriendRequest;
import com.example.xml.ResponseReader;
import com.example.xml.TransferBCARequest;
import com.example.xml.TransferDepositRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeJobTest extends JobTestBase {
	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void cashierNoticesShowTheirAmountsOnTheCurrentScreen() throws Exception {
		login("siti", "rahasia2");
		server.command("deposit siti 5000");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The 505000 shown means the player had 500000 before this deposit of 5000.
		assertEquals("Deposit berhasil ditambah sebesar 5000, saldo sekarang = 505000", latestDialog());
		server.command("kasir add siti 2000");
		waitFor(() -> latestDialog().endsWith("= 507000"));
		assertEquals("Deposit berhasil ditambah sebesar 2000, saldo sekarang = 507000", latestDialog());
		server.command("kasir cancel siti 7000");
		waitFor(() -> latestDialog().startsWith("Maaf"));
		// The cancel takes back both earlier additions: 507000 - 7000 = 500000.
		assertEquals("Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar 7000 dari 507000, saldo akhir = 500000", latestDialog());
	}

	@Test
	public void transfersAndFriendDepositGoThroughTheClient() throws Exception {
		login("budi", "rahasia1");
		TangkasClient2 client = (TangkasClient2) RequestHandlerProvider.getRequestHandler();
		final List<Bundle> replies = new ArrayList<Bundle>();
		// The handler is bound to the main looper, so replies are added only while waitFor idles
		// it. The replies are kept in arrival order, and the index used in each check below relies
		// on that order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.getData());
			}
		};
		ResponseReader reader = new ResponseReader();

		TransferDepositRequest transfer = new TransferDepositRequest();
		transfer.setUserName("budi");
		transfer.setTujuan("agus");
		transfer.setJumlah(1000);
		client.sendTransferDepositAntarPemain(transfer, handler);
		waitFor(() -> replies.size() == 1);
		// Each reply carries its XML under a key for its request type, and ResponseReader parses
		// those bytes.
		assertEquals(201, reader.readTransferDeposit(replies.get(0).getString("handleTransferDepositAntarPemainResponse").getBytes()).getStatus());
		// The receiver's balance was 250000 before the 1000 arrived.
		assertEquals(251000, server.getSaldo("agus"));

		TransferBCARequest bca = new TransferBCARequest();
		bca.setUserName("budi");
		bca.setJumlah(9000);
		client.sendTransferBCA(bca, handler);
		waitFor(() -> replies.size() == 2);
		assertEquals(201, reader.readTransferBCA(replies.get(1).getString("handleTransferBCAResponse").getBytes()).getStatus());
		// The sender's 1000000, less the 1000 transfer and this 9000, leaves 990000.
		assertEquals(990000, server.getSaldo("budi"));

		DepositUseFriendAccountRequest deposit = new DepositUseFriendAccountRequest();
		deposit.setUserName("budi");
		deposit.setTeman("siti");
		deposit.setJumlah(10000);
		client.sendDepositUseFriendAccount(deposit, handler);
		waitFor(() -> replies.size() == 3);
		// Before the friend is registered, this deposit comes back with status 202 rather than
		// 201.
		assertEquals(202, reader.readDepositUseFriendAccount(replies.get(2).getString("handleDepositUseFriendAccountResponse").getBytes()).getStatus());

		RegisterFriendRequest friend = new RegisterFriendRequest();
		friend.setUserName("budi");
		friend.setTeman("siti");
		// Registering takes no handler and adds no reply, so the next deposit's reply is the
		// fourth.
		client.sendRegisterTeman(friend);
		client.sendDepositUseFriendAccount(deposit, handler);
		waitFor(() -> replies.size() == 4);
		assertEquals(201, reader.readDepositUseFriendAccount(replies.get(3).getString("handleDepositUseFriendAccountResponse").getBytes()).getStatus());
		// The 10000 moves from the friend's 500000 to the player's 990000, giving 490000 and
		// 1000000.
		assertEquals(490000, server.getSaldo("siti"));
		assertEquals(1000000, server.getSaldo("budi"));
	}
}
