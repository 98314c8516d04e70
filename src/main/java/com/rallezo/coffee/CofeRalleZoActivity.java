/*
 * Serves as the entry screen: two buttons open the recipe categories and the coffee topics, and
 * onCreate calls createDataBase on the helper before the user can reach any screen that opens
 * data.db. The options menu shows an about dialog, tries the store page or opens search. The about
 * dialog goes through the managed pair showDialog and onCreateDialog, both keyed by ABOUT_DIALOG.
 */
package com.rallezo.coffee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

// главная активность
public class CofeRalleZoActivity extends Activity {
	private static final String DB_NAME = "data.db"; 
	private static final int DB_VERSION = 1;
	/**
	 * This is the id passed to showDialog; onCreateDialog must test for the same value to build
	 * the about dialog.
	 */
	static final int ABOUT_DIALOG = 1;
	/**
	 * Used only for the createDataBase call in onCreate; all queries happen in the other screens
	 * through their own helpers.
	 */
	private ExternalDbOpenHelper dbOpenHelper;
	// меню
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
         MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options, menu);
        
		
		return true; 
		} 
	@Override 
	// экшн событий нажатия на пункты меню
	public boolean onOptionsItemSelected(MenuItem item)
	{ 
		boolean result = true; 
	
		switch (item.getItemId()) {  
		
		case R.id.button_about: 
			// The first call for this id runs onCreateDialog; later calls show the same dialog
			// object again.
			showDialog(ABOUT_DIALOG);
        break;  
		case R.id.button_market: 
			// The market: scheme needs an installed app that handles it; when none does,
			// the item does nothing.
			Uri address = Uri.parse("market://details?id=com.rallezo.coffee");
		    Intent surf = new Intent(Intent.ACTION_VIEW, address);
		    try {
		    	startActivity(surf);
		    } catch (ActivityNotFoundException e) {
		    }
        break;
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
	 * Returns null for any id other than ABOUT_DIALOG, so a new dialog id needs its own case here.
	 */
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	    case ABOUT_DIALOG:
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(CofeRalleZoActivity.this);
	    	 
	        builder.setCancelable(true)
	        .setTitle("Coffee recipes v1.0.1")
	        .setMessage("This application contains a large number of coffee recipes from around the world. By following them, you present all the unforgettable moments, tasted cooked your coffee. Also in the application, you'll find plenty of interesting things that will be updated and added to. ")
	        .setNeutralButton("ОК", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {                
	                  // Cancelling only hides the dialog; the activity keeps the managed dialog
	                  // for the next showDialog call.
	                  dialog.cancel();  
	        }});
	        dialog = builder.create(); 
	            break;
	        default:
	            dialog = null;
	        }
	      return dialog;
	}
	
	// загрузка в onCreate
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// на полный экран
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before setContentView, since a window feature cannot be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main); 
		// Первая кнопка
		final Button recipesButton = (Button) findViewById(R.id.btn_basic1);
		Typeface digitalFont = Typeface.createFromAsset(getAssets(),
		"fonts/ParsekCyrillic.ttf");
		recipesButton.setTypeface(digitalFont);
		// Вторая кнока
		final Button aboutCoffeeButton = (Button) findViewById(R.id.btn_basic2);
		aboutCoffeeButton.setTypeface(digitalFont);			
		// экшн клика по первой  
		recipesButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				
			    startActivity(new Intent(getApplicationContext(), ReceptionActivity.class));
			    
			}
		});
		// экшн клика по второй
		aboutCoffeeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
			    startActivity(new Intent(getApplicationContext(), AllCofeActivity.class));
			    
			}
		});
		
		// подключаем базу
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION); 
	 
		// Runs on every creation of the main screen, before its buttons can lead to
		// AllCofeActivity, ListViewActivity or SearchResultActivity, which only call openDataBase
		// on the same data.db.
		dbOpenHelper.createDataBase(); 
	
	}
	
	
	
	
}
