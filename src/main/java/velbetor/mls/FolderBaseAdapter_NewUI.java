/*
 * Builds the folder grid for a folder picker. init() puts the names from my.xml_folder in order:
 * custom folders first, then a fixed sequence of system folders, with ignored folders dropped when
 * needed. re_compute() measures the layout images and loads the icon drawables. myView_Data,
 * myView_create and myView_setting then fill, build and style each row's frame, which holds an
 * icon, a title and a parent label. The constructors must set haveSpamAndVirus and ignore_folder
 * before init(), and init() must run before re_compute(), because re_compute sizes folderName from
 * menu.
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

import java.util.Stack;

import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyBaseAdapter_Folder;
import velbetor.lib.Velbetor_UI;

public class FolderBaseAdapter_NewUI extends MyBaseAdapter_Folder{
	private static final String TAG = "Folder NewUI";
	private static final boolean isDebug = false;
//IMAP FOLDER	
	private static final int INBOX = 0;
	private static final int SAVED_MESSAGE = 1;
	private static final int MAIL_TRASH = 2;
	private static final int SAVED_DRAFTS = 3;
	private static final int SEND_MAIL = 4;
	private static final int DELAY_READ = 5;
	private static final int DELAY_SEND = 6;
	
	private static final int DATABASE_IS_SPAM = 7;
	private static final int DATABASE_IS_VIRUS = 8;
	private static final int DATABASE_IS_ARCHIVE = 9;
	
	private MyData my;
	private Velbetor_UI ui;
	private Context context;
	/**
	 * Upper bound of init()'s append loop. It must stay one above the largest case constant, or
	 * the later system folders are never appended.
	 */
	private static int defaultFolderNum	=10;
	
	/**
	 * opts is reused for each image measured in re_compute(). opts_layer keeps the folder tile
	 * size, which sets every row's frame and icon size.
	 */
	BitmapFactory.Options opts,opts_layer;;
    FrameLayout.LayoutParams af_01=null,af_02=null;
    private Drawable drawable_del2,drawable_del,drawable_mail,drawable_mail2,drawable_save2,drawable_save,drawable_copy,drawable_copy2,
			  drawable_draft,drawable_draft2,drawable_folder,drawable_folder2,drawable_del3,drawable_folder3,drawable_save3,drawable_copy3,drawable_draft3,drawable_empty;
    /**
     * Title and parent-label width in unscaled units: 80 percent of the tile width from
     * re_compute().
     */
    int textview_width=0;
    /**
     * Display-title cache, filled lazily by myView_setting. It has one slot per row, that is
     * menu.length-1, because menu[0] is a placeholder.
     */
    private String[] folderName;
	/**
	 * Nesting level of each folder, written by myView_Data. A value of 1 means top level, and 2 or
	 * more means a subfolder. It is sized in init() before ignored folders are filtered out.
	 */
	int[] folder_order;
	private boolean haveSpamAndVirus=false;
	private boolean forMove_f=false;
	
	/**
	 * Exact folder names to hide. When it stays null (second constructor), init() skips filtering.
	 */
	private Stack<String> ignore_folder=null;
	public FolderBaseAdapter_NewUI(Context context, boolean haveSpamAndVirus, MyData my, Velbetor_UI ui,Stack<String> ignore_folder,boolean forMove_f) {
		super(context, R.layout.velbetor, R.id.velbetor_layout, null,false);
		this.haveSpamAndVirus=haveSpamAndVirus;
		this.ui=ui;
		this.my=my;
		this.context=context;
		this.forMove_f=forMove_f;
		// Copies the caller's names but skips any name that contains one of the five special box
		// names. Those five are then pushed once each as exact names, so each appears only once
		// however often the caller listed it.
		this.ignore_folder=new Stack<String>();
		for(int i=0;i<ignore_folder.size();i++){
			String folder_name=ignore_folder.get(i);
			if(	folder_name.indexOf(my.MLS_TRASH_BOX)==-1 && 
				folder_name.indexOf(my.MLS_VIRUS_BOX)==-1 &&
				folder_name.indexOf(my.MLS_DATABASEISARCHIVE)==-1 &&
				folder_name.indexOf(my.MLS_DELAY_READ)==-1 && 
				folder_name.indexOf(my.MLS_DELAY_SEND)==-1){
				this.ignore_folder.push(folder_name);
			}
		}
		this.ignore_folder.push(my.MLS_TRASH_BOX);
		this.ignore_folder.push(my.MLS_VIRUS_BOX);
		this.ignore_folder.push(my.MLS_DATABASEISARCHIVE);
		this.ignore_folder.push(my.MLS_DELAY_READ); 
		this.ignore_folder.push(my.MLS_DELAY_SEND);
		// Must come after haveSpamAndVirus and ignore_folder are set, since init() reads both.
		// re_compute() must follow init(), since it sizes folderName from menu.
		init();
		re_compute(my,ui);
	}

	public FolderBaseAdapter_NewUI(Context context, boolean haveSpamAndVirus, MyData my, Velbetor_UI ui,boolean forMove_f) {
		super(context, R.layout.velbetor, R.id.velbetor_layout, null,false);
		this.haveSpamAndVirus=haveSpamAndVirus;
		this.ui=ui;
		this.my=my;
		this.context=context;
		this.forMove_f=forMove_f;
		// ignore_folder stays null here, so init() keeps every folder, ignored or not.
		init();
		re_compute(my,ui);
	}
	
    /**
     * Reloads sizes and drawables from a possibly new UI helper. It also re-creates folderName,
     * which drops every cached title, so titles are rebuilt on the next bind.
     */
    public void re_compute(MyData my, Velbetor_UI ui){
    	this.my=my;
    	this.ui=ui;
    	//magnifier
        opts=ui.getImageWH(R.drawable.mls_folder_icon1 ,true);
        af_01 = new FrameLayout.LayoutParams(opts.outWidth,opts.outHeight);
        af_01.gravity=Gravity.CENTER;
        //pic layer
        opts=ui.getImageWH(R.drawable.mls_folder_layer_head,true);
        af_02 = new FrameLayout.LayoutParams(opts.outWidth,opts.outHeight);
        af_02.gravity=Gravity.CENTER;
        //icon
        opts_layer = ui.getImageWH(R.drawable.mls_move_del,false);
        // For example, a tile 200 wide gives a text width of (int)(200*0.8) = 160, before
        // ui.scaleW is applied.
        textview_width=(int) (opts_layer.outWidth*0.8);

        // One title slot per displayed row. menu includes the leading "" placeholder, so its
        // length is one more than the row count.
        folderName=new String[menu.length-1];
        
        drawable_mail = ui.readBitmapDrawableForWR(R.drawable.mls_move_mail1);
        drawable_save = ui.readBitmapDrawableForWR(R.drawable.mls_move_save);
        drawable_copy = ui.readBitmapDrawableForWR(R.drawable.mls_move_copy1);
        drawable_draft= ui.readBitmapDrawableForWR(R.drawable.mls_move_draft);
        drawable_del  = ui.readBitmapDrawableForWR(R.drawable.mls_move_del);
        drawable_folder  = ui.readBitmapDrawableForWR(R.drawable.mls_move_folder);	//移動資料夾用
        drawable_mail2 = ui.readBitmapDrawableForWR(R.drawable.mls_move_mail2);
        drawable_save2 = ui.readBitmapDrawableForWR(R.drawable.mls_move_save2);
        drawable_copy2 = ui.readBitmapDrawableForWR(R.drawable.mls_move_copy2);
        drawable_draft2= ui.readBitmapDrawableForWR(R.drawable.mls_move_draft2);
        drawable_del2  = ui.readBitmapDrawableForWR(R.drawable.mls_move_del2);
        drawable_folder2  = ui.readBitmapDrawableForWR(R.drawable.mls_move_folder2);//移動資料夾用
		drawable_save3 = ui.readBitmapDrawableForWR(R.drawable.mls_move_save3);
		drawable_copy3 = ui.readBitmapDrawableForWR(R.drawable.mls_move_copy3);
		drawable_draft3= ui.readBitmapDrawableForWR(R.drawable.mls_move_draft3);
		drawable_del3  = ui.readBitmapDrawableForWR(R.drawable.mls_move_del3);
		drawable_folder3  = ui.readBitmapDrawableForWR(R.drawable.mls_move_folder3);//移動資料夾用
		drawable_empty  = ui.readBitmapDrawableForWR(R.drawable.mls_move_empty);    //移動資料夾用
    }

	public String getFolderName(int index) {
		return folderName[index];
	}
	
	/**
	 * Builds menu as "" followed by folder names: custom folders in reverse source order, then the
	 * system folders in case-constant order. If haveSpamAndVirus is false and an ignore list
	 * exists, it then removes every name that exactly matches an entry in ignore_folder.
	 */
	public void init() {
		int count_folder = my.xml_folder.name.getLength();
		boolean isOddCount=false;
		// The grid shows folders in pairs (even rows get the divider), so an odd count is padded
		// to even. For example, 5 folders become 6 slots, and menu gets length 7.
		if(count_folder%2!=0){
			count_folder++;
			isOddCount=true;
		}
		menu = new String[count_folder + 1];
		folder_order = new int[count_folder + 1];

		menu[0] = "";

		// Fills slots 1..count_folder in reverse. Source index count_folder-1 lands in slot 1 and
		// index 0 lands in the last slot. When the count was padded, the first read uses the index
		// equal to the original count.
		for(int i=count_folder-1;i>=0;i--){
			menu[count_folder-i] = my.xml_folder.name.getData(i);
			folder_order[count_folder-i] = 0;
		}
		
		String[] menu_tmp= new String[count_folder+1];
		int tmp_count = 0;
		menu_tmp[0] = "";
		
		// First pass keeps only non-system names, packed from index 1 upward. tmp_count ends as
		// the number of custom folders.
		for (int i = 1 ; i < count_folder+1 ; i++) {
			if (!(
					menu[i].equals("INBOX") ||
					menu[i].equals("saved-messages") ||
					menu[i].equals("sent-mail") ||
					menu[i].equals("saved-drafts") ||
					menu[i].equals(my.MLS_DELAY_READ) ||
					menu[i].equals(my.MLS_DELAY_SEND) ||
					menu[i].equals("mail-trash") ||
					menu[i].equals(my.MLS_TRASH_BOX) ||
					menu[i].equals(my.MLS_VIRUS_BOX) ||
					menu[i].equals(my.MLS_DATABASEISARCHIVE))){
				tmp_count ++;
				menu_tmp[tmp_count] = menu[i];
			}
		}
		
		if(isOddCount){
			// If the padding produced an empty first custom slot, the custom names shift left by
			// one. The blank then moves to the end of the custom block, so it sits just before the
			// system folders.
			if(menu_tmp[1]==""){//add an empty folder
				for(int i=1 ; i<tmp_count ; i++){
					menu_tmp[i] = menu_tmp[i+1];
					
				}
				menu_tmp[tmp_count] = "";
			}
		}
		
		// Appends each system folder at most as often as it occurs in menu, in the case order.
		// Together with the first pass, every source entry is placed exactly once, so menu_tmp
		// ends up full.
		for(int i=0 ; i<defaultFolderNum ; i++){
			switch(i){
			case INBOX:				//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals("INBOX")){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;
			case SAVED_MESSAGE:		//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals("saved-messages")){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case MAIL_TRASH:		//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals("mail-trash")){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case SAVED_DRAFTS:		//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals("saved-drafts")){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case SEND_MAIL:			//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals("sent-mail")){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case DELAY_READ:			//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals(my.MLS_DELAY_READ)){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case DELAY_SEND:			//1個
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals(my.MLS_DELAY_SEND)){
						tmp_count++;
						menu_tmp[tmp_count] = menu[j];
					}
				}
				break;				
			case DATABASE_IS_SPAM://垃圾郵件
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals(my.MLS_TRASH_BOX)){
						tmp_count++;
						menu_tmp[tmp_count] = my.MLS_TRASH_BOX;
					}
				}
				break;
			case DATABASE_IS_VIRUS://病毒郵件
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals(my.MLS_VIRUS_BOX)){
						tmp_count++;
						menu_tmp[tmp_count] = my.MLS_VIRUS_BOX;
					}
				}
				break;
			case DATABASE_IS_ARCHIVE://封存郵件
				for (int j = 1 ; j < count_folder+1 ; j++) {
					if(menu[j].equals(my.MLS_DATABASEISARCHIVE)){
						tmp_count++;
						menu_tmp[tmp_count] = my.MLS_DATABASEISARCHIVE;
					}
				}
				break;
			}
			
		}
		
		menu=null;
		menu =  menu_tmp.clone();
		
		// Two passes over the list. The first counts the survivors so the new array has the exact
		// size, and the second copies them in the same order with the placeholder at index 0.
		if(!haveSpamAndVirus && ignore_folder!=null ){
			int keep_count=1;
			for(int i=1;i<menu.length;i++){
				if(!checkIgnore_folder(i)){
					keep_count++;
				}
			}
			menu_tmp=new String[keep_count];
			menu_tmp[0]="";
			for(int i=1, x=1;i<menu.length;i++){
				if(!checkIgnore_folder(i)){
					menu_tmp[x]=menu[i];
					x++;
				}
			}
			menu=null;
			menu =  menu_tmp.clone();
		}
	}
	
	/**
	 * Matches menu[position] against each ignored name with exact equality. This differs from the
	 * substring test the constructor uses when it builds the list.
	 */
	private boolean checkIgnore_folder(int position){
		boolean result=false;
		for(int i=0;i<ignore_folder.size();i++){
			String foldername=ignore_folder.get(i);
			if(menu[position].equals(foldername)){
				result=true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public void myView_Data(int defaultIntegerArray, int defaultStringArray,
							int i, int folderOrder, String folderName, boolean openIt) {
		// Widens the parent's per-row arrays by two int slots (normal and pressed icon ids) and
		// one string slot. This adapter's values go at offset defaultIntegerArray in the row just
		// added.
		super.myView_Data(defaultIntegerArray + 2, defaultStringArray + 1, i, folderOrder, folderName, openIt);
		// The row just created by the parent call is the last one in showMenu_int. Its first int
		// indexes folder_order.
		Integer[] list_int = showMenu_int.get(showMenu_int.size()-1);
		folder_order[list_int[0]] = folderOrder;
		// Top-level folders get an icon pair by name, and any other top-level name gets the folder
		// pair. Subfolders always get the folder pair. Level 0 leaves both icon slots as the
		// parent set them.
		if (folderOrder == 1) {
			if(folderName.equals("INBOX")){
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_mail1;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_mail2;

			}else if(folderName.equals("saved-messages")){
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_save;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_save2;
			}else if(folderName.equals("sent-mail")){
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_copy1;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_copy2;
			}else if(folderName.equals("saved-drafts")){
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_draft;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_draft2;
			}else if(folderName.equals("mail-trash")){
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_del;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_del2;
			}else{
				list_int[defaultIntegerArray + 0] = R.drawable.mls_move_folder;
				list_int[defaultIntegerArray + 1] = R.drawable.mls_move_folder2;
			}
		}else if(folderOrder >= 2){
			list_int[defaultIntegerArray + 0] = R.drawable.mls_move_folder;
			list_int[defaultIntegerArray + 1] = R.drawable.mls_move_folder2;
		}
	}

	@Override
	public void myView_create(MyBaseAdapter.ViewHolder holder, int i) {
    	// Five views share one frame: 1 is the folder icon, 2 is the title, 3 is the vertical
    	// divider, and 4 is the parent-folder label shown above a subfolder title.
    	holder.v = new View[5];
		holder.v[0] = ui.createFrameLayout(holder.main, 0, opts_layer.outWidth, opts_layer.outHeight,Gravity.LEFT | Gravity.TOP,0,0,0,0);
		holder.v[1] = ui.createImageView((FrameLayout)holder.v[0], 0, R.drawable.mls_move_del , R.drawable.mls_move_del2, 	  0, 0, 1, Gravity.CENTER, 0, 0, 0, 0,null);
		holder.v[2] = ui.createTextView ((FrameLayout)holder.v[0], 0,"",30,textview_width,-2, 	 Color.WHITE    ,Gravity.CENTER,Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM,0,0,0,40);
		((TextView)holder.v[2]).setEllipsize(TextUtils.TruncateAt.END);
		((TextView)holder.v[2]).setSingleLine(true);
		holder.v[3] = ui.createImageView((FrameLayout)holder.v[0], 0, R.drawable.mls_move_linev            ,0, 0, 0, 0,  Gravity.RIGHT | Gravity.CENTER_VERTICAL, 6, 0, 0, 0,null);
		
		holder.v[4] = ui.createTextView ((FrameLayout)holder.v[0], 0,"",25, textview_width,-2, Color.GRAY ,Gravity.LEFT  | Gravity.CENTER_VERTICAL,Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM,0,0,0,40);
		((TextView)holder.v[4]).setEllipsize(TextUtils.TruncateAt.END);
		((TextView)holder.v[4]).setSingleLine(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void myView_setting(MyBaseAdapter.ViewHolder holder, int i) {
    	Integer[] list_int = showMenu_int.get(i);
		// Even rows are 5 units wider, which makes room for the divider that only even rows show.
		set_object_width_height_gravity_position(holder.v[0],opts_layer.outWidth+(i%2==0?5:0),opts_layer.outHeight,Gravity.LEFT | Gravity.TOP,0,0,0,0,null);
		// Both icon ids must be non-zero, so rows whose level left the slots unset keep the icon
		// from myView_create.
		if(list_int[defaultIntegerArray + 0] != 0 && list_int[defaultIntegerArray + 1] != 0 ){
			set_object_width_height_gravity_position(holder.v[1],opts_layer.outWidth,opts_layer.outHeight, Gravity.LEFT | Gravity.TOP        	,	0,0,0,0,  null);
			switch(list_int[defaultIntegerArray + 0]){
				case R.drawable.mls_move_mail1:{
					ui.changeTouchIcon((ImageView)holder.v[1], drawable_mail, null, drawable_mail2,  null);
				}break;
				case R.drawable.mls_move_save:{
					// Outside move mode, save, sent, draft, folder and trash tiles use their "3"
					// drawable for both states, so pressing gives no visual change. The inbox tile
					// keeps its normal/pressed pair in both modes.
					if(!forMove_f)
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_save3, null, drawable_save3,  null);
					else
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_save, null, drawable_save2,    null);
				}break;
				case R.drawable.mls_move_copy1:{
					if(!forMove_f)
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_copy3, null, drawable_copy3, null);
					else 
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_copy, null, drawable_copy2,    null);
				}break;
				case R.drawable.mls_move_draft:{
					if(!forMove_f)
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_draft3, null, drawable_draft3, null);
					else
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_draft, null, drawable_draft2,  null);
				}break;
				case R.drawable.mls_move_folder:{
					//地址填空項要區分 == folder3
					if(showMenu_str.get(i)[0].equals("")){
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_empty, null, drawable_empty,  null);
					}else{
						if(!forMove_f)
							ui.changeTouchIcon((ImageView)holder.v[1], drawable_folder3, null, drawable_folder3, null);
						else
							ui.changeTouchIcon((ImageView)holder.v[1], drawable_folder, null, drawable_folder2,   null);
					}
				}break;
				case R.drawable.mls_move_del:{
					if(!forMove_f)
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_del3, null, drawable_del3, null);
					else
						ui.changeTouchIcon((ImageView)holder.v[1], drawable_del, null, drawable_del2,       null);
					}break;	
			}
		}
		// Runs after the switch, so for subfolders this choice replaces the icon picked above.
		if(folder_order[list_int[0]] > 1){
			if(showMenu_str.get(i)[0].equals("")){
				ui.changeTouchIcon((ImageView)holder.v[1], drawable_empty, null, drawable_empty,  null);
			}else{
				if(!forMove_f)
					holder.v[1].setBackgroundDrawable(drawable_folder3);
				else
					ui.changeTouchIcon((ImageView)holder.v[1], drawable_folder, null, drawable_folder2,   null);
			}
		}

		// Top-level titles span the full tile. Subfolders split the space: the title sits 20 units
		// from the bottom and the parent label 60 units up.
		if(folder_order[list_int[0]] == 1){
			set_object_width_height_gravity_position(holder.v[2],opts_layer.outWidth,-2,Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM,0,0,0,50,null);
		}else if(folder_order[list_int[0]] >= 2){
			set_object_width_height_gravity_position(holder.v[2],textview_width,-2,Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM,0,0,0,20,null);
			set_object_width_height_gravity_position(holder.v[4],textview_width,-2,Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM,0,0,0,60,null);
		}

		((TextView)holder.v[2]).setTextSize((float) (35*ui.scaleFont));
		// Lazily fills the title: system folders get their localized string, and other names
		// appear as stored. Because of the cache, a title set here stays until re_compute()
		// rebuilds the array.
		if(folderName[i]==null){
			if(showMenu_str.get(i)[0].equals("INBOX")){  
				folderName[i]=context.getResources().getString(R.string.mls_inbox);
			}else if(showMenu_str.get(i)[0].equals("saved-messages")){
				folderName[i]=context.getResources().getString(R.string.mls_saved_messages);
			}else if(showMenu_str.get(i)[0].equals("sent-mail")){
				folderName[i]=context.getResources().getString(R.string.mls_sent_mail);
			}else if(showMenu_str.get(i)[0].equals("saved-drafts")){
				folderName[i]=context.getResources().getString(R.string.mls_saved_drafts);
			}else if(showMenu_str.get(i)[0].equals("mail-trash")){
				folderName[i]=context.getResources().getString(R.string.mls_mail_trash);
			}else{
				folderName[i]=showMenu_str.get(i)[0];
			}
		}

		//====================輸入上/下座文字			
		//顯示最上層
		if(folder_order[list_int[0]] > 1){//sub folder
			((TextView)holder.v[4]).setText(changeBasicStr(changeShowFolderStr(0,menu[i+1])) +" - ");
			((TextView)holder.v[2]).setText(changeBasicStr(changeShowFolderStr(1,menu[i+1])));
		}else{
			((TextView)holder.v[4]).setText("");
			((TextView)holder.v[2]).setText(folderName[i]);
		}
		((TextView)holder.v[2]).setTextColor(forMove_f?Color.WHITE:(i==0?Color.WHITE:Color.GRAY));
		set_object_width_height_gravity_position(holder.v[3],-2,-2,Gravity.RIGHT, 5,0,0,0, null);
		holder.v[3].setVisibility(i%2==0?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Splits a dotted folder path. A dot at position 0 counts as no dot. With type 1 it returns
	 * the text after the last dot. With type 0 it returns the segment just before the last dot:
	 * "INBOX.a.b" cuts to "INBOX.a", then recurses on "a", which has no dot, and returns "a".
	 */
	private String changeShowFolderStr(int type, String name){	//0=上層, 1=子行
		String result = "";
		int dotPos=-1;
		if(name.lastIndexOf(".")>0){
			dotPos = name.lastIndexOf(".");
		}else{
			dotPos = name.length();
		}
		if(type == 0){
			result = name.substring(0, dotPos);
			int dotIndex = result.lastIndexOf(".");
			if(dotIndex!=-1){
				result = changeShowFolderStr(0, result.substring(dotIndex+1,result.length()));
			}
		}else{
			result = name.substring(dotPos+1, name.length());
		}
		return result;
	}
	
	private String changeBasicStr(String name){
		// "INBOX" matches anywhere in the segment, while the other system names must match
		// exactly.
		if(name.indexOf("INBOX") != -1){  
			name = context.getResources().getString(R.string.mls_inbox);
		}else if(name.equals("saved-messages")){
			name = context.getResources().getString(R.string.mls_saved_messages);
		}else if(name.equals("sent-mail")){
			name = context.getResources().getString(R.string.mls_sent_mail);
		}else if(name.equals("saved-drafts")){
			name = context.getResources().getString(R.string.mls_saved_drafts);
		}else if(name.equals("mail-trash")){
			name = context.getResources().getString(R.string.mls_mail_trash);
		}
		return name;
	}
	
  /**
   * Positive sizes are scaled by ui.scaleW/scaleH, while zero and negative values such as -2 (wrap
   * content) pass through unchanged. Margins are scaled the same way. A gravity of -1 skips
   * setting the layout params entirely, so only the optional background is applied.
   */
  private void set_object_width_height_gravity_position(View v,final int Wi,final int Hi,final int gravity_t,final int Mleft,final int Mtop,final int Mright,final int Mbottom,Drawable bg){
        FrameLayout.LayoutParams fl_params0 = new FrameLayout.LayoutParams(Wi,Hi);
    	if(Wi>0) fl_params0.width   = (int) (Wi * ui.scaleW);
        if(Hi>0) fl_params0.height  = (int) (Hi * ui.scaleH);
        
        if(bg!=null) v.setBackgroundDrawable(bg);
		if(gravity_t!=-1){
			fl_params0.gravity = gravity_t;
			fl_params0.leftMargin = (int)(Mleft * ui.scaleW);
			fl_params0.topMargin  = (int)(Mtop * ui.scaleH);
			fl_params0.rightMargin = (int)(Mright * ui.scaleW);
			fl_params0.bottomMargin = (int)(Mbottom * ui.scaleH);
			v.setLayoutParams(fl_params0);
		}
    }
  	/**
  	 * pos is a row index, so it reads menu[pos+1] to skip the placeholder. It returns true only
  	 * for the padding slot inserted by init(), and false when menu is null.
  	 */
  	public boolean isEmptyItem(int pos){
  		boolean isEmpty = false;
  		if(menu != null) {
  			isEmpty=menu[pos+1].equals("")?true:false;
  		}
  		 return isEmpty;
  	}
}
