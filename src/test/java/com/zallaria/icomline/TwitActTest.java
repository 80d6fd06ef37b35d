package com.zallaria.icomline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TwitActTest extends AppTestBase {

	@Test
	public void listsTheAccountsPostsNewestFirst() throws Exception {
		File posts = new File("twitter-posts.txt").getAbsoluteFile();
		Files.write(posts.toPath(), ("commuterline\tWed Dec 16 07:00:00 +0000 2026\tKRL lancar pagi ini\n"
				+ "otheraccount\tThu Dec 17 09:00:00 +0000 2026\tBukan dari akun ini\n"
				+ "commuterline\tThu Dec 17 06:30:00 +0000 2026\tGangguan sinyal di Manggarai\n").getBytes(StandardCharsets.UTF_8));
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File(System.getProperty("basedir", ".."), "stubs/twitterapi/TwitterApiStub.java").getPath(),
				String.valueOf(port), posts.getPath()).redirectErrorStream(true).start();
		try {
			// the stand-in prints one line once it listens
			assertTrue(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().startsWith("Twitter API stand-in"));
			TwitAct.TwitUrl = "http://127.0.0.1:" + port + "/";
			TwitAct twit = startAppThen(R.id.bTwitpage);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			ListView list = twit.findViewById(R.id.listTwitter);
			ListAdapter rows = list.getAdapter();
			assertEquals(2, rows.getCount());
			View newest = rows.getView(0, null, list);
			assertEquals("Thu Dec 17 06:30:00 +0000 2026", text(newest, R.id.rank));
			assertEquals("Gangguan sinyal di Manggarai", text(newest, R.id.country));
			assertEquals("@commuterline", text(newest, R.id.country1));
			assertEquals("KRL lancar pagi ini", text(rows.getView(1, null, list), R.id.country));
		} finally {
			stub.destroy();
		}
	}

	@Test
	public void failedCallLeavesTheListEmptyAndSaysSo() {
		TwitAct twit = startAppThen(R.id.bTwitpage);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) twit.findViewById(R.id.listTwitter)).getAdapter().getCount());
		assertEquals("Gagal mengambil data twitter", ShadowToast.getTextOfLatestToast());
	}
}
