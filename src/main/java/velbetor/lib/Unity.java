/*
 * Static Android helpers for posting or clearing a notification, showing a dialog that can't be
 * cancelled, mapping the locale to a short language code, hiding WebView zoom buttons through
 * reflection, decoding images and making image or video thumbnails, sorting paths by extension,
 * splitting paths into name and extension, deleting directory trees, formatting byte counts and
 * copying files. The static extension arrays are shared by getFileType, the check*Extension
 * methods and createThumbnail, so adding a format to one array changes every one of them.
 * createThumbnail decodes through getBitmapFromFile and recycles the bitmap it ends up holding.
 */
package velbetor.lib;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Locale;

public class Unity {

	/**
	 * Categories returned by both getFileType overloads; NONE means the extension matched no list.
	 */
	public static enum fileType 
	{
		NONE, IMG, PDF, AUDIO, VIDEO
	}
	
	/**
	 * Extensions are stored without the dot and compared case-insensitively, so "JPG" and "jpg"
	 * both match.
	 */
	private static String[] imageFormat = {"jpg", "png", "gif"};
	private static String[] audioFormat = {"mp3"};
	private static String[] videoFormat = {"mp4"};

	/**
	 * Set notification bar to remind user that has something to do when user go to another activity.
	 * @param context :Application's Context, use for set the notification.
	 * @param className :className of the application.
	 * @param id :the id of the notification(use to delete).
	 * @param iconID :resource id of the icon display on the notification bar.
	 * @param title :title of the notification.
	 * @param msg :content of the notification.
	 * @param defaults :use to set the notification defaults (sound, vibration, lights).
	 * @param cleanFlag :if cleanFlag is false, show the notification, otherwise clean all notifications of the application.
	 */
	public final static void setNotification(Context context, Class<?> className, int id, int iconID,  String title,
  		  String msg, int defaults, boolean cleanFlag){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only the one with id, and
		// the other arguments are then ignored.
		if(cleanFlag){
			notificationManager.cancelAll();
		}
		else{			
			Intent notifyIntent = new Intent(context, className);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			// FLAG_CANCEL_CURRENT cancels any earlier pending intent made with request code 1 and
			// a matching intent before a new one is created.
			PendingIntent appIntent = PendingIntent.getActivity(context, 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			Notification notification = new Notification();
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = iconID;		
			notification.tickerText = msg;
			notification.defaults = defaults;
			notification.setLatestEventInfo(context, title, msg, appIntent);
			// Posting again with the same id replaces the earlier notification instead of adding
			// another.
			notificationManager.notify(id, notification);
		}
	}
	
	public static void createAlertDialog(Context context, String title, String msg, String bt_OKStr, String bt_yesStr, 
			String bt_noStr, DialogInterface.OnClickListener OkClick, DialogInterface.OnClickListener  yesClick,  
			DialogInterface.OnClickListener  noClick)
	{
        AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);
        
		MyAlertDialog.setTitle(title);
        MyAlertDialog.setMessage(msg);
        // Not cancelable, so back and outside taps do nothing; only a button closes it, and with
        // all three listeners null the dialog has no buttons.
        MyAlertDialog.setCancelable(false);
        
        // OkClick takes precedence: when it is non-null only the neutral button is shown and the
        // yes and no arguments are ignored; otherwise each of the other two buttons is added only
        // if its listener is non-null.
        if(OkClick != null) 
        	MyAlertDialog.setNeutralButton(bt_OKStr, OkClick);
    	else 
    	{
    		if(yesClick != null) 
    			MyAlertDialog.setPositiveButton(bt_yesStr, yesClick);
    		
    		if(noClick != null)
    			MyAlertDialog.setNegativeButton(bt_noStr, noClick);
    	}
		
        MyAlertDialog.show();
	}
	
	public static String getSystemLang()
	{
		// Uses the locale's country, not its language: TW gives "ch", CN gives "sch", and any
		// other country, including an empty one, gives "eng".
		String lang = Locale.getDefault().getCountry();
		String returnLang = "eng";
		
		if(lang.equalsIgnoreCase("TW")) returnLang="ch";
		else if(lang.equalsIgnoreCase("CN")) returnLang="sch";
		
		return returnLang;
	}
	
	@SuppressWarnings("rawtypes")
	public static void setZoomControlGone(View view) 
	{
	   Class classType;
	   Field field;
	   try 
	   {
	      classType = WebView.class;
	      // Swaps WebView's private zoom controller for a new one whose controls are already GONE,
	      // which hides the on-screen zoom buttons. view must be a WebView for field.set to
	      // succeed; any failure, including the field being absent, is only printed and the view
	      // is left unchanged.
	      field = classType.getDeclaredField("mZoomButtonsController");
	      field.setAccessible(true);
	      ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
	      mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
	      try 
	      {
	         field.set(view, mZoomButtonsController);
	      } catch (IllegalArgumentException e) 
	      {
	         e.printStackTrace();
	      } catch (IllegalAccessException e) 
	      {
	        e.printStackTrace();
	      }
	   } catch (SecurityException e) 
	   {
	     e.printStackTrace();
	   } catch (NoSuchFieldException e) 
	   {
	     e.printStackTrace();
	   }
	}
	
