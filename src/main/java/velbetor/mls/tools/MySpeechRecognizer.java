/*
 * Wraps Android speech recognition in two modes chosen by showType. USE_DEFALULT launches the
 * system recognizer activity, and the host activity must forward its onActivityResult arguments
 * here to get the candidate list. USE_CUSTOM_UI creates a SpeechRecognizer in the constructor, and
 * its listener drives a half-screen dialog: a prompt when ready, a matching message when speech
 * ends, and an error view with retry buttons. It then hands the results to the callback.
 * showResultView lists candidates and reports the chosen one through the same callback, and
 * speechRecognizerRelease should be called when the recognizer is no longer needed.
 */
package velbetor.mls.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velbetor.lib.MyBaseAdapter;
import velbetor.lib.Velbetor_UI;
import velbetor.mls.R;

public class MySpeechRecognizer
{
	public static final int NO_ERROR = 0;
	
	/**
	 * Values for showType, which decides in start() whether the system activity or the in-process
	 * recognizer is used.
	 */
	public static final int USE_DEFALULT = 0;
	public static final int USE_CUSTOM_UI = 1;

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	
	private static final String TAG = "MySpeechRecognizer";

	private Activity activity = null;
	private Context  context  = null;
	private Velbetor_UI ui        = null;

	private AlertDialog	dlg			     = null;
	private search_result adapter 	 = null;
	private SpeechRecognizer sr 	 = null;

	private LinearLayout main			        = null;
	private LinearLayout top			        = null;
	private LinearLayout middle			     = null;
	private LinearLayout bottom 	        = null;
	private TextView mText 		            = null;
	private ImageView mic 			        	= null;
    
	private int showType = 1;
	
	private callback callback;
	
	public interface callback
	{
		// result: recognized text candidates
		public void notifyResult( ArrayList<String> result );
	}
	
	public MySpeechRecognizer(Activity activity, Context context, Velbetor_UI ui, int showType, callback callback)
	{
		this.activity  		= activity;
		this.context   		= context;
		this.ui        		= ui;
		this.showType  		= showType;
		this.callback 		= callback;
			         
		// Only custom mode gets a recognizer; in default mode sr stays null, so the custom branch
		// of start() and speechRecognizerRelease do nothing.
		if( showType == USE_CUSTOM_UI )
		{
			sr        = SpeechRecognizer.createSpeechRecognizer(context);
			sr.setRecognitionListener(new listener());
		}
	}
	
	public void speechRecognizerRelease()
	{
		if( sr != null )
		{
			// Stops capture, cancels any pending recognition, then frees the service binding; sr
			// is not reset, so the object cannot be restarted afterwards.
			sr.stopListening();
			sr.cancel();
			sr.destroy();
		}
	}
	
	public void start()
	{
		// The check runs before every attempt; with no matching activity, a notice dialog is shown
		// whose button only dismisses it.
		if( checkVoiceSearchEngineInstalled() == true )
		{
			try 
			{
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
				
				// A showType other than the two constants builds the intent but sends it nowhere.
				switch( showType )
				{
					case MySpeechRecognizer.USE_DEFALULT : 
						if( activity != null ) activity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
						break;
					case MySpeechRecognizer.USE_CUSTOM_UI : 
						if( sr != null ) sr.startListening(intent);
						break;
				}
			} 
			catch (Exception e) 
			{
				// Launch failures are printed and swallowed, so the caller simply never receives a
				// result.
				e.printStackTrace();
			}
		}
		else
		{
           new AlertDialog.Builder(context).setTitle("通知").setMessage("請安裝google語音").setNeutralButton("確定", 
        		   new DialogInterface.OnClickListener()
        		   {
        			   public void onClick(DialogInterface dialog, int which) 
        			   {
        	                  
        			   }
        		   }
        		   ).create().show();
		}
	}
	
