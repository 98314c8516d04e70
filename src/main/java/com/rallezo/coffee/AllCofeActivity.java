/*
 * Shows a fixed list of coffee topics and turns a tap into a database lookup that decides the next
 * screen. onCreate builds the full-screen layout, fills the list from a constant array and opens
 * data.db through the helper. The click listener queries the search table by the tapped label.
 * More than one matching row leads to ListViewActivity; zero or one row leads straight to
 * ViewActivity. onDestroy closes the helper.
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

public class AllCofeActivity extends Activity {

	/**
	 * The other screens that query the database use the same name and version, so they all reach
	 * the same file through their own helpers.
	 */
	private static final String DB_NAME = "data.db"; 
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search"; 
	private static final String SEARCH_ID = "_id"; 
	private static final String SEARCH_FILES = "file";
	private static final String SEARCH_FORUMS = "searchforums"; // имя нашей чекбоксы
	 
	private SQLiteDatabase database;   
	private ExternalDbOpenHelper dbOpenHelper;
 
	private ListView lv1;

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
		// Only button_search is handled here; any other item is passed to the base class.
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
	
	/**
	 * Closes the helper created in onCreate; the null check covers a destroy that happens before
	 * that assignment ran.
	 */
	protected void onDestroy()
	{ 
		super.onDestroy(); 
		if (dbOpenHelper != null) 
			dbOpenHelper.close(); 
	} 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the feature request must come before setContentView, because asking
		// for a window feature after the content is set throws.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reception1); 
		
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
		tvName.setText("About coffee");

		// установим массив в ListView
		final String[] lv_arr = { "Coffee roasting", "Roasting at home", "Coffee grinding"};
		lv1 = (ListView) findViewById(R.id.listView1);
		// The labels double as query keys: the click listener reads the label text back and
		// matches it against searchforums, so a label changed here must still match the values
		// stored in data.db.
		lv1.setAdapter(new ArrayAdapter<String>(this, R.layout.item, R.id.label, lv_arr));

		// подключаем базу данных
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION); 
	 
		// Must be set before any tap, since the click listener queries database directly.
		database = dbOpenHelper.openDataBase(); 
		// ловим событие клика по ListView и вытаскиваем значение 
		lv1.setOnItemClickListener(new OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				TextView textView = (TextView) view
						.findViewById(R.id.label); 
				// The label text is the query key. LIKE with no wildcards matches the whole value,
				// ignoring case for ASCII letters, and rows come back ordered by file.
				String title = textView.getText().toString(); 
			// производим запрос на основе нашего события ищем все файлы у которых такое название чекбоксы  	
			final Cursor filesCursor = database.query(TABLE_NAME, new String[] { SEARCH_ID, SEARCH_FILES, SEARCH_FORUMS }, SEARCH_FORUMS + " LIKE ?",
						new String[] { title }, null, null, SEARCH_FILES); 
//				в случае если запрос срабатывает значит файлов больше 1 можно выводить их на следующем экране (с помощью ListViewActivity)
				if (filesCursor.getCount() > 1) {
					Intent intent = new Intent(); 
					intent.setClass(AllCofeActivity.this,
							ListViewActivity.class); 
					Bundle b = new Bundle(); 
					// Only the title is passed, because ListViewActivity repeats the searchforums
					// query for this name itself.
					b.putString("TitleName", title);
					intent.putExtras(b); 
					startActivity(intent); 
		// если условие не избрано, то файл один и переходим сразу на ViewActivity
				} else {
					// Reached with zero or one row. With one row, its file column (index 1 of the
					// projection) becomes url; with none, url stays empty and ViewActivity still
					// opens. Example: a label matching a single row whose file is X sends
					// TitleName set to the label and UrlName set to X.
					filesCursor.moveToFirst(); 
					String url = "";
					if (!filesCursor.isAfterLast()) 
					{  
						url = filesCursor.getString(1);
					} 
					filesCursor.close();   
					
					Intent intent = new Intent();  
					intent.setClass(AllCofeActivity.this, ViewActivity.class);      
					Bundle b = new Bundle(); 
					b.putString("TitleName", title); 
					b.putString("UrlName", url); 
					intent.putExtras(b); 
					startActivity(intent); 
					} 
				filesCursor.close(); 
			} 
		}); 
	}

}
