/*
 * Turns a list of mail folders into tiles for a folder picker. Each tile shows a pair of icons,
 * one normal and one pressed, plus a localized or dotted-path label. The constructor builds the
 * fixed folder list with init() and then loads sizes and drawables with re_compute(). As rows are
 * added, myView_Data records each row's icon resources and folder order. myView_create builds the
 * five child views once per holder, and myView_setting rebinds them for each position from those
 * records, through the shared menu, folder_order, folderName and cached drawables.
 */
package velbetor.mls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyBaseAdapter_Folder;
import velbetor.lib.Velbetor_UI;

public class FolderBaseAdapter_GUIDE  extends MyBaseAdapter_Folder{
	
	/**
	 * Cache of display labels indexed by list position, filled lazily in myView_setting. Its
	 * length is menu.length-1 because menu[0] is an empty placeholder, so positions must stay
	 * below that length.
	 */
	private String[] folderName;
	
    private Velbetor_UI ui;
	private Context context;
    
	/**
	 * Folder order per menu index, written by myView_Data through each row's first integer. 1
	 * marks a top-level folder; 2 or more marks a nested one, which switches the tile to the
	 * generic folder icon and a two-line label.
	 */
	int []folder_order;
	
	/**
	 * Label width in unscaled units, 80% of the delete icon's width; for example, an icon 200 wide
	 * gives 160.
	 */
	int textview_width=0;
	
	public FolderBaseAdapter_GUIDE(Context context,MyData myData,Velbetor_UI ui) {
		super(context,R.layout.velbetor,R.id.velbetor_layout,null,false);
		this.ui=ui;
		this.context=context;
		
		// init() must run before re_compute() because re_compute sizes folderName from
		// menu.length.
		init();
		re_compute(myData,ui);
    }
    
    /**
     * Can be called again with a new Velbetor_UI. It refreshes the tile size from the delete icon,
     * resets the label cache so names are looked up again, and reloads all twelve drawables.
     */
    public void re_compute(MyData myData,Velbetor_UI ui){
    	this.ui=ui;
    	// The delete icon's bitmap bounds set the size of every tile and its icon, and the label
    	// width.
    	opts_layer=ui.getImageWH(R.drawable.mls_move_del, false);
    	textview_width=(int)(opts_layer.outWidth*0.8);
    	
    	// A new array discards any labels cached by earlier myView_setting calls.
    	folderName=new String[menu.length-1];
    	
    	drawable_mail=ui.readBitmapDrawableForWR(R.drawable.mls_move_mail1);
    	drawable_save=ui.readBitmapDrawableForWR(R.drawable.mls_move_save);
    	drawable_copy=ui.readBitmapDrawableForWR(R.drawable.mls_move_copy1);
    	drawable_draft=ui.readBitmapDrawableForWR(R.drawable.mls_move_draft);
    	drawable_del=ui.readBitmapDrawableForWR(R.drawable.mls_move_del);
    	drawable_folder=ui.readBitmapDrawableForWR(R.drawable.mls_move_folder);
    	
    	// This second set is the pressed-state image for each icon, paired with the first set in
    	// changeTouchIcon.
    	drawable_mail2=ui.readBitmapDrawableForWR(R.drawable.mls_move_mail2);
    	drawable_save2=ui.readBitmapDrawableForWR(R.drawable.mls_move_save2);
    	drawable_copy2=ui.readBitmapDrawableForWR(R.drawable.mls_move_copy2);
    	drawable_draft2=ui.readBitmapDrawableForWR(R.drawable.mls_move_draft2);
    	drawable_del2=ui.readBitmapDrawableForWR(R.drawable.mls_move_del2);
    	drawable_folder2=ui.readBitmapDrawableForWR(R.drawable.mls_move_folder2);
    }
    
    private Drawable drawable_del;
    private Drawable drawable_del2;
    private Drawable drawable_mail;
    private Drawable drawable_mail2;
    private Drawable drawable_save;
    private Drawable drawable_save2;
    private Drawable drawable_copy;
    private Drawable drawable_copy2;
    private Drawable drawable_draft;
    private Drawable drawable_draft2;
    private Drawable drawable_folder;
    private Drawable drawable_folder2;
	
    ///for layer
    BitmapFactory.Options opts,opts_layer;
       
