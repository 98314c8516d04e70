/*
 * Shows a page, given by URL, in a full-screen WebView under a shortened title, and opens each
 * link the user follows in a new instance of this same activity. onCreate reads the "TitleName"
 * and "UrlName" extras, opens data.db through ExternalDbOpenHelper, and installs a WebViewClient.
 * On each link, that client looks up the URL's title in the search table and passes both on.
 * onDestroy closes the helper; the TextWatcher callbacks do nothing.
 */
package com.rallezo.coffee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class ViewActivity extends Activity implements TextWatcher
{
	private static final String SEARCH_ID = "_id";
	private static final String SEARCH_TITLE = "content";
	private static final String SEARCH_FILES = "file";
	private static final String DB_NAME = "data.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "search";
	
	private ExternalDbOpenHelper dbOpenHelper;
	/**
	 * Set in onCreate before the link handler can run, and read by that handler for every followed
	 * link.
	 */
	private SQLiteDatabase database;
	private WebView myWebView;
	
	protected void onDestroy()
	{
		super.onDestroy();
			
		//close db
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
	}
	
  public void onCreate(Bundle savedInstanceState) 
  {
	super.onCreate(savedInstanceState);
	
	//first to hide status bar
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// Window features must be requested before setContentView, so this call cannot move below the
	// layout line.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.view); 
	
	//Get the data passed to this activity
	Bundle bundle = this.getIntent().getExtras();
	// The starting intent must carry extras with a non-null "TitleName", because the length checks
	// below call methods on it.
	String TitleName = bundle.getString("TitleName");
	
	//Set custom font
	Button backButton = (Button)findViewById(R.id.button1);
	Typeface digitalFont = Typeface.createFromAsset(getAssets(), "fonts/ParsekCyrillic.ttf");
	backButton.setTypeface(digitalFont);
	
	TextView tvName = (TextView)findViewById(R.id.textView1); 
	tvName.setTypeface(digitalFont);
	
	//Shorten long titles
	if(TitleName.contentEquals("Brown Sugar-Caramel Latte") || TitleName.contentEquals("Home-Made Coffee Liqueur"))
	{
		// These two titles are cut to 13 characters instead, for example "Brown Sugar-Caramel
		// Latte" becomes "Brown Sugar-C..", and trim drops a space left at the cut.
		char[] dst = new char[13];
		TitleName.getChars(0, 13, dst, 0);
		TitleName = new String(dst).trim() + "..";
		tvName.setText(TitleName);
    }
	else if(TitleName.length()>14)
	{
		// Any other title longer than 14 characters is cut to 14 plus "..", so at most 16
		// characters show; a 14-character title is kept whole.
		char[] dst = new char[14];
		TitleName.getChars(0, 14, dst, 0);
		TitleName = new String(dst).trim() + "..";
		tvName.setText(TitleName); 
	}
	else
		tvName.setText(TitleName); 
	
	//Press button on top and exit this activity
	backButton.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{finish();}
	}); 
   
	//Get the URL to show
    myWebView = (WebView) findViewById(R.id.webview);
  	final String UrlAddress = bundle.getString("UrlName");
	dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME, DB_VERSION);
	database = dbOpenHelper.openDataBase();
	
	myWebView.loadUrl(UrlAddress);
	myWebView.setBackgroundColor(Color.TRANSPARENT);
	myWebView.setWebViewClient(new WebViewClient() 
	{
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) 
		 {
			Bundle netbundle = new Bundle();
				
			// With no % or _ in the URL, LIKE matches only a file value equal to the whole URL,
			// ignoring ASCII case, and rows come back sorted by title.
			Cursor files = database.query(TABLE_NAME,
      				new String[] { SEARCH_ID, SEARCH_TITLE },
      				SEARCH_FILES + " LIKE ?",
      				new String[] { url },
      				null,
      				null,
      				SEARCH_TITLE);
     	
	        files.moveToFirst();
	        
	        if (!files.isAfterLast()) 
	        {
	        	// Each row overwrites TitleName, so the last title in sorted order wins; with no
	        	// match the next page gets an empty title.
	        	do 
	        	{
	        		netbundle.putString("TitleName", files.getString(1));
	          	} while (files.moveToNext());
	        } 
	        else
	        	netbundle.putString("TitleName", "");
	        files.close();

	        //Open the link in a new ViewActivity
			Intent intent = new Intent();
			intent.setClass(ViewActivity.this, ViewActivity.class);
			netbundle.putString("UrlName",url);
			intent.putExtras(netbundle);
			startActivity(intent);
		    // Returning true stops this WebView from loading the link itself, so the page opens
		    // only in the new activity.
		    return true; 
		 }
	});	
  }

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

	
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) 
{

	
}

@Override
public void afterTextChanged(Editable s) 
{

	
}

/**
 * Returns true at the first connected network whose type name is WIFI or MOBILE, ignoring case;
 * other types are skipped, and false comes back when none match.
 */
public boolean hasInternetConnection() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
        NetworkInfo[] allNetInfo = cm.getAllNetworkInfo();
        if (allNetInfo != null) {
            for (NetworkInfo ni : allNetInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) {
                    Log.d(this.toString(), "test: wifi conncetion found");
                    return true;
                }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                    Log.d(this.toString(), "test: mobile connection found");
                    return true;
                }
            }
        }
    }
    return false;
}
	
}