	/**
	 * Decodes file at 1/SampleSize of its width and height, retrying up to three times with a 100
	 * ms pause when decoding returns null or throws OutOfMemoryError. A null file or three failed
	 * tries yield a reference to null; callers should take a strong reference with get() at once,
	 * as createThumbnail does.
	 */
	public static WeakReference<Bitmap> getBitmapFromFile(File file, int SampleSize)
	{
		Bitmap bm = null;
		
		if (file != null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = false;
			opts.inInputShareable = true;
			opts.inSampleSize = SampleSize;
			// RGB_565 stores 2 bytes per pixel instead of 4, halving memory but dropping alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			
			try
			{
				// inNativeAlloc is a hidden field, so it is set by reflection when present
				Field NA = BitmapFactory.Options.class.getField("inNativeAlloc");
				NA.setBoolean(opts, true);
			} catch (IllegalArgumentException e) { 
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) { 
			}
			
		    // The post-decrement test sees 3, 2 and 1 and then stops at 0, so at most three decode
		    // attempts are made.
		    int nTry = 3;
		    while (nTry-- > 0)
		    {
		    	try 
		    	{
					bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
					
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
				}

			    if (bm != null)	break;
				SystemClock.sleep(100);
			}
		}

		return new WeakReference<Bitmap>(bm);
	}
	
	public static void recycleBitmap(Bitmap bm)
	{
		// Null and already recycled bitmaps are skipped, so calling this twice on one bitmap is
		// harmless.
		if(bm != null){
			if(!bm.isRecycled())
			{
				bm.recycle();
			}
		}
	}
	
	// 計算inSampleSize的規則
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
		// options must already hold outWidth and outHeight, for example from a decode with
		// inJustDecodeBounds. A 4000x3000 image with a request of 800x600 takes the width > height
		// branch and gives round(3000/600) = 5; a 3000x4000 one gives round(3000/800) =
		// round(3.75) = 4; an image no larger than the request on both sides gives 1.
		int inSampleSize = 1;
		
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;

	    if (height > reqHeight || width > reqWidth) 
	    {
	        if (width > height)	inSampleSize = Math.round((float)height / (float)reqHeight);
	        else inSampleSize = Math.round((float)width / (float)reqWidth);
	    }
	    
