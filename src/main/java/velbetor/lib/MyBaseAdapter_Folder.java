/*
 * Turns a flat array of dot-separated paths such as "A", "A.B" and "A.B.C" into list rows. Each
 * row is a pair of arrays: showMenu_int holds the menu index and depth, and showMenu_str holds the
 * text after the last dot. Entry 0 of menu is never listed. Each call to myView_SetSelectNum
 * rebuilds the rows. In auto-switch mode only top-level entries and children of the selected path
 * or its ancestors appear, like an expanding folder tree; otherwise every entry appears and only
 * the selected one is marked.
 */
package velbetor.lib;

import android.content.Context;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter_Folder extends MyBaseAdapter{
	
	private List<String> selectFolder = new ArrayList<String>();//當前位置的資料夾層(含之上):用以判斷一個字串是否可顯示
	/**
	 * Cached size of selectFolder, used as the loop bound in setMenu_AutoSwitch.
	 */
	private int selectFolderSize;
	/**
	 * An index into menu, not a row position.
	 */
	private int selectNum =0;
	public String[] menu;
	private boolean autoSwtich = false;
	
	public List<Integer[]> showMenu_int = new ArrayList<Integer[]>();
	public List<String[]> showMenu_str = new ArrayList<String[]>();
	public int defaultIntegerArray =  2;//0:menu index ,1:folder depth (=> 設為大於預設值)
	public int defaultStringArray = 1;     // (=> 設為大於預設值)
	
	public MyBaseAdapter_Folder(Context context,int xmlID,int framelayoutID,String[] menu,boolean autoSwtich){       
	        super(context,xmlID,framelayoutID);
	        this.menu = menu;
	        this.autoSwtich = autoSwtich;
	}
	
    /**
     * Collects every dot-delimited prefix of the selected entry: "A.B.C" gives "A" and "A.B", plus
     * "A.B.C" itself when openFlag is true. The search starts at i+1, so a dot at index 0 is never
     * treated as a separator.
     */
    private void getSelectFolder(boolean openFlag){ 
   	 	int i=0;
	        selectFolder.clear();
	        while(true){
	        	i=menu[selectNum].indexOf(".",i+1);
	        	if(i>0)
	        	 selectFolder.add(menu[selectNum].substring(0,i));
	        	else{
	        	  if(openFlag)//展開
	        	   selectFolder.add(menu[selectNum]);
	        	  break;
	        	}
	        }
	        selectFolderSize = selectFolder.size(); 
    }//end getSelectFolder    
   
    /**
     * With selectFolder ["A","A.B","A.B.C"], entries "A.B.C.D" and "A.X" show and "C.D" and
     * "A.B.C.D.E" don't, while entries without a dot always show. Returns the selected entry's row
     * when the next menu entry is its child, otherwise -1.
     */
    private int setMenu_AutoSwitch(){
     int index=0;
     int showMenuIndex=-1;
     int menuLength=menu.length; 
     showMenu_int.clear();
     showMenu_str.clear();
     for (int i=1;i<menuLength;i++){
       if (menu[i].indexOf(".")>0){//是否有使用更深一層
  	 	// An entry passes only if its whole parent path equals one of the selected prefixes: it
  	 	// must start with that prefix plus "." and have no further dot after it.
  	 	for(index=0;index<selectFolderSize;index++){         	
          if ( menu[i].startsWith(selectFolder.get(index)+".") //確認index層是否相等,有相等,再確認index+1層.是否相同
        		        && menu[i].indexOf(".",selectFolder.get(index).length()+1)<0){
	           break;
          }//判斷程式字串是否與當前的路徑符合，路徑也會在目前層包含自己，故將自己拿掉
        }
  	   if (index>=selectFolderSize){//是否為目前層或結尾為目前層的字串	  
  		   continue;//不在目前層的路徑下不顯示
  	   }//否則繼續往下做
       }
       // Depth is the number of dots plus one, so "A.B.C" gets 3 and "A" gets 1.
       int num=1; 
       String show_Item;
       int index2=menu[i].indexOf(".");
  	   if (index2>0){//顯示字串有分隔符號determine how many (.) or the layer number to fetch
  		 num++;//代表為cur_Floder後面一層
  		 while (true){
    		 index2=menu[i].indexOf(".",index2+1);//index取第幾個,每次都以上次index+1為起點,取(.)
    	 	 if (index2>0)//還有下一個(.)
    		  num++;
    	 	 else
    		  break;  //此時每次都斷 結束
    		}   
  		  //設定顯示的字串
  		 show_Item = menu[i].substring(menu[i].lastIndexOf(".")+1,menu[i].length());
  	   }else{ 
  		  show_Item = menu[i];//顯示字串無分隔符號 pure string
  	  }//end else if
  	   // The selected entry and each of its ancestors are marked, since all of them are in
  	   // selectFolder.
  	   boolean markIt =false;
  	   for (int m=0;m<selectFolderSize;m++){
			if (menu[i].equals(selectFolder.get(m))){
				markIt=true;
				break;
			}
		}
  	  
  	   myView_Data(this.defaultIntegerArray,defaultStringArray,i,num,show_Item,markIt);
     }
        	
	    //只在狀況為新建階層時
        if((selectNum+1)<menu.length && (menu[selectNum+1].startsWith(menu[selectNum]+"."))){//檢查若再下一層的資料後面也有點,即當前建立的僅是路徑 
	      int countShowMenu =  showMenu_int.size();
	      for (int i=0;i<countShowMenu;i++){
	    	  if (showMenu_int.get(i)[0]==selectNum){
	    	   showMenuIndex=i;
	    	  }
	      }
		    return showMenuIndex;
		}else{
			return -1;
		}
        
    }//end setMenu_AutoSwitch
    
    /**
     * Lists every entry from index 1 with its depth and last segment, and marks only the entry
     * equal to selectNum.
     */
    private void setMenu(){
    	 int index2;
    	
         int menuLength=menu.length; 
         
         showMenu_int.clear();
         showMenu_str.clear();
   
         for (int i=1;i<menuLength;i++){
        	int num=1;
        	String show_Item;
        	index2=menu[i].indexOf(".");
     	 
        	if (index2>0){   //顯示字串有分隔符號
     		 num++;//代表為cur_Floder後面一層
     		 while (true){
 	    	 index2=menu[i].indexOf(".",index2+1);//index取第幾個,每次都以上次index+1為起點,取(.)
 	    	 if (index2>0)//還有下一個(.)
 	    		  num++;
 	    	 else
 	    		  break;
 	    	}
     		show_Item = menu[i].substring(menu[i].lastIndexOf(".")+1,menu[i].length());
        
        	}else{ 
        		show_Item = menu[i];//顯示字串無分隔符號 pure string
        	}
        	
        	boolean markItem =false;
        	if (selectNum==i)
        		markItem=true;
	        	          	
        	myView_Data(defaultIntegerArray,defaultStringArray,i,num,show_Item,markItem);
         }
         
    }//end setMenu
    
  
      
    /**
     * position is a row in the current list and is turned into a menu index through the row's slot
     * 0. Returns that index after rebuilding the rows.
     */
    public int myView_SetSelectNum(int position,AdapterView<?> parent){  
     Integer[] list_int=null;
    	
     if(getCount()>0){       	
        list_int=showMenu_int.get(position);
     }
     
     // When there are no rows yet, position is used directly as the menu index.
     selectNum = (list_int!=null)? list_int[0]:position;
     if (autoSwtich){
    	 getSelectFolder(true);     //展開 
    	  int showMenuToSelect = setMenu_AutoSwitch();
    	     if (showMenuToSelect>=0){
    	      if ((parent!=null)){    	 
    	       // Scrolls only when the selected entry has children and a parent view was supplied.
    	       parent.setSelection(showMenuToSelect);
    	      }
    	     }
     }else{
    	 setMenu();
     }
   return selectNum;    
    } 

	public void myView_Data(int defaultIntegerArray,int defaultStringArray,int v_index,int v_dip,String show_Item,boolean markItem){
		// Each array is as long as the larger of the argument and the field default; for example 3
		// against the default 2 gives length 3. Slots past 0 and 1, or past 0 for strings, stay
		// null for subclasses to fill.
		Integer[] create_IntegerArray = new Integer[defaultIntegerArray<this.defaultIntegerArray?this.defaultIntegerArray:defaultIntegerArray];
		String[] create_StringArray  = new String[defaultStringArray<this.defaultStringArray?this.defaultStringArray:defaultStringArray];;
		create_IntegerArray[0] = v_index;
		create_IntegerArray[1] = v_dip;
		showMenu_int.add(create_IntegerArray);
		create_StringArray[0] = show_Item;
		showMenu_str.add(create_StringArray);
		
	}
	
	
	@Override
	public int getCount() {		
		// Counts the rows built by the last rebuild, not the entries in menu.
		return showMenu_int.size();
	}
	
	@Override
	public abstract void myView_create(ViewHolder holder, int position);

	@Override
	public  abstract void myView_setting(ViewHolder holder, int position);
	

}//end class
