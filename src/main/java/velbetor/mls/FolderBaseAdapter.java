package velbetor.mls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Stack;

import velbetor.lib.MyBaseAdapter;
import velbetor.lib.MyBaseAdapter_Folder;
import velbetor.lib.Velbetor_UI;

public class FolderBaseAdapter extends MyBaseAdapter_Folder {
	private static int defaultFolderNum = 10;
	private String folderName[];												//每一列要顯示的folder名稱
	private String menuName[];													//使用者自己定義順序的顯示(可能會小於menu[])	
	int folder_unseen[];												//顯示每個folder裡面unseen
	int folder_total[];													//顯示每個folder裡面total
	int folder_order[];													//記錄每個folder的層次
	public int mls_folder_layer[];
	BitmapFactory.Options opts,opts_layer;
	
	FrameLayout.LayoutParams af_01=null,af_02=null;
	int textview_width=0;
	
	private boolean haveSpamAndVirus=false;
	
	private final int inbox						=0;										//原definde的參數不可以改動位置
	private final int saved_message			=1;									//原definde的參數不可以改動位置
	private final int send_mail					=2;										//原definde的參數不可以改動位置
	private final int saved_drafts			=3;										//原definde的參數不可以改動位置
	private final int delay_read			=4;										//原definde的參數不可以改動位置
	private final int delay_send			=5;										//原definde的參數不可以改動位置
	private final int mail_trash				=6;										//原definde的參數不可以改動位置
	private final int databaseIsSpam			=7;								//原definde的參數不可以改動位置
	private final int databaseIsVirus			=8;								//原definde的參數不可以改動位置
	private final int databaseIsArchive		=9;
	
	private Stack<String> ignore_folder;
	private boolean user_ignore_folder_name=false;
	
	private final int no_this_folder				=-999;

	private Velbetor_UI ui;
	private MyData my;
	private Context context;
	
	
	public FolderBaseAdapter(Context context, boolean haveSpamAndVirus, MyData my,Velbetor_UI ui,int mls_folder_layer_pic[]) {
		super(context, R.layout.velbetor, R.id.velbetor_layout, null, false);
		this.haveSpamAndVirus=haveSpamAndVirus;
		this.ui=ui;
		this.my=my;
		this.context=context;
		init(mls_folder_layer_pic);
		re_compute(my,ui);
	}
	
	public FolderBaseAdapter(Context context, boolean haveSpamAndVirus, MyData my,Velbetor_UI ui,int mls_folder_layer_pic[],Stack<String> ignore_folder_stack) {
		super(context, R.layout.velbetor, R.id.velbetor_layout, null, false);
		this.haveSpamAndVirus=haveSpamAndVirus;
		this.ui=ui;
		this.my=my;
		this.context=context;
		this.ignore_folder=(Stack<String>) ignore_folder_stack.clone();
		init(mls_folder_layer_pic);
		re_compute(my,ui);
	}
	
	
	public void re_compute(MyData my,Velbetor_UI ui){
		this.my=my;
		this.ui=ui;
		opts=ui.getImageWH(R.drawable.mls_folder_icon1,true);											//放在這裡只是為了算出左間距
		af_01=new FrameLayout.LayoutParams(opts.outWidth, opts.outHeight);
		af_01.gravity=Gravity.CENTER_VERTICAL | Gravity.LEFT;
		af_01.leftMargin=(int) (19*ui.scaleW);
		
		opts=ui.getImageWH(R.drawable.mls_folder_layer_head,true);											//放在這裡只是為了算出左間距
		af_02=new FrameLayout.LayoutParams(opts.outWidth, opts.outHeight);
		af_02.gravity=Gravity.CENTER_VERTICAL | Gravity.LEFT;
		af_02.leftMargin=(int) (38*ui.scaleW);
		
		opts_layer=ui.getImageWH(mls_folder_layer[0],false);									//只計算層次圖即可
		textview_width=(int) (opts_layer.outWidth*ui.scaleW*0.5);
		
		folderName=new String[menu.length-1];//-1是多了第0列沒有東西
	}
	

	
	public String getMenuName(int position){
		return position >= menuName.length ? "" : menuName[position];
	}
	
