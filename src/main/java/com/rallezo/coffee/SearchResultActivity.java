/*
 * Runs a free-text search over data.db and opens the chosen article. onCreate opens the database
 * and wires the search button. Each press normalizes the input, searchTitles fills titles with
 * matching content values, and setUpList shows them with a tap handler that finds the title's file
 * and starts ViewActivity. Empty input or zero hits only show a toast, and onDestroy closes the
 * helper.
 */
package com.rallezo.coffee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchResultActivity extends Activity {


	private static final String DB_NAME = "data.db"; 
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search"; 
	private static final String SEARCH_ID = "_id"; 
	private static final String SEARCH_TITLE = "content";
	/**
	 * This column is the one searched by the typed text, while the title shown in the list and
	 * matched on tap comes from content.
	 */
	private static final String SEARCH_STITLE = "searchcontent"; 
	private static final String SEARCH_FILES = "file";
	private static final String SEARCH_FORUMS = "searchforums"; // имя нашей чекбоксы
	 
	private SQLiteDatabase database;   
	private ExternalDbOpenHelper dbOpenHelper;
 
	private ListView lvSearch;
	/**
	 * Replaced on every searchTitles call; setUpList must run after it so that the new adapter
	 * wraps the new list.
	 */
	private ArrayList<String> titles;
	@Override
	// при выходе закрываем базу
	protected void onDestroy()
	{ 
		super.onDestroy(); 
		if (dbOpenHelper != null) 
			dbOpenHelper.close(); 
	} 
	// загрузка
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult); 
		// экшены кнопок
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
		tvName.setText("   Search"); 	
		// создаем список
		lvSearch = (ListView) findViewById(R.id.lister); 
		// подключение базы
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION); 
		database = dbOpenHelper.openDataBase();
// если кнопка нажата проверяем текст на ввод и проводим поиск по базе
		Button searchButton = (Button) findViewById(R.id.button2);
		final EditText searchtext = (EditText) findViewById(R.id.textEdit1);
		searchButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		// The input is trimmed and lowercased before matching, so "  Latte " becomes "latte".
		// SQLite LIKE ignores case on its own only for ASCII letters.
		final String data = searchtext.getText().toString().trim().toLowerCase(); 
		
		// Input made only of spaces also lands here, because trim leaves it empty.
		if (data.length() == 0) {
		Toast toast = Toast.makeText(SearchResultActivity.this,
		"Enter the text", 500);
		toast.show();												
		} else {
		searchTitles(data);
		// Each search replaces titles. When nothing is found, the list from the previous search
		// stays on screen.
		if (titles.size() != 0) {
		setUpList(); 
		}
		else 
		{
			Toast toast = Toast.makeText(SearchResultActivity.this,
			"Not found", 1000);  
			toast.show();
		}
		}
		 
		}
		});
	}
	private void searchTitles(String query) { 
		titles = new ArrayList<String>();  
				// Wraps the input in % on both sides for a substring match on searchcontent, so
				// "latte" becomes "%latte%"; a % or _ typed by the user also acts as a wildcard.
				// Grouping by content removes repeated titles, and index 1 reads content.
				Cursor titleCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_TITLE, SEARCH_FORUMS }, SEARCH_STITLE  + " LIKE ?", new String[] { "%" + query + "%" }, SEARCH_TITLE, null, SEARCH_TITLE); 
		titleCursor.moveToFirst();

		if (!titleCursor.isAfterLast()) {
			do {
				String name = titleCursor.getString(1);
				titles.add(name);
			} while (titleCursor.moveToNext());
		}

		titleCursor.close();

	}

	/**
	 * Sets a fresh listener with each new adapter; the listener reads the tapped row's text, so it
	 * does not depend on which titles list was current when it was set.
	 */
	private void setUpList() { 
		// Each successful search sets a new adapter over the new titles list.
		lvSearch.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item, R.id.label, titles));

		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.label);
				String topicName = textView.getText().toString();
												
				// Matches the full title in content, ordered by file. The first row's file becomes
				// url, and url stays empty when nothing matches.
				final Cursor filesCursor = database.query(TABLE_NAME,new String[] { SEARCH_ID, SEARCH_FILES,SEARCH_TITLE}, SEARCH_TITLE + " LIKE ?",new String[] { topicName }, null, null,SEARCH_FILES);  
				filesCursor.moveToFirst();   
				String url = "";   
				if (!filesCursor.isAfterLast())   {    
				url = filesCursor.getString(1);   } 
				filesCursor.close();            
				Intent intent = new Intent();    
				intent.setClass(SearchResultActivity.this, ViewActivity.class);     
				Bundle b = new Bundle();   
				b.putString("TitleName", topicName); 
				b.putString("UrlName", url);    
				intent.putExtras(b); 
				startActivity(intent);
				}
		});
	}
	}