	    return inSampleSize;
	  }
	
	/**
	 * Checks the text after the last dot against the image list, then "pdf", then audio, then
	 * video, ignoring case; a null path or one with no dot gives an empty extension and NONE. For
	 * example "a/b.PNG" gives IMG and "clip.mp4" gives VIDEO.
	 */
	public static fileType getFileType(String filePath) {
    	fileType result_type = fileType.NONE;
		String extension = getFileExtension(filePath);
		
		// Check image file type
		if(checkImageExtension(extension)) {
			result_type = fileType.IMG;
		}			
		else {
			if(extension.toLowerCase().equals("pdf")) {
				result_type = fileType.PDF;				
			}
			else {
				if(checkAudioExtension(extension)) {
					result_type = fileType.AUDIO;
				}
				else if (checkVideoExtension(extension)) {
					result_type = fileType.VIDEO;
				}
			}
		}
		
		return result_type;
    }

	/**
	 * Tests filePath only against the one category asked for and returns that category on a match,
	 * else NONE; NONE as the first argument always returns NONE. For example (IMG, "x.mp3") gives
	 * NONE, while the one-argument form gives AUDIO.
	 */
	public static fileType getFileType(fileType mathcType, String filePath) {
		fileType result_type = fileType.NONE;
		String extension = getFileExtension(filePath);
		
		switch (mathcType)
		{
		case IMG:
			if(checkImageExtension(extension)) {
				result_type = fileType.IMG;
			}	
			break;
		case AUDIO:
			if(checkAudioExtension(extension)) {
				result_type = fileType.AUDIO;
			}	
			break;
		case VIDEO:
			if(checkVideoExtension(extension)) {
				result_type = fileType.VIDEO;
			}	
			break;
		case PDF:
			if(extension.toLowerCase().equals("pdf")) {
				result_type = fileType.PDF;				
			}

			break;
		default:
			break;		
		}
    	
		return result_type;		
	}
	
	/**
	 * extension must be non-null and without its dot; the loop stops at the first case-insensitive
	 * match in the list.
	 */
	public static boolean checkAudioExtension(String extension) {
		boolean audio_f = false;
			
		for(int i=0; i < audioFormat.length; i++) {
			if(extension.equalsIgnoreCase(audioFormat[i])) {
				audio_f = true;
				break;
			}	
		}
		return audio_f;
	}
	
	public static boolean checkVideoExtension(String extension) {
		boolean video_f = false;
			
		for(int i=0; i < videoFormat.length; i++) {
			if(extension.equalsIgnoreCase(videoFormat[i])) {
				video_f = true;
				break;
			}	
		}
		return video_f;
	}
	
	/**
	 * createThumbnail repeats this same loop inline on the file name's extension.
	 */
	public static boolean checkImageExtension(String extension) {
		boolean image_f = false;
			
		for(int i=0; i < imageFormat.length; i++) {
			if(extension.equalsIgnoreCase(imageFormat[i])) {
				image_f = true;
				break;
			}	
		}
		return image_f;
	}
	
	/**
	 * Returns the part of the path after the last '/'.
	 * <p>Examples :</p>
	 * <ul>
	 * <li>http://example.com/a/b/c/test.txt -> test.txt</li>
	 * <li>http://example.com/ -> an empty string </li>
	 * </ul>  
	 *  
	 * @param filepath path or URL
	 * @return the file name with extension, or an empty string for a null or empty path
	 */
	public static String getFileNameAndExtension(String filepath) {
	    if(filepath != null && filepath.length() > 0) {
	        // Only '/' is treated as a separator, so a path with backslashes is returned whole.
	        int filenamePos = filepath.lastIndexOf('/');
			String filename = null;
			if(filenamePos >= 0) {
				filename = filepath.substring(filenamePos + 1);
			}
			else {
				filename = filepath;
			}
			return filename;
		}
		return "";
	}    
		
	/**
	 * Takes the text after the last dot anywhere in the path: "a/b.tar.gz" gives "gz", "notes"
	 * gives "", and "dir.v2/readme" gives "v2/readme", because the dot search is not limited to
	 * the last segment.
	 */
	public static String getFileExtension(String filepath){
	    if(filepath != null && filepath.length() > 0) {
			int extPos = filepath.lastIndexOf('.');	
			String ext = null;
			if(extPos >= 0) {
				ext = filepath.substring(extPos + 1);
			}
			else {
				ext = "";
			}
			return ext;
		}
		return "";
    }	
    
    /**
     * Returns the last path segment without its final extension: "/sdcard/pic.tar.gz" gives
     * "pic.tar", "/sdcard/.nomedia" gives "" because the dot is at index 0, and a path ending in
     * '/' gives "".
     */
    public static String getFileName(String filepath){
	    if(filepath != null && filepath.length() > 0) {
	        int filenamePos = filepath.lastIndexOf('/');
			String filename = "";
			if(filenamePos >= 0) {
				filename = filepath.substring(filenamePos + 1);
			}
			else {
				filename = filepath;
			}

			if(!filename.equalsIgnoreCase(""))
			{
				int dotPos = filename.lastIndexOf('.');
				
				if(dotPos >= 0) {
					filename = filename.substring(0, dotPos);
				}				
			}

			return filename;
		}
		return "";
    }	
    
    /**
	 * Recursively delete everything in {@code path}.
	 * @param path
	 * the file you want to remove 
	 * @param rm_self
	 * 	rm self or child only
	 * @return
	 * 	false if {@code path} is not writable, otherwise true.
	 */
	public static Boolean rmRecursive(File path, Boolean rm_self) {	
		// A writable directory has its files deleted and its subdirectories removed by recursive
		// calls with rm_self true; a writable non-directory is deleted directly.
		if(path.isDirectory() && path.canWrite()) {
			File[] fp = path.listFiles();
			for(File currentFile: fp) {
				if(currentFile.isDirectory()) {	
					// The recursive call's result is not checked, so a subdirectory that can't be
					// written is left in place and this call still returns true.
					rmRecursive(currentFile, true);
				}
				else {
					if (!currentFile.delete()) {
						Log.e("MyData rmRecursive", "DELETE [" + currentFile.getAbsolutePath() + "] FAIL");
					}
				}
			}
			
			if(rm_self) {
				// The directory is deleted only after its contents, because delete() fails on a
				// non-empty directory.
				path.delete();
			}
		}
		else {
			if(path.canWrite()) {
				path.delete();
			}
			else {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * File size to KB, MB,or GB
	 * @param fileS
	 * file size 
	 * @param haveGB
	 * if true, sizes of 1 GB or more are given in GB, otherwise they are given in MB.
	 * @return
	 * return size string, has been formatted
	 */
	public static String FormetFileSize(long fileS, boolean haveGB) {
		  // "#.00" always prints two decimals and no leading zero: 512 gives "512.00B", 1536 gives
		  // "1.50KB", 0 gives ".00B".
		  DecimalFormat df = new DecimalFormat("#.00");
		  String fileSizeString = "";
		        
		  if (fileS < 1024) {
		      fileSizeString = df.format((double) fileS) + "B";
		    } else if (fileS < 1048576) {
		      fileSizeString = df.format((double) fileS / 1024) + "KB";
		    } else if (fileS < 1073741824) {
		      fileSizeString = df.format((double) fileS / 1048576) + "MB";
		    } else {
		    	// For example 3221225472 bytes gives "3.00GB" with haveGB, or "3072.00MB" without.
		    	if (haveGB) {
		    		fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		    	} else {
		    		fileSizeString = df.format((double) fileS / 1048576) + "MB";
		    	}
		    }
		  return fileSizeString;  
	}
	
	public static void copyFile(File orig, File dest)
            throws Exception {
        // dest is created or overwritten. read returns how many bytes it filled, so only that many
        // are written from each 4 KB chunk.
        byte[] buffer = new byte[4096];
        int size = -1;

        FileInputStream fis = new FileInputStream(orig);
        FileOutputStream fos = new FileOutputStream(dest);

        while( (size=fis.read(buffer, 0, buffer.length)) != -1 )
            fos.write(buffer, 0, size);

        fis.close();
        fos.close();
    }
	
	/**
	 * Writes a 200x150 JPEG at quality 50 named "<name>_small_.jpg" into outDir for a jpg, png or
	 * gif file and returns its absolute path. It returns null when the source is missing, is not a
	 * regular file, has another extension, can't be decoded, or gives an empty output.
	 */
	public static String createThumbnail(String origPath, String outDir)
	{
		File file = new File(origPath), newFile = null;
		int index;
		boolean image_f = false;
		String name, fileExtension, fileName, path;				
		Bitmap bm;
						
		name = file.getName();
		//get the filename and extension name from the original file
		
		index = name.lastIndexOf('.');
		if (index >= 0) fileName = name.substring(0, index);
		else fileName = name;
		
		if (index >= 0) fileExtension = name.substring(index+1, name.length());
		else fileExtension = "";
		
		for(int i=0; i < imageFormat.length; i++) {
			if(fileExtension.equalsIgnoreCase(imageFormat[i])) {
				image_f = true;
				break;
			}	
		}
		
		if(file != null && file.exists() && file.isFile() && image_f) {
		
			// Decoding at 1/4 size cuts memory before the scale-down, and get() is taken at once
			// so the bitmap stays strongly held for the rest of the method.
			bm = getBitmapFromFile(file, 4).get();
			
			newFile = null;
			
			if(bm != null) {
				try {
					// For example "/sdcard/a/photo.PNG" produces outDir/photo_small_.jpg.
					newFile = new File(outDir, fileName+"_small_.jpg");
					
					FileOutputStream out = new FileOutputStream(newFile);
					// Scales to exactly 200x150 whatever the aspect ratio; bm then refers to the
					// scaled bitmap, which is the one recycled below.
					bm = Bitmap.createScaledBitmap(bm, 200, 150, true);

					 bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
					 out.flush();
					 out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
								
				if(!bm.isRecycled()) {
					bm.recycle();
				}
				
				// A zero-length output counts as a failure, which covers a compress that wrote
				// nothing.
				if((newFile != null) &&(newFile.length() != 0)) {
					path = newFile.getAbsolutePath();
				}
				else {
					path = null;
				}
			}
			else {
				path = null;
			}
		}
		else {
			path = null;
		}
		 
		return path;
	}
	
	
	/**
	 * Grabs a frame at MINI_KIND size through ThumbnailUtils, saves it as "<name>.jpg" in outDir
	 * at JPEG quality 50 and returns its absolute path, or null if no frame could be made or
	 * nothing was written. No extension check is done, so "/sdcard/v/clip.mp4" simply gives
	 * outDir/clip.jpg.
	 */
	public static String createVideoThumbnail(String filePath, String outDir) {
		File file = new File(filePath), newFile = null;
		int index;
		String name, fileName, path;				
		Bitmap bitmap;
						
		name = file.getName();
		//get the filename from the original file
		
		index = name.lastIndexOf('.');
		if (index >= 0) fileName = name.substring(0, index);
		else fileName = name;
		
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
		
		path = null;
		
		if(bitmap != null) {
			try {
				newFile = new File(outDir, fileName+".jpg");
				FileOutputStream out = new FileOutputStream(newFile); 
				 
				 bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				 out.flush();
				 out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if((newFile != null) && (newFile.exists()) && (newFile.length() != 0)) {
				path = newFile.getAbsolutePath();
			}
		}
		
		return path;
	}
	
	public static void checkWifi(Context context) {
        // Only opens the system Wi-Fi settings screen; the Wi-Fi state itself is not read.
        Intent it = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(it);
    }
}
