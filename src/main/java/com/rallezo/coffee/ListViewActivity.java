/*
 * Lists the article titles for the category name passed in the TitleName extra and opens an
 * article on tap. onCreate shortens that name for the header and opens data.db. searchTitles then
 * fills titles with the distinct content values whose searchforums matches the name, and the
 * adapter shows that list. A tap looks up the title in the content column and hands its file value
 * to ViewActivity. onDestroy closes the helper.
 */
package com.rallezo.coffee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewActivity extends Activity {

	
	private static final String DB_NAME = "data.db"; 
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search"; 
	private static final String SEARCH_ID = "_id"; 
	/**
	 * This column holds the article titles; both queries here use it, one to list the titles and
	 * one to find a title's file.
	 */
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_FILES = "file";
	private static final String SEARCH_FORUMS = "searchforums"; // имя нашей чекбоксы
	 
	private SQLiteDatabase database;   
	private ExternalDbOpenHelper dbOpenHelper;
 
	/**
	 * Built by searchTitles before the adapter in onCreate wraps it.
	 */
	private ArrayList<String> titles;
	
	private ListView lv1;
	// тоже самое меню
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
         MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.option_search, menu);
    
	
	return true; 
		} 
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item)
	{ 
		boolean result = true; 
		switch (item.getItemId()) {  
		case R.id.button_search:
		startActivity(new Intent(getApplicationContext(), SearchResultActivity.class));          						 
			break;  
		default: 
			result = super.onOptionsItemSelected(item); 
			break; 
		} 
		return result; 
	}
//	закрываем базу при выходе с экрана
	protected void onDestroy()
	{ 
		super.onDestroy(); 
		if (dbOpenHelper != null) 
			dbOpenHelper.close(); 
	} 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reception1); 
		
		// вытаскиваем имя чекбоксы
		String TitleName = getIntent().getExtras().getString(
				"TitleName");
		// Заголовок
		final Button backButton = (Button) findViewById(R.id.button1);
		Typeface digitalFont = Typeface.createFromAsset(getAssets(),
		"fonts/ParsekCyrillic.ttf");
		backButton.setTypeface(digitalFont);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				finish(); 
			}
		});
		final TextView tvName = (TextView) findViewById(R.id.textView1);
		tvName.setTypeface(digitalFont);
		//обрезаем заголовок если больше 15
		if (TitleName.length() > 15)
		{
		// Keeps the first 15 characters and adds two dots: a 20-character name shows as 15
		// characters plus "..", 17 in all, while a name of exactly 15 characters is shown whole.
		char[] buf = new char[15];
		TitleName.getChars(0, 15, buf, 0);
		String shortTitle = new String(buf);
		shortTitle += "..";
		tvName.setText(shortTitle); 
		}
		else { tvName.setText(TitleName);}
		// подключаем базу
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION); 
		// The database must be open before searchTitles runs. searchTitles fills titles, which the
		// adapter below needs.
		database = dbOpenHelper.openDataBase();
//		 производим поиск статей в базе по имени чекбоксы
							searchTitles(TitleName);

							lv1 = (ListView) findViewById(R.id.listView1);
							// The adapter holds the titles list object. Replacing titles later
							// would not change what is shown unless a new adapter is set.
							lv1.setAdapter(new ArrayAdapter(this, R.layout.item,
									R.id.label, titles));

							lv1.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									TextView textView = (TextView) view
											.findViewById(R.id.label);
									String title = textView.getText().toString();

									// Matches the whole tapped title in content, with no
									// wildcards, ordered by file. When several rows share the
									// title, the lowest file value wins; when none match, url
									// stays empty and ViewActivity still opens.
									Cursor filesCursor = database.query(TABLE_NAME,
											new String[] { SEARCH_ID, SEARCH_FILES,
													SEARCH_TITLE }, SEARCH_TITLE
													+ " LIKE ?", new String[] { title },
											null, null, SEARCH_FILES);
									filesCursor.moveToFirst();
									String url = "";
									if (!filesCursor.isAfterLast()) {
										url = filesCursor.getString(1);
									}
									filesCursor.close();

									Intent intent = new Intent();
									intent.setClass(ListViewActivity.this,
											ViewActivity.class);
									Bundle b = new Bundle();
									b.putString("TitleName", title);
									b.putString("UrlName", url);
									intent.putExtras(b);
									startActivity(intent);
								}
							});
	}
	/**
	 * Groups by content so each title appears once even when several rows share it, and sorts the
	 * titles by content. Example: rows (A, X), (A, X) and (B, X) as (content, searchforums),
	 * queried with X, give titles [A, B]. Index 1 is content, because the projection is _id and
	 * then content.
	 */
	private void searchTitles(String query) { 
		titles = new ArrayList<String>();  
		Cursor titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_TITLE  }, 
				SEARCH_FORUMS  + " LIKE ?", new String[] { query }, SEARCH_TITLE, null, SEARCH_TITLE); 
		titleCursor.moveToFirst();

		// An empty cursor leaves titles empty, and the list shows nothing.
		if (!titleCursor.isAfterLast()) {
			do {
				String name = titleCursor.getString(1);
				titles.add(name);
			} while (titleCursor.moveToNext());
		}

		titleCursor.close();

	}
}
