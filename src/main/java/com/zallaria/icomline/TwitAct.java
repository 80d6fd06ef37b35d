/*
 * Fetches and lists the latest posts of the account in Snippet.ScreenName. onCreate starts a
 * TreadTwitter task whose background step calls getTwitterStream. That method first gets an
 * app-only bearer token from getToken, then requests up to 20 posts of the user's timeline; both
 * replies pass through readResponse and are parsed with Gson. Any failure along the way becomes a
 * null result, and onPostExecute then shows a toast and an empty list. Otherwise it splits each
 * post into date, text and author arrays for AdapterTwitter.
 */
package com.zallaria.icomline;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zallaria.icomline.others.struc.AdapterTwitter;
import com.zallaria.icomline.tweets.Authenticated;
import com.zallaria.icomline.tweets.Tweet;
import com.zallaria.icomline.tweets.Twitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The latest posts of Snippet.ScreenName from Twitter's API: an app-only bearer token first,
 * then the account's timeline, listed with date, text and author.
 */
public class TwitAct extends Activity {

	// Base address of Twitter's API; a run may point it at another server
	public static String TwitUrl = "https://api.twitter.com/";
	static final String ConsumerKey = "XXXXXXXXXXXXXXXXXXXXXXXXX";
	static final String ConsumerSecret = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
	ListView listTwit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitpage);
		((TextView) findViewById(R.id.twitTitle)).setText("@" + Snippet.ScreenName);
		listTwit = (ListView) findViewById(R.id.listTwitter);
		new TreadTwitter().execute();
	}

	/**
	 * Network calls run in doInBackground, off the main thread, while onPostExecute runs on the
	 * main thread, where listTwit can be touched.
	 */
	private class TreadTwitter extends AsyncTask<Void, Void, Twitter> {
		@Override
		protected Twitter doInBackground(Void... v) {
			try {
				return getTwitterStream(Snippet.ScreenName);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Twitter twits) {
			if (twits == null) {
				Toast.makeText(getBaseContext(), "Gagal mengambil data twitter", Toast.LENGTH_SHORT).show();
				// A fresh Twitter object replaces null so that the arrays and the adapter below
				// are still built.
				twits = new Twitter();
			}
			String[] tanggal = new String[twits.size()];
			String[] isi = new String[twits.size()];
			String[] penulis = new String[twits.size()];
			for (int i = 0; i < twits.size(); i++) {
				Tweet tweet = twits.get(i);
				tanggal[i] = tweet.created_at;
				isi[i] = tweet.text;
				// A post without a user object gets an empty author instead of "@null".
				penulis[i] = tweet.user == null ? "" : "@" + tweet.user.screen_name;
			}
			listTwit.setAdapter(new AdapterTwitter(TwitAct.this, tanggal, isi, penulis));
		}
	}

	// POST oauth2/token with the app's key and secret gives the bearer token
	Authenticated getToken() throws IOException {
		// Key and secret are each URL-encoded and joined by a colon; the result is Base64-encoded
		// without line breaks for Basic authentication.
		String kunci = URLEncoder.encode(ConsumerKey, "UTF-8") + ":" + URLEncoder.encode(ConsumerSecret, "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(TwitUrl + "oauth2/token").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(kunci.getBytes("UTF-8"), Base64.NO_WRAP));
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream os = con.getOutputStream();
		os.write("grant_type=client_credentials".getBytes("UTF-8"));
		os.close();
		Authenticated auth = new Gson().fromJson(readResponse(con), Authenticated.class);
		// A reply that parses to nothing, or that names another token type, counts as failure, so
		// no unusable token reaches the timeline request.
		if (auth == null || !"bearer".equals(auth.token_type)) {
			throw new IOException("no bearer token");
		}
		return auth;
	}

	Twitter getTwitterStream(String screenName) throws IOException {
		Authenticated auth = getToken();
		// count=20 caps the posts returned, and the screen name is URL-encoded so that characters
		// such as '&' or spaces cannot break the query.
		HttpURLConnection con = (HttpURLConnection) new URL(TwitUrl + "1.1/statuses/user_timeline.json?count=20&screen_name="
				+ URLEncoder.encode(screenName, "UTF-8")).openConnection();
		con.setRequestProperty("Authorization", "Bearer " + auth.access_token);
		return new Gson().fromJson(readResponse(con), Twitter.class);
	}

	String readResponse(HttpURLConnection con) throws IOException {
		// Any status other than 200 throws before the body is read, so error bodies never reach
		// Gson.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + con.getResponseCode());
		}
		InputStream is = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		// All bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
		// reads still decodes whole.
		while ((length = is.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