    /**
     * Returns null for a position that myView_setting has not bound yet.
     */
    public String getFolderName(int position){
    	return folderName[position];
    }
    
    /**
     * Builds menu as an empty entry at index 0 followed by the five fixed names, and sizes
     * folder_order to match. List row N reads its name from menu[N+1].
     */
    public void init(){
    	List<String> list=new ArrayList<String>();
		list.add("sent-mail");
		list.add("saved-drafts");
		list.add("mail-trash");
		list.add("saved-Mine");
		list.add("saved-MineMine");

		int count_folder=list.size()+1;
		
		menu=new String[count_folder];
		folder_order=new int[count_folder];
		
    	menu[0]="";
        for(int i=1;i<count_folder;i++){
      	  menu[i]=list.get(i-1);
      	  folder_order[i]=0;
        }
    }
    
    @Override
    public void myView_Data(int defaultIntegerArray,int defaultStringArray,int position,int folderOrder,String folderName,boolean openIt){
    	// The parent receives array sizes grown by two integers and one string; the two integer
    	// slots starting at defaultIntegerArray are then filled below with the icon pair.
    	super.myView_Data(defaultIntegerArray+2,defaultStringArray+1,position,folderOrder,folderName,openIt);
    	// Reads the row the parent call just appended, which is the last entry of showMenu_int.
    	Integer[] list_int=showMenu_int.get(showMenu_int.size()-1);
    	// list_int[0] indexes folder_order, so it must be below menu.length.
    	folder_order[(list_int[0])]=folderOrder;
    	// Top-level folders get an icon pair chosen by name; for example, "mail-trash" gets the
    	// delete pair, and unknown names fall back to the folder pair. An order of 0 leaves both
    	// slots untouched.
    	if(folderOrder==1){
        		if(folderName.equals("INBOX")){
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_mail1;
            		list_int[defaultIntegerArray+1]=R.drawable.mls_move_mail2;
                
            	}else if(folderName.equals("saved-messages")){
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_save;
            		list_int[defaultIntegerArray+1]=R.drawable.mls_move_save2;
            	}else if(folderName.equals("sent-mail")){
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_copy1;
            		list_int[defaultIntegerArray+1]=R.drawable.mls_move_copy2;
                
            	}else if(folderName.equals("saved-drafts")){
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_draft;
            		list_int[defaultIntegerArray+1]=R.drawable.mls_move_draft2;
            	}else if(folderName.equals("mail-trash")){
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_del;
            		list_int[defaultIntegerArray+1]=R.drawable.mls_move_del2;
            	}else{
            		list_int[defaultIntegerArray+0]=R.drawable.mls_move_folder;
                	list_int[defaultIntegerArray+1]=R.drawable.mls_move_folder2;
            	}
    	}else if(folderOrder>=2){
    		list_int[defaultIntegerArray+0]=R.drawable.mls_move_folder;
        	list_int[defaultIntegerArray+1]=R.drawable.mls_move_folder2;
    	}
    }

	@Override
	public void myView_create(MyBaseAdapter.ViewHolder holder,int position) {
		
		// Slot 0 is the tile frame, 1 the icon, 2 the main label, 3 a vertical divider and 4 the
		// parent-folder label; myView_setting relies on these indices.
		holder.v=new View[5];
		
		holder.v[0]=ui.createFrameLayout(holder.main,0, opts_layer.outWidth, opts_layer.outHeight, Gravity.LEFT|Gravity.TOP, 0,0,0,0);
		holder.v[1]=ui.createImageView((FrameLayout)holder.v[0], 0, R.drawable.mls_move_del, R.drawable.mls_move_del2, 0, 0, 1, Gravity.CENTER, 0,0,0,0, null);
		// The main label stays on one line and is cut with an ending ellipsis when it is wider
		// than textview_width.
		holder.v[2]=ui.createTextView((FrameLayout)holder.v[0], 0, "", 30, textview_width, -2, Color.WHITE, Gravity.CENTER, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0,0,40);
		((TextView)(holder.v[2])).setEllipsize(TextUtils.TruncateAt.END);
		((TextView)(holder.v[2])).setSingleLine(true);
		// The divider sits at the right edge; myView_setting shows it only on even positions.
		holder.v[3]=ui.createImageView((FrameLayout)holder.v[0], 0, R.drawable.mls_move_linev, 0, 0, 0, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL, 6,0,0,0, null);
		holder.v[4]=ui.createTextView((FrameLayout)holder.v[0], 0, "", 25, textview_width, -2, Color.GRAY, Gravity.LEFT|Gravity.CENTER_VERTICAL, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0,0,40);
		((TextView)(holder.v[4])).setEllipsize(TextUtils.TruncateAt.END);
		((TextView)(holder.v[4])).setSingleLine(true);
		
	}

