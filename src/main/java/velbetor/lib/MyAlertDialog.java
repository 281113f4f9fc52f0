/*
 * Builds a non-cancelable AlertDialog and turns its window into a full-screen, screen-on, undimmed
 * panel showing a view supplied by a subclass. Each constructor shows the dialog first, then sizes
 * and positions its window, then installs the view from getView. The two constructors differ only
 * in which getView overload they call.
 */
package velbetor.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class MyAlertDialog {

	public Context _context;
	public Velbetor_UI _ui;
		
	/**
	 * gravity places the window, animId above 0 sets its window animation, and backgroundId, width
	 * and height decide its size in the order set below.
	 */
	public MyAlertDialog(Context context,Velbetor_UI ui,int backgroundId,
			int width,int height,int gravity,int animId,boolean forMove_f){
			
			_context = context;
			_ui=ui;
			
			dlg=new AlertDialog.Builder(_context).create();
			
			dlg.setCancelable(false);
			// Calling show first also means the dialog is already visible while it is being
			// resized and filled.
			dlg.show(); // 在 dlg.getWindow 之前要 call Show
		
			Window window = dlg.getWindow();
			
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
				// A mask of -1 replaces every window flag, so afterwards only FULLSCREEN and
				// KEEP_SCREEN_ON are set.
				window.setFlags(-1,
						WindowManager.LayoutParams.FLAG_FULLSCREEN | 
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  

			//set width height
			if(backgroundId>0){
				// The size comes from the decoded image bounds when backgroundId is positive,
				// otherwise from width and height if both are nonzero, otherwise from wrap
				// content; for example width 300 with height 0 gives wrap content.
				BitmapFactory.Options xy = ui.getImageWH(backgroundId,true);
				window.setLayout(xy.outWidth, xy.outHeight);
			}else if((width!=0 && height!=0)){
				window.setLayout(width,height); 
			}else{
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT); 
			}		
			
			WindowManager.LayoutParams wl =  window.getAttributes();
			wl.gravity=gravity;
			// A dim amount of 0 leaves whatever is behind the dialog undimmed.
			wl.dimAmount=0;
			
			if(animId>0){
				wl.windowAnimations = animId; //Animation
			}
			
			window.setAttributes(wl);
			// getView runs inside this constructor, before any subclass field initializers, so
			// implementations can rely only on the arguments and on _context, _ui and dlg.
			window.setContentView(getView(ui,forMove_f));

	}
	
	
	/**
	 * Same setup as the constructor above, but the content comes from getView(ui).
	 */
	public MyAlertDialog(Context context,Velbetor_UI ui,int backgroundId,
			int width,int height,int gravity,int animId){
			
			_context = context;
			_ui=ui;
			
			dlg=new AlertDialog.Builder(_context).create();
			
			dlg.setCancelable(false);
			dlg.show(); // 在 dlg.getWindow 之前要 call Show
		
			Window window = dlg.getWindow();
			
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
				window.setFlags(-1,
						WindowManager.LayoutParams.FLAG_FULLSCREEN | 
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  

			//set width height
			if(backgroundId>0){
				BitmapFactory.Options xy = ui.getImageWH(backgroundId,true);
				window.setLayout(xy.outWidth, xy.outHeight);
			}else if((width!=0 && height!=0)){
				window.setLayout(width,height); 
			}else{
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT); 
			}		
			
			WindowManager.LayoutParams wl =  window.getAttributes();
			wl.gravity=gravity;
			wl.dimAmount=0;
			
			if(animId>0){
				wl.windowAnimations = animId; //Animation
			}
			
			window.setAttributes(wl);
			window.setContentView(getView(ui));

	}	
	
	
	/**
	 * Assigned in the constructors and already showing when they return.
	 */
	public AlertDialog dlg;		
	public abstract View getView(Velbetor_UI ui,boolean forMove_f);
	public abstract View getView(Velbetor_UI ui);

}