	public String getFolderName(int index){
		return folderName[index];
	}
	
	
	public void init(int mls_folder_layer_pic[]){
		int count_folder=my.xml_folder.name.getLength();
		int count_folder_extra=count_folder+1+1;		//一個是第0列沒有東西,另一個是登出按鈕
		menu=new String[count_folder_extra];
		folder_unseen=new int[count_folder_extra];
		folder_total=new int[count_folder_extra];
		folder_order=new int[count_folder_extra];
		menuName=new String[count_folder_extra];
		

		menu[0]="";
		for (int i=count_folder-1;i>=0;i--){
			menu[count_folder - i]=my.xml_folder.name.getData(i);
			if(my.xml_folder.unseen.getData(i)>=0){
				folder_unseen[count_folder - i]=my.xml_folder.unseen.getData(i);
			}else{
				folder_unseen[count_folder - i]=0;
			}
			folder_total[count_folder - i]=my.xml_folder.total.getData(i);
			folder_order[count_folder - i]=0;
		}

		String menu_tmp[]=new String[count_folder_extra];
		int folder_unseen_tmp[]=new int[count_folder_extra];
		int folder_total_tmp[]=new int[count_folder_extra];
		int tmp_count=0;

		menu_tmp[0]="";
		for (int j = 0; j < defaultFolderNum; j++) {
			switch (j) {
			case inbox:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("INBOX")!=-1){
						menuName[tmp_count]=menu[i];
						tmp_count++;
						menu_tmp[tmp_count]=menu[i];
						folder_unseen_tmp[tmp_count]=folder_unseen[i];
						folder_total_tmp[tmp_count]=folder_total[i];
					}
				}
				break;
			case saved_message:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("saved-messages")!=-1){
						menuName[tmp_count]=menu[i];
						tmp_count++;
						menu_tmp[tmp_count]=menu[i];
						folder_unseen_tmp[tmp_count]=folder_unseen[i];
						folder_total_tmp[tmp_count]=folder_total[i];
					}
				}
				break;
			case send_mail:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("sent-mail")!=-1){
						menuName[tmp_count]=menu[i];
						tmp_count++;
						menu_tmp[tmp_count]=menu[i];
						folder_unseen_tmp[tmp_count]=folder_unseen[i];
						folder_total_tmp[tmp_count]=folder_total[i];
					}
				}
				break;
			case saved_drafts:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("saved-drafts")!=-1){
						menuName[tmp_count]=menu[i];
						tmp_count++;
						menu_tmp[tmp_count]=menu[i];
						folder_unseen_tmp[tmp_count]=folder_unseen[i];
						folder_total_tmp[tmp_count]=folder_total[i];
					}
				}
				break;
			case delay_read:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("$^delay_read^$")!=-1){
						menuName[count_folder-2]=menu[i];
						menu_tmp[count_folder-1]=menu[i];
						folder_unseen_tmp[count_folder-1]=folder_unseen[i];
						folder_total_tmp[count_folder-1]=folder_total[i];
					}
				}
				break;
			case delay_send:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("$^delay_send^$")!=-1){
						menuName[count_folder-1]=menu[i];
						menu_tmp[count_folder]=menu[i];
						folder_unseen_tmp[count_folder]=folder_unseen[i];
						folder_total_tmp[count_folder]=folder_total[i];
					}
				}
				break;
			case mail_trash:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("mail-trash")!=-1){
						menuName[tmp_count]=menu[i];
						tmp_count++;
						menu_tmp[tmp_count]=menu[i];
						folder_unseen_tmp[tmp_count]=folder_unseen[i];
						folder_total_tmp[tmp_count]=folder_total[i];
					}
				}
				break;
			case databaseIsSpam:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("databaseIsSpam")!=-1){
						menuName[count_folder-5]=menu[i];
						menu_tmp[count_folder-4]="databaseIsSpam";
						folder_unseen_tmp[count_folder-4]=folder_unseen[i];
						folder_total_tmp[count_folder-4]=folder_total[i];
					}
				}
				break;
			case databaseIsVirus:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("databaseIsVirus")!=-1){
						menuName[count_folder-4]=menu[i];
						menu_tmp[count_folder-3]="databaseIsVirus";
						folder_unseen_tmp[count_folder-3]=folder_unseen[i];
						folder_total_tmp[count_folder-3]=folder_total[i];
					}
				}
				break;
			case databaseIsArchive:
				for (int i=1;i<count_folder+1;i++){
					if(menu[i].indexOf("databaseIsArchive")!=-1){
						menuName[count_folder-3]=menu[i];
						menu_tmp[count_folder-2]="databaseIsArchive";
						folder_unseen_tmp[count_folder-2]=folder_unseen[i];
						folder_total_tmp[count_folder-2]=folder_total[i];
					}
				}
				break;
			default:
				break;
			}
		}

		for (int i=1;i<count_folder+1;i++){
			if(menu[i].indexOf("INBOX")==-1 )
			if(menu[i].indexOf("saved-messages")==-1 )
			if(menu[i].indexOf("sent-mail")==-1 )
			if(menu[i].indexOf("saved-drafts")==-1 )
			if(menu[i].indexOf("$^delay_read^$")==-1 )
			if(menu[i].indexOf("$^delay_send^$")==-1 )
			if(menu[i].indexOf("mail-trash")==-1 )
			if(menu[i].indexOf("databaseIsSpam")==-1 )
			if(menu[i].indexOf("databaseIsVirus")==-1 )
			if(menu[i].indexOf("databaseIsArchive")==-1 ){
				menuName[tmp_count]=menu[i];
				tmp_count++;
				menu_tmp[tmp_count]=menu[i];
				folder_unseen_tmp[tmp_count]=folder_unseen[i];
				folder_total_tmp[tmp_count]=folder_total[i];
			}
		}
		
		menu_tmp[count_folder_extra-1]="$_this_is_velbetor_cdb_logout_botton_$";									//最後一列是登出按鈕
		folder_unseen_tmp[count_folder_extra-1]=no_this_folder;
		folder_total_tmp[count_folder_extra-1]=no_this_folder;
		
		menu=null;
		menu=menu_tmp.clone();
		folder_unseen=null;
		folder_unseen=folder_unseen_tmp.clone();
		folder_total=null;
		folder_total=folder_total_tmp.clone();
		
		mls_folder_layer=mls_folder_layer_pic;
	}
	
	@Override
	public void myView_Data(int defaultIntegerArray, int defaultStringArray, int position, int folder_water, String log,
			boolean last) {
		
		
		super.myView_Data(defaultIntegerArray+4,defaultStringArray+1, position, folder_water, log, last);

		Integer integer[]=(Integer[]) showMenu_int.get(showMenu_int.size()-1);			//只取最新順一個位置來賦值而已
		folder_order[integer[0]]=folder_water;
		
		if(folder_water==1)
			integer[defaultIntegerArray+0]=last ? mls_folder_layer[2] : mls_folder_layer[0] ;
		else
			integer[defaultIntegerArray+0]=last ? mls_folder_layer[2] : mls_folder_layer[1] ;
		
		//----------------
		//0 是層次底圖
		//1 是設定文字前面的圖示
		//2 是unseen的數字
		//3 是total的數字
		//----------------
		
		if(folder_water==1){
			if(log.equals("INBOX"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon1;
			else
			if(log.equals("saved-messages"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon5;
			else
			if(log.equals("sent-mail"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon2;
			else
			if(log.equals("saved-drafts"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon3;
			else
			if(log.equals("$^delay_read^$"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon9;
			else
			if(log.equals("$^delay_send^$"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon10;
			else
			if(log.equals("mail-trash"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon4;
			else
			if(log.equals("databaseIsSpam"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon6;
			else
			if(log.equals("databaseIsVirus"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon7;
			else
			if(log.equals("databaseIsArchive"))
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon8;
			else{
				if(log.equals("$_this_is_velbetor_cdb_logout_botton_$")){
					integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon12;			//登出按鈕的圖示
				}else{
					integer[defaultIntegerArray+1]=R.drawable.mls_folder_icon11;			//使用者自定的folder會有自己的圖示
				}
			}
		}else{
			if(folder_water>=2){
				integer[defaultIntegerArray+1]=R.drawable.mls_folder_layer_head;
			}else{
				integer[defaultIntegerArray+1]=0;
			}
		}
		
		integer[defaultIntegerArray+2]= folder_unseen[integer[0]];
		integer[defaultIntegerArray+3]= folder_total[integer[0]];

	}

	@Override
	public void myView_create(MyBaseAdapter.ViewHolder holder, int position) {
		holder.v = new View[4];
		holder.v[0] = ui.createFrameLayout(holder.main, mls_folder_layer[0], 0, 0, 0x033, 0, 0, 0, 0); // 資料夾的底圖
		holder.v[1] = ui.createImageView((FrameLayout) holder.v[0], 0,R.drawable.mls_folder_icon1, 0, 0, 0, 0, 0x013, 19, 0, 0, 0, null); // 資料夾文字前面的圖示
		holder.v[2] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 30, textview_width, -2, Color.GRAY, 3, 0x013, 78, 0, 0, 0); // 顯示資料夾名字
		((TextView) holder.v[2]).setEllipsize(TextUtils.TruncateAt.END);
		((TextView) holder.v[2]).setSingleLine(true);
		holder.v[3] = ui.createTextView((FrameLayout) holder.v[0], 0, "", 30, 0, 0, Color.GRAY, 0x011, 21, 0, 0, 18, 0); // 后面数字部分
		
		((TextView) holder.v[2]).setTextColor(Color.rgb(255,255,255));
		((TextView) holder.v[3]).setTextColor(Color.rgb(255,255,255));
	}

	@Override
	public void myView_setting(MyBaseAdapter.ViewHolder holder, int position) {
		Integer integer[]=(Integer[])showMenu_int.get(position);
		holder.v[0].setBackgroundDrawable(ui.readBitmapDrawableForWR(integer[defaultIntegerArray+0]));											//最外層的背景畫法
		set_object_width_height_gravity_position(holder.v[0], opts_layer.outWidth,opts_layer.outHeight ,Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null);	//布局設定
		if(integer[defaultIntegerArray+1]!=0){
			holder.v[1].setLayoutParams(folder_order[integer[0]] <=1 ? af_01 : af_02);															//層次小于等于1都算是主目录
			holder.v[1].setBackgroundDrawable(ui.readBitmapDrawableForWR(integer[defaultIntegerArray+1]));												//文字前面的圖示
		}
		set_object_width_height_gravity_position(holder.v[2], textview_width, -2, Gravity.CENTER_VERTICAL | Gravity.LEFT, 78, 0, 0, 0, null);	//布局設定
		((TextView) holder.v[2]).setTextSize((float)((my.isPad ? 20 : 30) * ui.scaleFont));
		
		if(folderName[position]==null) {														//將folder代號轉成多國語言的顯示名稱
			if(showMenu_str.get(position)[0].equals("INBOX"))
				folderName[position]=context.getResources().getString(R.string.mls_inbox);
			else
			if(showMenu_str.get(position)[0].equals("saved-messages"))
				folderName[position]=context.getResources().getString(R.string.mls_saved_messages);
			else
			if(showMenu_str.get(position)[0].equals("sent-mail"))
				folderName[position]=context.getResources().getString(R.string.mls_sent_mail);
			else
			if(showMenu_str.get(position)[0].equals("saved-drafts"))
				folderName[position]=context.getResources().getString(R.string.mls_saved_drafts);
			else
			if(showMenu_str.get(position)[0].equals("$^delay_read^$"))
				folderName[position]=context.getResources().getString(R.string.DELAY_READ);
			else
			if(showMenu_str.get(position)[0].equals("$^delay_send^$"))
				folderName[position]=context.getResources().getString(R.string.DELAY_SEND);
			else
			if(showMenu_str.get(position)[0].equals("mail-trash"))
				folderName[position]=context.getResources().getString(R.string.mls_mail_trash);
			else
			if(showMenu_str.get(position)[0].equals("databaseIsSpam"))
				folderName[position]=context.getResources().getString(R.string.mls_mail_spam);
			else
			if(showMenu_str.get(position)[0].equals("databaseIsVirus"))
				folderName[position]=context.getResources().getString(R.string.mls_mail_virus);
			else
			if(showMenu_str.get(position)[0].equals("databaseIsArchive"))
				folderName[position]=context.getResources().getString(R.string.DATABASEISARCHIVE_STR);
			else{
				if(showMenu_str.get(position)[0].equals("$_this_is_velbetor_cdb_logout_botton_$"))
					folderName[position]=context.getResources().getString(R.string.mls_logout_title);
				else
					folderName[position]=showMenu_str.get(position)[0];														//其他都是使用者自己建立的folder
			}
		}
		

		((TextView) holder.v[2]).setText(folderName[position]);											//顯示folder名稱
		((TextView) holder.v[2]).setTextColor(Color.WHITE);									//設定folder色彩
		

		set_object_width_height_gravity_position(holder.v[3], -2, -2, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0, 18, 0, null);	//布局設定
		((TextView) holder.v[3]).setTextSize((float)((my.isPad ? 20 : 30) * ui.scaleFont));
		if(integer[defaultIntegerArray+2]==no_this_folder){
			holder.v[3].setVisibility(View.GONE);
		}else{
			if(holder.v[3].getVisibility()!=View.VISIBLE) holder.v[3].setVisibility(View.VISIBLE);			//顯示unseen / total數字
			
			((TextView) holder.v[3]).setText(integer[defaultIntegerArray+2]+" / "+integer[defaultIntegerArray+3]);							//顯示unseen / total數字
		}
		
		
		
//---------------------------------------------------------
		//若使用者有設定好哪些hide,那就把那些folder隱藏
		//---------------------------------------------------------
		
		user_ignore_folder_name=false;
		if(ignore_folder!=null && ! ignore_folder.isEmpty()){
			for (int iii=0;iii<ignore_folder.size();iii++){
				String foldername=ignore_folder.get(iii);
				if(menu[position+1].equals(foldername)){
					user_ignore_folder_name=true;
					break;
				}
			}
		}
		
		
		
//---------------------------------------------------------
		//SPAM or VIRUS的這個選項在此處理--start
		//---------------------------------------------------------
		
		//spam, virus, archive 及 delay 資料夾在此情況不顯示
		if(! haveSpamAndVirus){

			if(showMenu_str.get(position)[0].equals("databaseIsSpam")){
				holder.v[0].setVisibility(View.GONE);
				return;
			}else
			if(showMenu_str.get(position)[0].equals("databaseIsVirus")){
				holder.v[0].setVisibility(View.GONE);
				return;
			}
			if(showMenu_str.get(position)[0].equals("databaseIsArchive") || showMenu_str.get(position)[0].equals("$^delay_read^$") || showMenu_str.get(position)[0].equals("$^delay_send^$")){
				holder.v[0].setVisibility(View.GONE);
				return;
			}
		}
//---------------------------------------------------------
		//SPAM or VIRUS的這個選項在此處理--end
		//---------------------------------------------------------

		
		if(user_ignore_folder_name){
			holder.v[0].setVisibility(View.GONE);
		}else{
			holder.v[0].setVisibility(View.VISIBLE);
		}
		
		
	}
	
	private void set_object_width_height_gravity_position(View v,int width,int height,int gravity,int left,int top,int right,int bottom,Drawable background){

		FrameLayout.LayoutParams fl_params0=new FrameLayout.LayoutParams(width,height);
		if(width>0)
			fl_params0.width=(int) (width*ui.scaleW);
		if(height>0)
			fl_params0.height=(int) (height*ui.scaleH);
		if (background!=null)
			v.setBackgroundDrawable(background);
		if (gravity!=-1){
			fl_params0.gravity=gravity;
			fl_params0.leftMargin=(int) (left*ui.scaleW);
			fl_params0.topMargin=(int) (top*ui.scaleH);
			fl_params0.rightMargin=(int) (right*ui.scaleW);
			fl_params0.bottomMargin=(int) (bottom*ui.scaleH);
			v.setLayoutParams(fl_params0);
		}
	}
	
}