	@Override
	public void myView_setting(MyBaseAdapter.ViewHolder holder,int position) {
		
		Integer[] list_int=showMenu_int.get(position);
		
		// Even positions get a tile 5 units wider than odd ones, the same positions that show the
		// divider.
		set_object_width_height_gravity_position(holder.v[0],opts_layer.outWidth+((position%2==0)?5:0), opts_layer.outHeight, Gravity.LEFT|Gravity.TOP, 0,0,0,0,null);
		
		// A zero in either slot means myView_Data assigned no pair (folder order 0), so the icon
		// created in myView_create is kept.
		if(list_int[defaultIntegerArray+0]!=0&&list_int[defaultIntegerArray+1]!=0){
			set_object_width_height_gravity_position(holder.v[1], opts_layer.outWidth, opts_layer.outHeight, Gravity.LEFT|Gravity.TOP, 0,0,0,0,null);
			
			// The normal-state resource id selects the cached drawable pair; ids outside these six
			// leave the icon as it was.
			switch(list_int[defaultIntegerArray+0]){
    		case R.drawable.mls_move_mail1:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_mail, null, drawable_mail2, null);
				break;
    		case R.drawable.mls_move_save:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_save, null, drawable_save2, null);
				break;
    		case R.drawable.mls_move_copy1:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_copy, null, drawable_copy2, null);
				break;
    		case R.drawable.mls_move_draft:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_draft, null, drawable_draft2, null);
				break;
    		case R.drawable.mls_move_del:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_del, null, drawable_del2, null);
				break;
    		case R.drawable.mls_move_folder:
    			ui.changeTouchIcon((ImageView) holder.v[1], drawable_folder, null, drawable_folder2, null);
				break;			
			}//end of switch(){}
		}//end of if(){}
		
		// Nested folders are forced to the folder icon even if the slots held another pair.
		if(folder_order[(list_int[0])]>1){//folder
			ui.changeTouchIcon((ImageView) holder.v[1], drawable_folder, null, drawable_folder2, null);
		}//end of if(){}
		
		// A top-level label spans the full tile, 50 units from the bottom. A nested one narrows to
		// textview_width at 20, with the parent label above it at 60. Order 0 keeps the layout set
		// at creation.
		if(folder_order[(list_int[0])]==1){
			set_object_width_height_gravity_position(holder.v[2], opts_layer.outWidth, -2, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0,0,50,null);
		}else if(folder_order[(list_int[0])]>=2){
			set_object_width_height_gravity_position(holder.v[2], textview_width, -2, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0,0,20,null);
			set_object_width_height_gravity_position(holder.v[4], textview_width, -2, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0,0,60,null);
		}//end of if(){}
		
		((TextView)(holder.v[2])).setTextSize((float)(35.0*ui.scaleFont));
		
		// Resolved once per position: known folder names map to localized strings, and any other
		// name is shown as stored.
		if(folderName[position]==null){
			if(showMenu_str.get(position)[0].equals("INBOX")){
				folderName[position]=context.getResources().getString(R.string.mls_inbox);
        	}else if(showMenu_str.get(position)[0].equals("saved-messages")){
        		folderName[position]=context.getResources().getString(R.string.mls_saved_messages);
        	}else if(showMenu_str.get(position)[0].equals("sent-mail")){
        		folderName[position]=context.getResources().getString(R.string.mls_sent_mail);
        	}else if(showMenu_str.get(position)[0].equals("saved-drafts")){
        		folderName[position]=context.getResources().getString(R.string.mls_saved_drafts);
        	}else if(showMenu_str.get(position)[0].equals("mail-trash")){
        		folderName[position]=context.getResources().getString(R.string.mls_mail_trash);
        	}else{
        		folderName[position]=showMenu_str.get(position)[0];
        	}
		}//change name.  
    	// For the name "INBOX.Work", v[4] shows the localized inbox string followed by " - ", and
    	// v[2] shows "Work". The name comes from menu[position+1] because of the index-0
    	// placeholder.
    	if(folder_order[(list_int[0])]>1){
    		((TextView)(holder.v[4])).setText(changeBasicStr(changeShowFolderStr(0,(menu[position+1])))+" - ");
    	
    		((TextView)(holder.v[2])).setText(changeBasicStr(changeShowFolderStr(1,(menu[position+1]))));
    	}else{
    		((TextView)(holder.v[4])).setText("");
    		((TextView)(holder.v[2])).setText(folderName[position]);
    	}
    	
    	((TextView)(holder.v[2])).setTextColor(Color.WHITE);
    	
    	set_object_width_height_gravity_position(holder.v[3], -2, -2, Gravity.RIGHT, 5,0,0,0, null);
    	
    	holder.v[3].setVisibility((position%2==0)?View.VISIBLE:View.GONE);
	
	}//end of public void myView_setting(){}

    // type 0: parent folder segment before the last '.', type 1: segment after the last '.'
    private String changeShowFolderStr(int type,String name){
    	// Type 0 returns the segment just before the last '.', and type 1 returns the last
    	// segment. Tracing "INBOX.Work.Projects": n=10, so type 0 cuts to "INBOX.Work", finds '.'
    	// at 5 and recurses on "Work", which has no dot and comes back whole. Type 1 gives
    	// "Projects".
    	int n;
   	 // A '.' at index 0 is not counted, so ".x" is treated as a name with no separator.
   	 if(name.lastIndexOf(".")>0){
   		 n=name.lastIndexOf(".");
   	 }else{
   		 n=name.length();
   	 }//end of if(){}
   	 
   	 String s;
   	if(type==0){	
   	 s=name.substring(0,n);
   	
   	 int nn=(s.lastIndexOf("."));
   	 
   	 if(nn!=-1){
   		 s=changeShowFolderStr(0,s.substring(nn+1,s.length()));
   	 }//end of if(){}
   	}else{
   		// With no separator, n equals the length and the whole name is returned.
   		s=(n<name.length())?name.substring(n+1,name.length()):name;
   	}
   	 
   	 return s;
   	
    }
    
    private String changeBasicStr(String name){
    	 // INBOX matches anywhere in the name; the other four folder names match only exactly.
    	 if(name.indexOf("INBOX")!=-1){
			 name=context.getResources().getString(R.string.mls_inbox);
         }else if(name.equals("saved-messages")){
        	 name=context.getResources().getString(R.string.mls_saved_messages);
         }else if(name.equals("sent-mail")){
        	 name=context.getResources().getString(R.string.mls_sent_mail);
         }else if(name.equals("saved-drafts")){
        	 name=context.getResources().getString(R.string.mls_saved_drafts);
         }else if(name.equals("mail-trash")){
        	 name=context.getResources().getString(R.string.mls_mail_trash);
         }//end of if(){}
       	 
       	 return name;
        
    }
   
   /**
    * Builds fresh FrameLayout params from unscaled sizes and margins, then scales them by the ui
    * factors.
    */
   private void set_object_width_height_gravity_position(View v,int width,int height,int gravity, int left,int top,int right,int bottom,Drawable background){
	  FrameLayout.LayoutParams fl_params0=new FrameLayout.LayoutParams(width, height);
	  
	  // Only positive sizes are scaled; -2 (WRAP_CONTENT) and -1 (MATCH_PARENT) pass through
	  // unchanged.
	  if(width>0)
	  fl_params0.width=(int)(width*ui.scaleW);
	  if(height>0)
	  fl_params0.height=(int)(height*ui.scaleH);
	  
	  if(background!=null)
		  v.setBackgroundDrawable(background);
	 
	  // A gravity of -1 skips the params entirely, so only the background can change.
	  if(gravity!=-1){
		  fl_params0.gravity=gravity;
		  fl_params0.leftMargin=(int)(left*ui.scaleW);
		  fl_params0.topMargin=(int)(top*ui.scaleH);
		  fl_params0.rightMargin=(int)(right*ui.scaleW);
		  fl_params0.bottomMargin=(int)(bottom*ui.scaleH);
		  v.setLayoutParams(fl_params0);
	  }
	 
  }

}