	public ArrayList<String> onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // Returns null for foreign request codes or a cancelled recognizer, letting the host tell
        // "no result" apart from a candidate list.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) 
        {
    		ArrayList<String> data1 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    		return data1;
        }
        else return null;
	}
	
	private void showSRdialog()
	{
		// The dialog takes half the screen each way; for a 1080x1920 screen that is 540x960, split
		// below into rows of 240, 480 and 240.
		int totalW = ui.screenWidth  / 2;
		int totalH = ui.screenHeight / 2;
		
		// Views are built once and reused on every later show, so only texts and visibility are
		// reset below.
		if (main == null)
		{
			int topH = totalH / 4;
			int midH = totalH / 2;
			int botH = totalH / 4;			
			
			int z = 0;
			// Each button gets half the dialog width, divided by the UI scale; totalW 540 and
			// scaleW 1.5 give 270 / 1.5 = 180.
			int w = (int)((totalW / 2) / ui.scaleW);

			main = ui.createLinearLayout(z, true);
	        main.setBackgroundColor(Color.argb(128, 136, 136, 136));		

	        top = ui.createLinearLayout(main, z, true, -1, topH, Gravity.TOP, 0, 0, 0, 0);
			top.setGravity(Gravity.CENTER);

			mText = ui.createTextView(top, z, "請說話", 30, 0, 0, Color.WHITE, Gravity.CENTER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0);
			
			
			middle = ui.createLinearLayout(main, z, true, -1, midH, Gravity.TOP, 0, 0, 0, 0);
			middle.setGravity(Gravity.CENTER);

			mic = ui.createImageView(middle, 2, R.drawable.ic_launcher, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
			
			bottom = ui.createLinearLayout(main, z, false, -1, botH, Gravity.TOP, 0, 0, 0, 0);
			bottom.setGravity(Gravity.LEFT);
			
			ui.createButton(bottom, z, 0, 0, w, -1, "no", 30, Gravity.CENTER, 0, 0, 0, 0,
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						dlg.dismiss();
					}
			    });

			ui.createButton(bottom, z, 0, 0, w, -1, "ok", 30, Gravity.CENTER, 0, 0, 0, 0,
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{					
						// Retrying restarts listening; in default mode the system activity takes
						// over, so the custom dialog is closed.
						start();
						
						if( showType == MySpeechRecognizer.USE_DEFALULT ) closeDialog();
					}
			    });
		}
		
		mText.setText("請說話");
		
		// An existing but hidden dialog is reshown instead of recreated.
		if (dlg != null && dlg.isShowing() == false) dlg.show();
		
		// Buttons stay hidden while listening and are only revealed by showErrorView.
		bottom.setVisibility(View.INVISIBLE);
		
		if (dlg == null)
		{
	        dlg = new AlertDialog.Builder(context).create();
	        dlg.setOnKeyListener(
	        		new DialogInterface.OnKeyListener() 
		        	{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{						
							// Back and search keys are consumed, so the dialog can only be closed
							// by the "no" button or closeDialog.
							if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) return true;
							return false;
						}
					}
	        );
	        
	        dlg.show();
	
	        Window window = dlg.getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // The fullscreen and keep-screen-on flags are set after show(), once the window
	        // exists.
	        window.setFlags(~0, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	       
	        window.setLayout(totalW, totalH);
	        WindowManager.LayoutParams wl = window.getAttributes();
	        wl.gravity = Gravity.CENTER;
	        window.setAttributes(wl);
	       
	        // The content view is attached only on first creation; later calls reuse the same
	        // window contents.
	        window.setContentView(main);	 	                
		}
	}
	
	private void showBeginToMatch() 
    {       
		if (mText != null) mText.setText("辨識中");
    }
	
	public void showErrorView()
	{
        // An error can arrive before onReadyForSpeech, so the dialog and its views are built here
        // first; otherwise mText, mic and bottom would be null.
        if (dlg == null) showSRdialog();
        else
        {
	    	if (dlg.isShowing() == false) dlg.show();
        }
       
    	mText.setText("錯誤");
        mic.setBackgroundResource(R.drawable.ic_launcher);
        bottom.setVisibility(View.VISIBLE);
    }
	
	public void closeDialog()
	{
		if (dlg != null && dlg.isShowing())
		{
			dlg.dismiss();
		}
	}
	
	public void showResultView(ArrayList<String> data)
	{ 
		closeDialog();

		// One adapter is kept across calls; later calls swap its data and refresh the list.
		if (adapter == null) adapter = new search_result(data);
		else                 adapter.setData(data);
		
		new AlertDialog.Builder(context).setTitle("您是不是要查").setAdapter(adapter, 
		   new DialogInterface.OnClickListener()
		   {
			   public void onClick(DialogInterface dialog, int which) 
			   {
				   // The chosen string is wrapped in a one-element list so the callback keeps the
				   // same shape as raw recognizer results; an out-of-range index yields a list
				   // holding null.
				   if (callback != null) callback.notifyResult(new ArrayList<String>(Arrays.asList(adapter.getData(which))));
				   dialog.dismiss();
			   }
		   }
		).setPositiveButton("確定",
		   new DialogInterface.OnClickListener()
		   {
			   public void onClick(DialogInterface dialog, int which) 
			   {
                  
			   }
		   }
		).setNegativeButton("取消",
		   new DialogInterface.OnClickListener()
		   {								  
			   public void onClick(DialogInterface dialog, int which)
			   {
		                                  
			   }
		   }
		).create().show();
	}

	private class search_result extends MyBaseAdapter
	{
		private ArrayList<String> data = null;
		
		public search_result(ArrayList<String> data)
		{
			// The base adapter is given the context and a row layout with its root id, which it
			// uses to create the holder's main container.
			super(context, R.layout.main, R.id.mainlayout);
			this.data = data;
		}
		
		@Override
		public int getCount()
		{
			return data.size();
		}

	    @Override
		public void myView_create(ViewHolder holder, int position)
	    {
    		// Slot 0 holds the grey row layout and slot 1 the text view that myView_setting fills.
    		holder.v = new View[3];
    		holder.v[0] = ui.createLinearLayout(holder.main, 0, false, 0, 0, Gravity.LEFT, 0, 0, 0, 0);
    		holder.v[0].setBackgroundColor(Color.GRAY);
    		holder.v[1] = ui.createTextView((LinearLayout)holder.v[0], 0, "", 20, -2, 40, Color.BLACK, Gravity.CENTER, Gravity.CENTER, 0, 0, 0, 0);
	    }
	    
	    @Override
		public void myView_setting(ViewHolder holder, int position)
	    {
    		// Guards against a stale position after setData shrinks the list.
    		if (position < getCount())
    	    {
    		    ((TextView)holder.v[1]).setText(data.get(position));
    	    }
	    }
	    
	    public void setData(ArrayList<String> data)
	    {
	    	this.data = data;
	    	this.notifyDataSetChanged();
	    }
	    
	    public String getData(int pos)
	    {
	    	// Positions past the end give null instead of throwing.
	    	return pos < getCount() ? data.get(pos) : null;
	    }
	}
	
	private class listener implements RecognitionListener
	{ 
	     public void onReadyForSpeech(Bundle params) 
	     {          
             // The dialog appears only once the recognizer reports that it is ready, not when
             // start() is called.
             showSRdialog();
	     }

	     public void onBeginningOfSpeech() 
	     {         

	     }

	     public void onRmsChanged(float rmsdB) 
	     {

	     }

	     public void onBufferReceived(byte[] buffer) 
	     {

	     }

	     public void onEndOfSpeech() 
	     {      
             // When speech ends the prompt switches to the matching message while the recognizer
             // works.
             showBeginToMatch();
	     }

	     public void onError(int error)
	     {  
	    	 showErrorView();
	     }

	     public void onResults(Bundle results) 
	     {
	      	ArrayList<String> data = null;
	      	
	 		data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);	
	 		// Results go straight to the callback and the dialog stays open; showResultView closes
	 		// it if the host calls it.
	 		if (callback != null) callback.notifyResult(data);
	     }

	     public void onPartialResults(Bundle partialResults) 
	     {
				// Partial results and events are only logged, so the dialog text does not update
				// during speech.
				Log.d(TAG, "onPartialResults");
	     }

	     public void onEvent(int eventType, Bundle params) 
	     {
				Log.d(TAG, "onEvent " + eventType);
	     }
	  }
	
   private boolean checkVoiceSearchEngineInstalled()
   {  
	   Intent    intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	   PackageManager pm = context.getPackageManager();
	   List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
      
	   // True when at least one installed activity can handle the recognize-speech intent.
	   return (activities.size() > 0);
   } 
}
