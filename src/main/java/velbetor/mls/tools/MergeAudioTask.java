/*
 * Background task that joins every file in one directory, byte for byte and in name order, into a
 * single output file, then reports to an OnTaskCompleted listener. doInBackground does the copy
 * and sets mergeFailed on any I/O error. onPostExecute then runs on the UI thread: on success it
 * calls Unity.rmRecursive on the source directory, and it hands the listener outputPath, or null
 * on failure. A ProgressDialog is built in onPreExecute and shown or hidden through a Handler, all
 * gated by isShowDialog.
 */
package velbetor.mls.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import velbetor.lib.Unity;
import velbetor.mls.R;

public class MergeAudioTask extends AsyncTask<String, Integer, String> {
  private static final String TAG = "Merge";
  private static final boolean isDebug = true;
  private static final int DISMISS_LOADING = 0;
  private static final int SHOW_LOADING = 1;
  
  private Context context;
  private OnTaskCompleted listener;
  private ProgressDialog loadingDialog;
  private String dirPath;
  private String outputPath;
  private boolean isShowDialog = false;
  private boolean mergeFailed = false;
  
  /**
   * Dialog show and dismiss go through this Handler so the background thread never touches the
   * dialog directly. Each case checks the dialog's current state, so a repeated message does
   * nothing.
   */
  private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DISMISS_LOADING:
			if(loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			break;
		case SHOW_LOADING:
			if(loadingDialog != null && !loadingDialog.isShowing())
				loadingDialog.show();
			break;
		}
	}
  };
  
  public MergeAudioTask(Context context, String dirPath, String outputPath, OnTaskCompleted listener) {
    this.context = context;
    this.dirPath = dirPath;
    this.outputPath = outputPath;
    this.listener = listener;
  }
  
  @Override
  protected void onPreExecute() {
	  if(isShowDialog) {
		  if(loadingDialog == null) {
			  loadingDialog = new ProgressDialog(context);
			  loadingDialog.setMessage("Please wait...");
			  loadingDialog.setCancelable(false);
			 
			  loadingDialog.setIndeterminate(true);
			  
			  Drawable drawable = context.getResources().getDrawable(R.drawable.loading_rotate);
			  loadingDialog.setIndeterminateDrawable(drawable);
		  }
	  }
  }
   
  @Override
  protected String doInBackground(String... params) {
      List<String> fileList = new ArrayList<String>();
      List<FileInputStream> fisList = new ArrayList<FileInputStream>();
      
      if(isShowDialog)
    	  handler.sendEmptyMessage(SHOW_LOADING);
      
      try {
    	  File dir = new File(dirPath);
    	  if(dir != null && dir.isDirectory()) {
    		  // dir.list() returns bare names in no set order, so each name is joined back onto
    		  // dirPath when it is opened.
    		  fileList = Arrays.asList(dir.list());
    		  // Names sort by String.compareTo, one character at a time, so part10 comes before
    		  // part2, and the merged order follows that.
    		  Collections.sort(fileList, new Comparator<String>() {
	    		  @Override
	    		  public int compare(String lhs, String rhs) {
	    			  return lhs.compareTo(rhs);
	    		  }
    		  });
    	  }
    	  
    	  if (isDebug) Log.e(TAG, "list size: " + fileList.size());
		  // An empty or missing directory writes no output and leaves mergeFailed false, so the
		  // listener still gets outputPath.
		  if(fileList != null && fileList.size() > 0) {
			  for(String file : fileList) {
				  if (isDebug) Log.e(TAG, "file name: " + file);
				  fisList.add(new FileInputStream(new File(dirPath, file)));
			  }
	
		      // SequenceInputStream reads each stream to its end before starting the next, so the
		      // output is the sorted files laid end to end.
		      Enumeration<FileInputStream> en = Collections.enumeration(fisList); 
		      SequenceInputStream sistream = new SequenceInputStream(en);
		      
		      if (isDebug) Log.e(TAG, "output");
		      FileOutputStream fos = new FileOutputStream(outputPath);
		  
		      int temp;
		  
		      // Copies one byte per call; -1 means the last stream is used up.
		      while((temp=sistream.read()) != -1) {
		          fos.write(temp);
		      }
		      
		      fos.close();
		      sistream.close();
		  }
      } catch (FileNotFoundException e) {
    	  mergeFailed = true;
    	  e.printStackTrace();
      } catch (IOException e) {
    	  mergeFailed = true;
    	  e.printStackTrace();
      }
      return null;
  }
  
  @Override
  protected void onPostExecute(String args) {
	 super.onPostExecute(args);
    if (isDebug) Log.e(TAG, "merge done");
    File tempDir = new File(dirPath);
    // Source files are removed only after a successful merge, so a failed merge keeps them.
    if(!mergeFailed && tempDir != null && tempDir.exists()) {
    	Unity.rmRecursive(tempDir, false);
    }
    
    if(isShowDialog)
    	handler.sendEmptyMessage(DISMISS_LOADING);
    
    // null tells the listener the merge failed; otherwise it gets the merged file's path.
    listener.onTaskCompleted(mergeFailed ? null : outputPath);
  }
}
