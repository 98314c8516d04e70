/*
 * Drives the coffee app under Robolectric as a user would: click a button, list row or menu item,
 * then build the activity from the recorded next-started intent and check what it shows. The
 * helpers chain into one another. launch feeds recipes, topics and search; recipes feeds category;
 * category feeds latte. So every screen is reached along the same path. Within one test, every
 * launch after the first finds the database file the first launch installed.
 */
package com.rallezo.coffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the app, started from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeJobsTest {

	/**
	 * Article URLs in intents and WebView loads all start with this prefix, so expected URLs are
	 * built by appending a file name.
	 */
	private static final String ASSET = "file:///android_asset/html/";

	/**
	 * setup runs create, start and resume, so the views are ready and the database file already
	 * exists when the activity is returned.
	 */
	private CofeRalleZoActivity launch() {
		return Robolectric.buildActivity(CofeRalleZoActivity.class).setup().get();
	}

	/** Asserts that from started the given screen next, then starts it with that intent. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent from the queue, so one click can be followed
		// only once. Passing the intent to buildActivity hands its extras to the new screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static List<String> rows(Activity screen, int listId) {
		ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yields an empty result instead of failing. Rows are compared by
		// each item's toString.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i).toString());
		return rows;
	}

	private static void tap(Activity screen, int listId, String row) {
		ListView list = (ListView) screen.findViewById(listId);
		// Rows are found by text, not position. With duplicate titles, the first match is tapped.
		int position = rows(screen, listId).indexOf(row);
		if (position < 0)
			fail("no row " + row);
		ListAdapter adapter = list.getAdapter();
		// Calls the list's item click listener with a newly built row view, position and id, the
		// same arguments a real tap delivers.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	private static String header(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
	}

	private static void menu(Activity screen, int itemId) {
		// The screen's own onCreateOptionsMenu fills a fresh menu, so itemId must belong to that
		// screen's menu. Otherwise findItem returns null.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(itemId));
	}

	private ListViewActivity category(String label) {
		ReceptionActivity recipes = recipes();
		tap(recipes, R.id.listView1, label);
		return follow(recipes, ListViewActivity.class);
	}

	private ReceptionActivity recipes() {
		CofeRalleZoActivity main = launch();
		main.findViewById(R.id.btn_basic1).performClick();
		return follow(main, ReceptionActivity.class);
	}

	private AllCofeActivity topics() {
		CofeRalleZoActivity main = launch();
		main.findViewById(R.id.btn_basic2).performClick();
		return follow(main, AllCofeActivity.class);
	}

	/**
	 * The path runs through the "Coffee with additives" category and the latte title; renaming
	 * either label breaks every test that uses it.
	 */
	private ViewActivity latte() {
		ListViewActivity list = category("Coffee with additives");
		tap(list, R.id.listView1, "Brown Sugar-Caramel Latte");
		return follow(list, ViewActivity.class);
	}

	private SearchResultActivity search(String text) {
		CofeRalleZoActivity main = launch();
		menu(main, R.id.button_search);
		SearchResultActivity search = follow(main, SearchResultActivity.class);
		((EditText) search.findViewById(R.id.textEdit1)).setText(text);
		search.findViewById(R.id.button2).performClick();
		// The same screen is returned because results are shown in place on R.id.lister, with no
		// new activity to follow.
		return search;
	}

	@Test
	public void launchInstallsDatabaseAndButtonsOpenBothBranches() {
		CofeRalleZoActivity main = launch();
		assertTrue(main.getDatabasePath("data.db").exists());
		for (int id : new int[] { R.id.btn_basic1, R.id.btn_basic2 }) {
			// Both main buttons must use the custom typeface loaded from assets.
			Button button = (Button) main.findViewById(id);
			assertEquals("fonts/ParsekCyrillic.ttf",
					shadowOf(button.getTypeface()).getFontDescription().getFamilyName());
		}
		assertEquals("Recipes", ((Button) main.findViewById(R.id.btn_basic1)).getText().toString());
		assertEquals("About coffee", ((Button) main.findViewById(R.id.btn_basic2)).getText().toString());
		main.findViewById(R.id.btn_basic1).performClick();
		follow(main, ReceptionActivity.class);
		main.findViewById(R.id.btn_basic2).performClick();
		follow(main, AllCofeActivity.class);
	}

	@Test
	public void laterLaunchKeepsTheInstalledDatabase() {
		SQLiteDatabase installed = SQLiteDatabase.openDatabase(launch().getDatabasePath("data.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Frappe is the only Iced coffee row. category launches the app again, and an empty list
		// shows the edited file was kept rather than copied from assets again.
		installed.delete("search", "content = ?", new String[] { "Frappe" });
		installed.close();
		assertTrue(rows(category("Iced coffee"), R.id.listView1).isEmpty());
	}

	@Test
	public void mainMenuShowsAboutOpensMarketAndSearch() {
		CofeRalleZoActivity main = launch();
		menu(main, R.id.button_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("Coffee recipes v1.0.1", shadowOf(about).getTitle().toString());
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The dismissal goes through the main looper, which must be idled before isShowing turns
		// false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());

		menu(main, R.id.button_market);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.rallezo.coffee", market.getDataString());

		menu(main, R.id.button_search);
		follow(main, SearchResultActivity.class);
	}

	@Test
	public void recipeCategoryOpensItsArticleList() {
		ReceptionActivity recipes = recipes();
		// The category order on screen follows this list exactly.
		assertEquals(Arrays.asList("National recipes", "Coffee with additives", "Iced coffee",
				"Based on the espresso", "Other"), rows(recipes, R.id.listView1));
		tap(recipes, R.id.listView1, "Iced coffee");
		ListViewActivity list = follow(recipes, ListViewActivity.class);
		assertEquals(Arrays.asList("Frappe"), rows(list, R.id.listView1));
	}

	@Test
	public void topicOpensListOrItsOnlyArticle() {
		AllCofeActivity topics = topics();
		// "Coffee roasting" has two articles and opens a list, while "Roasting at home" has one
		// and goes straight to its article.
		tap(topics, R.id.listView1, "Coffee roasting");
		ListViewActivity list = follow(topics, ListViewActivity.class);
		assertEquals(Arrays.asList("Degrees of Roasting", "History of Roasting"), rows(list, R.id.listView1));

		tap(topics, R.id.listView1, "Roasting at home");
		ViewActivity article = follow(topics, ViewActivity.class);
		assertEquals(ASSET + "pan.html", shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void articleListCutsLongHeaderAndOpensTappedTitle() {
		ListViewActivity list = category("Coffee with additives");
		// The list header shows the first 15 characters of "Coffee with additives" followed by two
		// dots, while the 11-character "Iced coffee" stays whole.
		assertEquals("Coffee with add..", header(list));
		assertEquals("Iced coffee", header(category("Iced coffee")));
		tap(list, R.id.listView1, "Brown Sugar-Caramel Latte");
		Intent article = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), article.getComponent().getClassName());
		// These two extras carry the title and the asset URL to the article screen.
		assertEquals("Brown Sugar-Caramel Latte", article.getStringExtra("TitleName"));
		assertEquals(ASSET + "latte.html", article.getStringExtra("UrlName"));
	}

	@Test
	public void searchListsMatchingTitlesAndOpensOne() {
		// Case and surrounding spaces are ignored: "  ESPRESSO " matches three titles, listed in
		// this order.
		SearchResultActivity search = search("  ESPRESSO ");
		assertEquals(Arrays.asList("Brown Sugar-Caramel Latte", "Cappuccino", "Grind Size"),
				rows(search, R.id.lister));
		tap(search, R.id.lister, "Cappuccino");
		ViewActivity article = follow(search, ViewActivity.class);
		assertEquals(ASSET + "cappuccino.html", article.getIntent().getStringExtra("UrlName"));
	}

	@Test
	public void searchPromptsForEmptyInputAndReportsNoMatch() {
		// Blank input gives a prompt toast. A term with no match gives "Not found" and leaves the
		// list empty.
		search("   ");
		assertEquals("Enter the text", ShadowToast.getTextOfLatestToast());
		SearchResultActivity search = search("decaf");
		assertEquals("Not found", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(search, R.id.lister).isEmpty());
	}

	@Test
	public void articleLoadsItsFileAndFollowsLinkToAnotherArticle() {
		ViewActivity article = latte();
		assertEquals("Brown Sugar-C..", header(article));
		WebView web = (WebView) article.findViewById(R.id.webview);
		assertEquals(ASSET + "latte.html", shadowOf(web).getLastLoadedUrl());

		// Returning true means the app's client handled the link itself, starting a new article
		// screen whose header and page come from that link.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ASSET + "cappuccino.html"));
		ViewActivity linked = follow(article, ViewActivity.class);
		assertEquals("Cappuccino", header(linked));
		assertEquals(ASSET + "cappuccino.html", shadowOf((WebView) linked.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void articleHeaderCutsOnlyLongTitles() {
		AllCofeActivity topics = topics();
		tap(topics, R.id.listView1, "Roasting at home");
		assertEquals("Roasting at ho..", header(follow(topics, ViewActivity.class)));
		SearchResultActivity search = search("frappe");
		tap(search, R.id.lister, "Frappe");
		assertEquals("Frappe", header(follow(search, ViewActivity.class)));
	}

	private static NetworkInfo network(int type, String typeName, boolean connected) {
		// Both the detailed state and the connected flag come from one argument, so either check
		// sees the same answer.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// Robolectric's NetworkInfo has no type name; the platform names these WIFI and MOBILE.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void internetConnectionNeedsConnectedWifiOrMobile() {
		ViewActivity article = latte();
		ConnectivityManager cm = (ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active default network the answer is false; once it is active, a connected WIFI
		// entry is enough even while MOBILE is down.
		shadowOf(cm).setDefaultNetworkActive(false);
		assertFalse(article.hasInternetConnection());

		shadowOf(cm).setDefaultNetworkActive(true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		assertFalse(article.hasInternetConnection());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		assertTrue(article.hasInternetConnection());
	}

	@Test
	public void headerButtonClosesSubScreensAndSearchMenuOpensSearch() {
		ReceptionActivity recipes = recipes();
		AllCofeActivity topics = topics();
		ListViewActivity list = category("Other");
		for (Activity screen : new Activity[] { recipes, topics, list }) {
			// Search must open from the menu of each sub-screen, not only from the main screen.
			menu(screen, R.id.button_search);
			follow(screen, SearchResultActivity.class);
		}
		for (Activity screen : new Activity[] { recipes, topics, list, search("latte"), latte() }) {
			screen.findViewById(R.id.button1).performClick();
			// button1 in the header finishes each sub-screen; the class name in the message shows
			// which screen failed.
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}
}
