/*
 * Shows a fixed list of recipe categories and forwards the tapped name to ListViewActivity, which
 * lists the matching articles. Unlike the other list screens, it opens no database: the name
 * travels in the TitleName extra, and the options menu leads to search.
 */
package com.rallezo.coffee;

import android.app.Activity;
import android.content.Intent;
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

public class ReceptionActivity extends Activity {


	private ListView lv1;
	// тоже самое меню

	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
         // Inflates the shared search menu; onOptionsItemSelected handles only its button_search
         // item and passes any other item to the base class.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before setContentView, because the window rejects a feature request once its
		// content is set.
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
		tvName.setText("Recipes"); 
		// устанавливаем массив 
		final String[] lv_arr = { "National recipes", "Coffee with additives", "Iced coffee", "Based on the espresso", "Other"};
		// The category labels must equal the searchforums values stored in data.db, because
		// ListViewActivity matches them with LIKE and an unmatched label opens an empty list.
		lv1 = (ListView) findViewById(R.id.listView1);
		lv1.setAdapter(new ArrayAdapter<String>(this, R.layout.item, R.id.label, lv_arr));

		// ловим событие клика и вытаскиваем значение в переменную
		lv1.setOnItemClickListener(new OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				TextView textView = (TextView) view
						.findViewById(R.id.label); 
				// The label text is passed on unchanged; ListViewActivity shortens it only for its
				// own header and still queries with the full text.
				String title = textView.getText().toString(); 
	// переходим на следующую активность																			
					Intent intent = new Intent(); 
					intent.setClass(ReceptionActivity.this,
							ListViewActivity.class); 
					Bundle b = new Bundle();  
					b.putString("TitleName", title);
					intent.putExtras(b); 
					startActivity(intent); 
			} 
		}); 
	}
}
