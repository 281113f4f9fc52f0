/*
 * Holds the app's process-wide state as an Android Application: statistics-server and mail-server
 * logins, the current mailbox and page, push-notification flags, saved preferences, and the latest
 * parsed server replies. Each nested xmlFeedParser subclass turns one kind of XML reply into
 * parallel columns that are read by index. Each fetch method builds a URL, creates or reuses a
 * parser, calls parse, then checks the columns and falls back to a cloned backup when the check
 * fails. onCreate loads preferences first, and getlogin_version must run before any mail call
 * because it builds MLS_URL_PATTERN, which every mail request formats with a numeric q command.
 * Most mail calls end by refreshing folder counts through getMlsFolder, which acts only after
 * xml_mls_list last got HTTP 200.
 */
package velbetor.mls;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyGCM;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;
import velbetor.lib.xmlFeedParser;
import velbetor.mls.tools.AllTrustManager;
import velbetor.mls.tools.AllVerifier;

import org.apache.commons.codec.binary.Base64;

/**
 * One instance lives for the whole process, so every field below is shared by all screens that
 * reach it. Nearly all fields are public and mutable, and the fetch methods read the MLS_* and
 * credential fields at call time rather than taking them as arguments, so these must be set before
 * a request is made.
 */
public class MyData extends Application {

    public final static int        ACTIVITY_MAX            = 18;
	/**
	 * Transition codes for setChangeEffects; any value other than BACK, NEXT, ROTATE or ZOOM falls
	 * through to the fade pair, so FADE is also what unknown codes get.
	 */
	public final static int        ACTIVITY_EFFECTS_BACK   = 0;
	public final static int        ACTIVITY_EFFECTS_NEXT   = 1;
	public final static int        ACTIVITY_EFFECTS_ROTATE = 2;
	public final static int        ACTIVITY_EFFECTS_ZOOM   = 3;
	public final static int        ACTIVITY_EFFECTS_FADE   = 4;
	/**
	 * Screen indices compared against MLS_Step in goMLS. Only 0, C0_ACTIVITY, C1_ACTIVITY and
	 * C2_ACTIVITY have branches there; 0 and C0_ACTIVITY both lead to the login screen, and any
	 * other value starts no loader.
	 */
	public final static int        A0_ACTIVITY           = 0;
	public final static int        A1_ACTIVITY           = 1;
	public final static int        A2_ACTIVITY           = 2;
	public final static int        B1_ACTIVITY           = 3;
	public final static int        B2_ACTIVITY           = 4;
	public final static int        B3_ACTIVITY           = 5;
	public final static int        C0_ACTIVITY           = 6;
	public final static int        C1_ACTIVITY           = 7;
	public final static int        C2_ACTIVITY           = 8;
	public final static int        C3_ACTIVITY           = 9;
	public final static int        C4_ACTIVITY           = 10;
	/**
	 * Choices stored in the static gcm_notification_type; restorePref and resetPref save the value
	 * and readPref loads it back.
	 */
	public final static int        SHOW_DEFAULT_NOTIFICATION   = 0;
	public final static int        SHOW_SIMPLE_NOTIFICATION   = 1;
	public final static int        DISABLE_NOTIFICATION   = 2;
	public static boolean          HELPER_Switch               = false;
	/**
	 * Gates LogoutAction: the push-registration call is made only while this is true. Being
	 * static, it belongs to the class rather than to one instance.
	 */
	public static boolean          GCM_Switch                  = true;
	public static float            GestureDistancePercent      = 20.0f;
	// 進度對話框訊息文字大小
	public int                     PROGRESS_DIALOG_MESSAGE_TEXTSIZE;

	/**
	 * Created by setVelbetorUI; getVelbetorUI returns null until some activity has called that.
	 */
	private Velbetor_UI              ui;

	// 需要的信箱伺服器版本
	public int                     mailserver_need_ver         = 80300;
	public String                  mailserver_need_ver_str     = " 8.03.00";
	/**
	 * Absolute path of the DCIM/Camera folder, set by checkDirectoryMounted during onCreate; stays
	 * null when external storage was not mounted at startup.
	 */
	public String                  CAMERA_ROLL_PATH;
	/**
	 * Initial value given to XML_LOGIN.android when a login parser is constructed, so it is read
	 * at construction time, not at parse time.
	 */
	public double                  androidAppVer               = 0;

	public int                     Rotation                    = 4;
	public boolean                 connect_network             = true;
	/**
	 * Re-entry guard for goMLS: cleared on entry and set back only by the loader's callStatus with
	 * status 4, so while a load is running further goMLS calls do nothing.
	 */
	public boolean                 isFirstClick                = true;
	// web restful url pattern
	public String                  MLS_URL_PATTERN;

	public boolean                 firstInstall                = true;
	public final static String     ENCRYPTION_STRING           = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Millisecond values: 10 000 ms to connect and 30 000 ms to read.
	 */
	public final static int        CONNECT_TIMEOUT             = 10 * 1000;
	public final static int        READ_TIMEOUT                = 30 * 1000;
	public final int               loading_count_limit         = 1;
	/**
	 * Preferences file named velbetor_mls. onCreate opens it before readPref, which uses it
	 * without a null check; restorePref and resetPref reopen it from the context they are given.
	 */
	public SharedPreferences       settings                    = null;
	/**
	 * Login for the statistics server: username and passwd are passed to every app_statistics.cgi
	 * parse, and userDomain with port form the host part of those URLs.
	 */
	public String                  username = "", passwd = "", userDomain = "", port = "", dt;
	/**
	 * Login and host for the mail server: username_mls and passwd_mls go into the query string of
	 * every mail request, and userDomain_mls with port_mls become the host part of MLS_URL_PATTERN
	 * in getlogin_version.
	 */
	public String                  username_mls = "", passwd_mls = "", userDomain_mls = "", port_mls = "", user_ip, show_message = "";
	public String[]                folder_name                 = null;
	/**
	 * When false, restorePref stores an empty mail password, so after a restart readPref brings
	 * back no saved password.
	 */
	public boolean                 remember_me_flag            = true;
	public boolean                 encrypted_connection_flag   = false;
	/**
	 * loading_count is saved and loaded with the other preferences.
	 */
	public int                     loading_count               = 0, logoutflag = 0;
	public long                    installedTime               = 0;
	public float                   font_scale                  = 0;
		
	// IM
	// 0:已讀
	public final int               READED                      = 0;
	// 1:未讀
	public final int               UNREAD                      = 1;
	/**
	 * Start and end offsets used with substring on IM timestamps in both IM parsers. For text laid
	 * out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the HH:mm part; a value shorter than 16
	 * characters makes substring throw StringIndexOutOfBoundsException.
	 */
	public int                     IMStartIndex                = 11;
	public int                     IMEndIndex                  = 16;
	public String                  IMSearchKey                 = ""; 
	public String                  IMFriend                    = "";
	public String                  IMId                        = "";
	public String                  IMDate                      = "";
	// WEB
	public String                  HTTPSearchKey               = "";

	// MLS
	public String                  MLS_mbox = null;
	/**
	 * Target folder for moves to the trash; same text as MLS_MAIL_TARSH and the mail-trash entry
	 * of directoryStr.
	 */
	public String                  MLS_tombox                  = "mail-trash";
	public String                  MLS_MAIL_TARSH              = "mail-trash";
	/**
	 * Picks inbound or outbound in the spam, virus and archive requests, where it appears both
	 * inside the mbox value and as mdir.
	 */
	public boolean                 MLS_IsInbound               = true;
	/**
	 * Short box name sent as mtype. getMlsListCheckNewLetter sets it from MLS_mbox; the spam,
	 * virus and archive list and retrieve calls read it.
	 */
	public String                  MLS_MTYPE                   = "";
	/**
	 * Day of the spam, virus or archive listing as yyyyMMdd; getMlsListCheckNewLetter can
	 * overwrite it with today's date.
	 */
	public String                  MLS_Mdate                   = "";
	/**
	 * Appended after &ss= in list requests; when empty the request still carries an empty ss
	 * parameter.
	 */
	public String                  MLS_searchCondition         = "";
	/**
	 * Each special box has a long name (databaseIs...) used as MLS_mbox and in the folder list,
	 * and a short name sent to the server as mtype or as the first part of mbox.
	 * mls_get_spam_virus_archive_mail_list and getMlsListCheckNewLetter map the long name to the
	 * short one.
	 */
	public final String            MLS_TRASH_BOX               = "databaseIsSpam";
	public final String            MLS_TRASH_BOX2              = "spam";
	public final String            MLS_VIRUS_BOX               = "databaseIsVirus";
	public final String            MLS_VIRUS_BOX2              = "virus";
	public final String            MLS_DATABASEISARCHIVE       = "databaseIsArchive";
	public final String            MLS_DATABASEISARCHIVE2      = "archive";
	/**
	 * Delayed-read and delayed-send folder names. XML_MLS_LIST compares them with the URL-decoded
	 * MLS_mbox; the delay-read folder is also skipped for unseen increments in
	 * maintain_xml_mls_list_to_xml_folder.
	 */
	public final String            MLS_DELAY_READ              = "$^delay_read^$";
	public final String            MLS_DELAY_SEND              = "$^delay_send^$";
	/**
	 * Saved list and folder positions; initMLSVar zeroes mls_letter_position and
	 * mls_folder_position but leaves the view-area and scroll values as they are.
	 */
	public int                     mls_letter_position         = 0;
	public int                     mls_letter_view_area_position = 0;
	public int                     mylist_scroll_to_y = 0;
	public int                     mls_folder_position         = 0;
	public int                     mls_folder_view_area_position = 0;
	public int                     folder_listview_scroll_to_y  = 0;
	public String                  APP_TAG = "";
	/**
	 * Values for mls_send_action; initMLSVar resets it to MLS_SEND_ACTION_NOTHING.
	 */
	public final static int        MLS_SEND_ACTION_NOTHING     = 0;
	public final static int        MLS_SEND_ACTION_REPLY       = 1;
	public final static int        MLS_SEND_ACTION_REPLY_ALL   = 2;
	public final static int        MLS_SEND_ACTION_FWD         = 3;
	public int                     mls_send_action             = MLS_SEND_ACTION_NOTHING;
	// MLS default_select_index
	public int                     MLS_se,MLS_ee;
	/**
	 * initMLSVar resets mCount to 30 and mLastItem to 0; 30 matches the default page end MLS_ee,
	 * so the first page covers items 1 to 30.
	 */
	public int                     mCount                      = 30;
	public int                     mLastItem                   = 0;
	/**
	 * Per-row selection state using mls_checked (1) and mls_no_checked (-1); initMLSVar clears
	 * only the backup array.
	 */
	public int[]                   mls_select_item;
	public int[]                   mls_select_item_backup;
	/**
	 * Copies of the nextuid and total of the latest XML_MLS_LIST parse, written by the parser
	 * itself while reading. getMlsListCheckNewLetter compares against the nextuid saved before its
	 * own parse; mls_list_delete_Data does not change mls_total.
	 */
	public int                     mls_nextuid                 = 0;
	public int                     mls_total                   = 0;
	public String                  mls_list_title              = null;
	public int                     mls_list_open_folder        = 0;
	public int                     mls_folder_action           = 1;                                            
	public String                  FolderMenuName              = "";
	public final static int        AP_LIST_TEXT_SIZE           = 23;
	public final static int        AP_LIST_TEXT_SIZE2          = 20;
	public final static int        TITLE_SIZE                  = 36;
	public final static int        TEXT_SIZE2                  = 30;
	public final static int        MAC_TEXT_SIZE               = 30;
	public final static int        MAC_LIST_TEXT_SIZE          = 23;
	public final static int        MAC_LIST_TEXT_SIZE2         = 20;
	public final static int        MLS_LIST_ITEM_TITLE         = 26;
	public final static int        MLS_LIST_ITEM_SUBJECT       = 26;
	public final static int        MLS_LIST_ITEM_PREVIEW       = 18;
	public final static int        MLS_LIST_SHOW_NUM           = 4;
	public final static int        mls_checked                 = 1;
	public final static int        mls_no_checked              = -1;
	/**
	 * When true, getMlsList starts from a new parser instead of reusing xml_mls_list and removes
	 * the last row when the server total exceeds MLS_ee.
	 */
	public boolean                 doSearch_f                  = false;
	/**
	 * Set in onCreate for API levels below 14.
	 */
	public boolean                 isOldVersion = false;
	/**
	 * Default folders that XML_FOLDER.checkData makes sure exist. checkData tests them in this
	 * order through a fixed else-if chain over indices 0 to 9, so adding or reordering entries
	 * here needs the same change there. The last three entries reuse the long special-box names.
	 */
	public String[]                directoryStr                = { "INBOX",
	        "saved-messages",
	        "sent-mail",
	        "saved-drafts",
	        "$^delay_read^$",
	        "$^delay_send^$",
	        "mail-trash",
	        MLS_TRASH_BOX,
	        MLS_VIRUS_BOX, MLS_DATABASEISARCHIVE };
	/**
	 * MLS_Step selects both the load done in goMLS's callLoading and the activity started in its
	 * callBack.
	 */
	public int                     IDR_Step                    = 0, MLS_Step = 0;
	public boolean                 gcm_flag                    = false;
	public String                  gcm_message                 = null;
	public Drawable                gcm_icon;
	public Drawable                gcm_background;
	/**
	 * Static; readPref overwrites it from preferences during onCreate.
	 */
	public static int              gcm_notification_type       = SHOW_DEFAULT_NOTIFICATION;
	/**
	 * Push messages and their arrival dates, kept as two lists that pair up by index.
	 */
	public List<String>            gcm_msgArray                = new ArrayList<String>();
	public List<Date>              gcm_msgDateArray            = new ArrayList<Date>();
	public int                     gcm_new_letter_num          = 0;
	public boolean                 gcm_new_message_f           = false;
	public boolean                 gcm_new_message_f_backup    = false;
	public boolean                 gcm_isRunPushNotification   = false;
	public boolean                 gcm_isRunMLS_f              = false;
	public boolean                 gcm_isRunDesktop            = false;
	public boolean                 gcm_isRunOtherAPP           = false;
	public boolean                 gcm_c1onPause               = false;
	public Activity                gcm_pushActivity;
	public View                    gcm_msgView;
	/**
	 * true sorts DATE_DESC and makes the new-letter check ask for position 1; false sorts DATE_ASC
	 * and asks for position mls_total.
	 */
	public boolean                 sort_flag                   = true;

	/**
	 * Progress markers that the check methods overwrite step by step. When a check fails or a
	 * NullPointerException is swallowed, the last marker written shows how far validation got and
	 * is printed in the error log.
	 */
	String                         error_count                 = "";
	String                         error_string_list           = "";
	String                         error_string_folder         = "";
	
	// now on which page is at top 
	public int                     now_in_page                 = 0 ;
	/**
	 * Values for now_in_page.
	 */
	public final int               NONE_PAGE                   = 0;
	public final int               C1_Mail_List_Activity       = 1;
	
	// pad
	public boolean                 isPad                       = false;
	public int                     Orientation;   
	
	public int                     realWidth, realHeight, realHeight_v, realWidth_v;
	public static final int        SHOW_LIST_NUM               = 6;
        
    
    /*
    * *********************************************************************************************** XML region
    * ***********************************************************************************************
    */
    
    class XML_CLICKS_CHART_INFO extends xmlFeedParser{
    	
    	/**
    	 * Collects the vtime and value columns of a clicks chart reply for getClicksTimeChart.
    	 * Like every parser here it is an inner class, so it is created from a MyData instance and
    	 * can use that instance's fields.
    	 */
    	String TIME                                            = "vtime";
    	String VALUE                                           = "value";
    
    	dataInteger time                                       = new dataInteger(0);
    	dataDouble value                                       = new dataDouble(0.0);
    
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            // Returns 0 for the tags this parser takes text from and -1 for all others; start
            // below handles exactly the tags accepted here.
            boolean assign = tag.equals(TIME) || tag.equals(VALUE);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            // vtime and value each go to their own column, so chart point i is time.getData(i)
            // together with value.getData(i).
            if (tag.equals(TIME)){
            	time.setData(data);           
            } else if (tag.equals(VALUE)){
                value.setData(data);
            }
        }
    }
    
    /**
     * Parses the clicks list for getClicksList: user text goes to site, http to amount and
     * category to cate_id, three columns that line up by row.
     */
    class XML_CLICKS_LIST extends xmlFeedParser{
    	
    	String USER                                            = "user";
    	String HTTP                                            = "http";
    	String CATE                                            = "category";
    	
    	dataString site                                        = new dataString("");
    	dataInteger cate_id                                    = new dataInteger(0);
    	dataInteger amount                                     = new dataInteger(0);
    
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(USER) || tag.equals(HTTP) || tag.equals(CATE);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(USER)){
            	site.setData(data);           
            } else if (tag.equals(HTTP)){
                amount.setData(data);
            } else if (tag.equals(CATE)){
            	cate_id.setData(data);
            }
        }
    }
    
    /**
     * Parses the folder list from getMlsFolder (command q=8) into parallel columns name, total,
     * recent and unseen, plus a result and command_type. checkData then fills in missing default
     * folders, and clone_to makes the backup copy used when a newer reply fails validation.
     */
    class XML_FOLDER extends xmlFeedParser{
    	
    	String RESULT_TAG                  =                       "result";
    	String COMMAND_TYPE_TAG            =                  "command_type";
    	String NAME_TAG                    =                        "name";
    	String TOTAL_TAG                   =                       "total";
    	String RECENT_TAG                  =                      "recent";
    	String UNSEEN_TAG                  =                      "unseen";
    	
    	long   tmp                         =                                0;
    	
    	/**
    	 * Built with -1; checkData and check_xml_folder_data_right accept only 0 or 200 as the
    	 * first result.
    	 */
    	dataInteger   result               =               new dataInteger(-1);
    	dataInteger   command_type         =                new dataInteger(0);
    	dataString      name               =                  new dataString("");
    	dataInteger   total                =                new dataInteger(0);
    	dataInteger   recent               =                new dataInteger(0);
    	dataInteger   unseen               =                new dataInteger(0);
    	
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(RESULT_TAG)                  ||
            		         tag.equals(COMMAND_TYPE_TAG)            ||
            		         tag.equals(NAME_TAG)                    ||
            		         tag.equals(TOTAL_TAG)                   ||
            		         tag.equals(RECENT_TAG)                  ||
            		         tag.equals(UNSEEN_TAG);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(RESULT_TAG)){
            	result.setData(data);           
            } else if (tag.equals(COMMAND_TYPE_TAG)){
                command_type.setData(data);
            } else if (tag.equals(NAME_TAG)){
            	// Folder names arrive Base64-encoded and are stored decoded, so comparisons with
            	// directoryStr and with source_dir and dest_dir work on plain names.
            	name.setData(decodeBase64(data));
            } else if (tag.equals(TOTAL_TAG)){
            	total.setData(data);
            } else if (tag.equals(RECENT_TAG)){
            	recent.setData(data);
            } else if (tag.equals(UNSEEN_TAG)){
            	unseen.setData(data);
            }
        }

        // 補上缺少的預設資料夾
        public void checkData(){
        	// One flag per directoryStr entry, all false at the start; a flag set below means that
        	// default folder is already in the reply.
        	boolean []haveDir = new boolean[directoryStr.length];
        	Arrays.fill(haveDir, false);
        	
        	// Names are scanned only for result 0 or 200. For any other result every flag stays
        	// false, so all ten default folders are added with zero counts.
        	if(result.getData(0) == 0 || result.getData(0) == 200){
	        	for(int i=0;i<name.getLength();i++){
	        		// Matching uses indexOf, so a name that merely contains a default name counts;
	        		// a folder named INBOX.work marks INBOX as present. The else-if chain sets at
	        		// most one flag per folder name, the first default found in it.
	        		if(name.getData(i).indexOf(directoryStr[0]) != -1){
	        			haveDir[0] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[1]) != -1){
	        			haveDir[1] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[2]) != -1){
	        			haveDir[2] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[3]) != -1){
	        			haveDir[3] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[4]) != -1){
	        			haveDir[4] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[5]) != -1){
	        			haveDir[5] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[6]) != -1){
	        			haveDir[6] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[7]) != -1){
	        			haveDir[7] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[8]) != -1){
	        			haveDir[8] = true;
	        		}else if(name.getData(i).indexOf(directoryStr[9]) != -1){
	        			haveDir[9] = true;
	        		}
	        	}
        	}else;
        	
        	// For each default still unmarked, the name and three zero counts are passed to
        	// setData together, keeping name, total, recent and unseen aligned by index for
        	// readers that walk them with one index.
        	for(int i=0;i<haveDir.length;i++){
        		if(!haveDir[i]){
        			name.setData(directoryStr[i]);
        			total.setData("0");
        			recent.setData("0");
        			unseen.setData("0");
        		}else;
        	}        	
        }
        
        /**
         * Builds a new XML_FOLDER from source, not from this, which is why callers write
         * x.clone_to(x). Values pass through String.valueOf and setData again; only entry 0 of
         * result and command_type is copied, while the four folder columns are copied in full.
         */
        public XML_FOLDER clone_to(XML_FOLDER source){
        	XML_FOLDER clone_to = new XML_FOLDER();
        	int elemnet_count = source.name.getLength();

        	clone_to.result.setData(String.valueOf(source.result.getData(0)));
        	clone_to.command_type.setData(String.valueOf(source.command_type.getData(0)));
        	for(int iii=0; iii<elemnet_count; iii++){
        		clone_to.name.setData(String.valueOf(source.name.getData(iii)));
        	}
        	for(int iii=0; iii<source.total.getLength(); iii++){
        		clone_to.total.setData(String.valueOf(source.total.getData(iii)));
        	}
        	for(int iii=0; iii<source.recent.getLength(); iii++){
        		clone_to.recent.setData(String.valueOf(source.recent.getData(iii)));
        	}
        	for(int iii=0; iii<source.unseen.getLength(); iii++){
        		clone_to.unseen.setData(String.valueOf(source.unseen.getData(iii)));
        	}     	
        	return clone_to;
        }
        
        /**
         * 取得結果代碼
         * @return 結果代碼
         */
        public int getresult() {
            return result.getData(0);
        }
    }
    
    /**
     * Collects the vtime and value columns of the IM chart reply for getIMChartInfo, in the same
     * layout as the clicks chart parser.
     */
    class XML_IM_CHART_INFO extends xmlFeedParser{
    	
    	String TIME                                            = "vtime";
    	String VALUE                                           = "value";
    
    	dataInteger time                                       = new dataInteger(0);
    	dataDouble value                                       = new dataDouble(0.0);
    
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(TIME) || tag.equals(VALUE);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(TIME)){
            	time.setData(data);           
            } else if (tag.equals(VALUE)){
                value.setData(data);
            }
        }
    }
    
    /**
     * Parses one IM conversation from getIMDialogDetail into the columns user, eventTime, account,
     * friend and msgText.
     */
    class XML_IM_DIALOG_DETAIL extends xmlFeedParser{
    	
    	/**
    	 * Becomes true once checkTag has seen detail_info and stays true for the rest of this
    	 * parser's life.
    	 */
    	private boolean detail_flag       =                          false;
    	
    	String DETAIL_INFO                =                  "detail_info";
    	String TITLE                      =              "title_username";
    	String EVENTTIME                  =                    "eventTime";
    	String ACCOUNT                    =                       "account";
    	String FRIEND                     =                        "friend";
    	String MSGTEXT                    =                       "msgText";
    	
    	dataString user                   =                   new dataString("");
    	dataString eventTime              =                   new dataString("");
    	dataString account                =                   new dataString("");
    	dataString friend                 =                   new dataString("");
    	dataString msgText                =                   new dataString("");
    
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
        	boolean assign = tag.equals(TITLE)
        			|| tag.equals(EVENTTIME)
        			|| tag.equals(ACCOUNT)
        			|| tag.equals(FRIEND)
        			|| tag.equals(MSGTEXT);
        	// detail_info itself is not accepted, since assign stays false, but seeing it arms
        	// detail_flag so later friend values are kept; friend values met before it are
        	// dropped.
        	if (tag.equals(DETAIL_INFO)) {
				detail_flag = true;
			}
        	return assign ? 0 : -1;
        }
        
        @SuppressWarnings("unused")
		@Override
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(TITLE)){
            	user.setData(data);           
            } else if (tag.equals(EVENTTIME)){
                // Only the HH:mm slice of the event time is kept, using IMStartIndex and
                // IMEndIndex of the enclosing MyData.
                eventTime.setData(data.substring(IMStartIndex, IMEndIndex));
            } else if (tag.equals(ACCOUNT)){
            	account.setData(data);
            } else if (tag.equals(FRIEND)){
            	if (detail_flag)
            		friend.setData(data);
            } else if (tag.equals(MSGTEXT)){
            	msgText.setData(data);
            }
        }
    }
    
    /**
     * Parses the IM conversation list from getIMDialogList. startTime and endTime are cut to HH:mm
     * like the event time in the detail parser, while dt, workTime and recentTime are stored
     * whole.
     */
    class XML_IM_DIALOG_LIST extends xmlFeedParser{
    	
    	String USER                       =                       "user";
    	String COUNT                      =                      "count";
    	dataString site                   =                 new dataString("");
    	dataInteger amount                =               new dataInteger(0);
    	
    	String DATETIME_TAG               =                         "dt";
    	String TITLE                      =              "title_username";
    	String WTIME                      =                   "workTime";
    	String RTIME                      =                 "recentTime";
    	String TOTAL_ENTRIES              =               "total_entries";
    	String ID 						  =  						  "id"; 
    	String STARTTIME 				  =  					"startTime";
    	String ENDTIME    				  =                      "endTime"; 
    	String OWNER      				  =                        "owner";
    	String TYPE          			  =                     "im_type";	
    	String FRIEND 					  =  						"friend";
    	
    	dataString date                   =                   new dataString("");
    	dataString user                   =                   new dataString("");
    	dataString wtime                  =                   new dataString("");
    	dataString rtime                  =                   new dataString("");
    	dataString owner                  =                   new dataString("");
    	dataString friend                 =                   new dataString("");
    	dataString starttime              =                   new dataString("");
    	dataString id                     =                   new dataString("");
    	dataString endtime                =                   new dataString("");
    	dataInteger total_entries         =                 new dataInteger(0);
    	dataInteger im_type               =                 new dataInteger(0);
    	
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
        	boolean assign = tag.equals(USER)              ||
        					 tag.equals(COUNT)             ||
        					 tag.equals(TYPE)              ||
        	        		 tag.equals(DATETIME_TAG)      ||
        	        		 tag.equals(TITLE)             ||
        	        		 tag.equals(WTIME)             ||
        	        		 tag.equals(RTIME)             ||
        	        		 tag.equals(STARTTIME)         ||
        	        		 tag.equals(ENDTIME)           ||
        	        		 tag.equals(ID)                ||
        	        		 tag.equals(OWNER)             ||
        	        		 tag.equals(FRIEND)            ||
        	                 tag.equals(TOTAL_ENTRIES);
        	
            return  assign ? 0 : -1;
        }

        @SuppressWarnings("unused")
		@Override
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(USER)){
            	site.setData(data);           
            } else if (tag.equals(COUNT)){
                amount.setData(data);
            } else if (tag.equals(TYPE)){
                im_type.setData(data);
            } else if (tag.equals(DATETIME_TAG)){
                date.setData(data);
            } else if (tag.equals(TITLE)){
                user.setData(data);
            } else if (tag.equals(WTIME)){
                wtime.setData(data);
            } else if (tag.equals(RTIME)){
                rtime.setData(data);
            } else if (tag.equals(STARTTIME)){
                // Same substring range as the detail parser, so a time shorter than 16 characters
                // throws here.
                starttime.setData(data.substring(IMStartIndex, IMEndIndex));
            } else if (tag.equals(ENDTIME)){
                endtime.setData(data.substring(IMStartIndex, IMEndIndex));
            } else if (tag.equals(ID)){
                id.setData(data);
            } else if (tag.equals(OWNER)){
                owner.setData(data);
            } else if (tag.equals(FRIEND)){
                friend.setData(data);
            } else if (tag.equals(TOTAL_ENTRIES)){
                total_entries.setData(data);
            }
        }
    }
    
    /**
     * Parses the login reply from getlogin_version: a result code, the Android app version the
     * server reports and a system version.
     */
    class XML_LOGIN extends xmlFeedParser {
    	
        String WEBMAIL_TAG     = "webMail";
        String RESULT_TAG      = "result";
        String ANDROID_TAG     = "android";
        String SYSTEM_TAG      = "system";
        
        dataInteger result  = new dataInteger(-1);
        /**
         * android is constructed with androidAppVer and system with 10000 before any reply is
         * parsed.
         */
        dataDouble  android = new dataDouble(androidAppVer);
        dataInteger system  = new dataInteger(10000);
        
        /**
         * Set to true when the webMail element closes; nothing in this parser sets it back.
         */
        boolean isFrom;
        
        /**
         * getlogin_version calls init right before parse; when encrypted_connection_flag is set,
         * the defaults installed here on HttpsURLConnection are static and apply to every later
         * HTTPS connection in the process, not only to this parser.
         */
        @Override
        public void init() {

            if (encrypted_connection_flag) {
                HttpsURLConnection.setDefaultHostnameVerifier(new AllVerifier());
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[] { new AllTrustManager() }, null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            }
        }
        
        @Override
        public void end(String tag) {
            if (tag.equals(WEBMAIL_TAG)){
                isFrom = true;
            }
        }
        
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(RESULT_TAG)  ||
                             tag.equals(ANDROID_TAG) ||
                             tag.equals(SYSTEM_TAG);
            
            return assign ? 0 : -1;
        }
        
        @SuppressWarnings("unused")
        @Override
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(RESULT_TAG)){
                result.setData(data);
            } else if (tag.equals(ANDROID_TAG)){
                android.setData(data);
            } else if (tag.equals(SYSTEM_TAG)){
                system.setData(data);
            }
        }
        
        /**
         * Empties the three columns; getlogin_version calls it on the old parser before replacing
         * it.
         */
        public void clear() {
            result.clearData();
            android.clearData();
            system.clearData();
        }
        
        /**
         * 取得結果代碼
         * 
         * @return 結果代碼
         */
        public int getresult() {
            return result.getData(0);
        }
        
        /**
         * android版本代碼
         * 
         * @return 取得版本
         */
        public Double get_android_ver() {
            // Returns entry 0 of android as a boxed Double.
            return android.getData(0);
        }
        
        /**
         * system 版本代碼
         * 
         * @return 取得版本
         */
        public int get_system_ver() {
            return system.getData(0);
        }
    }
    
    /**
     * Holds only the result code of a mail-content reply.
     */
    class XML_MLS_CONTENT extends xmlFeedParser{
    	
    	String RESULT_TAG                  =                       "result";
    	
    	dataInteger result                 =                new dataInteger(-1);
    	
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(RESULT_TAG);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(RESULT_TAG)){
            	result.setData(data);           
            }
        }
    }
    
    /**
     * Result holder for every mail command that answers with only result and command_type: delete,
     * send, trash cleanup, retrieve from spam, virus or archive, and the delay calls each put a
     * new instance in xml_mls_delete before parsing.
     */
    class XML_MLS_DELETE extends xmlFeedParser{
    	
    	String RESULT_TAG                  =                       "result";
    	String COMMAND_TYPE_TAG            =                  "command_type";
    	
    	long   tmp                         =                                0;
    	
    	dataInteger result                 =                new dataInteger(-1);
    	dataInteger command_type           =                new dataInteger(0);   	
    	
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(RESULT_TAG)        ||
            		         tag.equals(COMMAND_TYPE_TAG);
            return assign ? 0 : -1;
        }
    
        @Override
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(RESULT_TAG)){
            	result.setData(data);           
            } else if (tag.equals(COMMAND_TYPE_TAG)){
            	command_type.setData(data);
            }
        }
    }
    
    /**
     * Parses a mail list reply into one column per field, where row i of uid, name, subject, date
     * and the rest describe the same mail. While parsing it also writes mls_total and mls_nextuid
     * on the enclosing MyData, turns dates into display strings and decodes Base64 names, subjects
     * and previews. end tracks whether a name or email belongs to the sender or to the recipients.
     */
    class XML_MLS_LIST extends xmlFeedParser{

    	/**
    	 * Reused for every converted date; start clears it before each use, and clone_to gives the
    	 * copy its own clone.
    	 */
    	Calendar cal                       =       Calendar.getInstance();
    	
    	long   tmp                         =                                0;
    	
    	/**
    	 * Per-mail guards: only the first sender name and the first subject of a mail are stored;
    	 * end resets both when a mail element closes.
    	 */
    	private int name_first_flag        =                                0;
    	private int subject_first_flag     =                                0;
    	
    	String RESULT_TAG                  =                       "result";
    	String COMMAND_TYPE_TAG            =                  "command_type";
    	String MAILBOX_TAG                 =                     "mailbox";
    	String MAIL_TAG                    =                        "mail";
    	String TOTAL_TAG                   =                       "total";
    	String RECENT_TAG                  =                      "recent";
    	String UNSEEN_TAG                  =                      "unseen";
    	String NEXTUID_TAG                 =                     "nextuid";
    	String MODSEQ_TAG                  =                      "modseq";
    	String FROM_TAG                    =                        "from";
    	String TO_TAG                      =                          "to";
    	String NODATA_TAG                  =                      "nodata";
    	String UID_TAG                     =                         "uid";
    	String NAME_TAG                    =                        "name";
    	String EMAIL_TAG                   =                       "email";
    	String SUBJECT_TAG                 =                     "subject";
    	String DATE_TAG                    =                        "date";
    	String ATTACHMENT_TAG              =                  "attachment";
    	String SIZE_TAG                    =                        "size";
    	String PRIORITY_TAG                =                    "priority";
    	String UNREAD_TAG                  =                      "unread";
    	String REPLIED_TAG                 =                     "replied";
    	String FORWARDED_TAG               =                   "forwarded";
    	String PREVIEW_CONTENT_TAG         =            "preview_content";
    	String DATE_DELAY_TAG              =                   "delayDate";
    	String RECVDATE_TAG                =                    "recvDate";
    	
    	dataInteger result                 =                new dataInteger(-1);
    	dataInteger command_type           =                 new dataInteger(0);
    	dataString mailbox                 =              new dataString("INBOX");
    	dataInteger total                  =                 new dataInteger(0);
    	dataInteger recent                 =                 new dataInteger(0);
    	dataInteger unseen                 =                 new dataInteger(0);
    	dataInteger nextuid                =                 new dataInteger(0);
    	dataInteger modseq                 =                 new dataInteger(0);
    	/**
    	 * True from the start of each mail until its from element closes. It routes name and
    	 * nodata text to the sender column or to the recipient buffer, and email is stored only
    	 * while it is true.
    	 */
    	boolean isFrom                     =                              true;
    	dataInteger uid                    =                 new dataInteger(0);
    	dataString name                    =                   new dataString("");
    	/**
    	 * Recipient names of the current to element collect here; when to closes they become one
    	 * String[] entry in toNameArray and this buffer is emptied.
    	 */
    	dataString toNameTmp        	   =			       new dataString("");
    	dataStringArray toNameArray        =         new dataStringArray(new String[] {""});
    	dataString email                   =                   new dataString("");
    	dataString subject                 =                   new dataString("");
    	dataInteger date                   =                 new dataInteger(0);
    	dataInteger attachment             =                 new dataInteger(0);
    	dataString size                    =                   new dataString("");
    	dataInteger priority               =                 new dataInteger(0);
    	dataInteger unread                 =                 new dataInteger(0);
    	dataInteger replied                =                 new dataInteger(0);
    	dataInteger forwarded              =                 new dataInteger(0);
    	dataString preview_content         =                   new dataString("");
    	dataInteger timezoon               =                 new dataInteger(0);
    	dataString date_time               =                   new dataString("");
    	dataString date_delay_time         =                   new dataString("");
    	/**
    	 * Constructed with "0", the same marker start stores when a mail has no receive date.
    	 */
    	dataString recvdate                =             new dataString("0");
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        	// Closing a mail re-arms the sender and subject guards for the next mail.
        	if (tag.equals(MAIL_TAG)) {
				isFrom = true;
				name_first_flag = 0;
				subject_first_flag = 0;
			} else if (tag.equals(FROM_TAG)) {
				isFrom = false;
			} else if (tag.equals(TO_TAG)) {
				int len = toNameTmp.getLength();
            	String[] names = new String[len];
            	for(int i=0; i<len; i++) {
            		names[i] = toNameTmp.getData(i);
            	}
            	toNameArray.setData(names);
            	toNameTmp.clearData();
			}
        }
    
        @Override
        public int checkTag(String tag) {
            boolean assign = tag.equals(RESULT_TAG) || tag.equals(COMMAND_TYPE_TAG)
                    || tag.equals(MAILBOX_TAG) || tag.equals(TOTAL_TAG) || tag.equals(RECENT_TAG)
                    || tag.equals(UNSEEN_TAG) || tag.equals(NEXTUID_TAG) || tag.equals(MODSEQ_TAG)
                    || tag.equals(UID_TAG) || tag.equals(NAME_TAG) || tag.equals(NODATA_TAG)
                    || tag.equals(EMAIL_TAG) || tag.equals(SUBJECT_TAG)
                    || tag.equals(DATE_TAG) || tag.equals(ATTACHMENT_TAG) || tag.equals(SIZE_TAG)
                    || tag.equals(PRIORITY_TAG) || tag.equals(UNREAD_TAG)
                    || tag.equals(REPLIED_TAG) || tag.equals(FORWARDED_TAG)
                    || tag.equals(PREVIEW_CONTENT_TAG) || tag.equals(DATE_DELAY_TAG)
                    || tag.equals(RECVDATE_TAG);
            return assign ? 0 : -1;
        }
    
        @SuppressWarnings("unused")
        @Override
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(RESULT_TAG)) {
                result.setData(data);
            } else if (tag.equals(COMMAND_TYPE_TAG)) {
                command_type.setData(data);
            } else if (tag.equals(MAILBOX_TAG)) {
                mailbox.setData(data);
            } else if (tag.equals(TOTAL_TAG)) {
                // Also copied to mls_total on MyData; Integer.valueOf throws NumberFormatException
                // on non-numeric text, which ends this start call.
                mls_total = Integer.valueOf(data);
                total.setData(data);
            } else if (tag.equals(RECENT_TAG)) {
                recent.setData(data);
            } else if (tag.equals(UNSEEN_TAG)) {
                unseen.setData(data);
            } else if (tag.equals(NEXTUID_TAG)) {
                // nextuid is mirrored the same way; getMlsListCheckNewLetter compares it to detect
                // new mail.
                mls_nextuid = Integer.valueOf(data);
                nextuid.setData(data);
            } else if (tag.equals(MODSEQ_TAG)) {
                modseq.setData(data);
            } else if (tag.equals(UID_TAG)) {
                uid.setData(data);
            } else if (tag.equals(NAME_TAG)) {

                // The first name while isFrom holds is the sender; any later name, including every
                // name after from closes, goes to the recipient buffer.
                if (isFrom && name_first_flag == 0) {
                    name_first_flag = 1;
                    name.setData(decodeBase64(data));
                } else {
                	toNameTmp.setData(decodeBase64(data));
				}
            } else if (tag.equals(NODATA_TAG)) {
            	// nodata stores an empty name where a name is absent, into the sender column or
            	// the recipient buffer depending on isFrom, so the columns keep one entry per name
            	// slot.
            	if (isFrom)
            		name.setData("");
            	else
            		toNameTmp.setData("");
            } else if (tag.equals(EMAIL_TAG) && isFrom) {
                email.setData(data);
            } else if (tag.equals(SUBJECT_TAG)&& subject_first_flag == 0) {
                subject_first_flag = 1;
                subject.setData(decodeBase64(data));
            } else if (tag.equals(DATE_TAG)) {

                // For the spam, virus and archive boxes the date arrives as text; the fixed
                // offsets read a yyyy-MM-dd HH:mm layout, which is turned through the device's
                // default time zone into epoch seconds, so the code after this block sees one
                // format.
                if (MLS_mbox != null && (MLS_mbox.equals(MLS_TRASH_BOX)
                        || MLS_mbox
                                .equals(MLS_VIRUS_BOX) || MLS_mbox.equals(MLS_DATABASEISARCHIVE))) {

                    Integer year = Integer.valueOf(data.substring(0, 4));
                    Integer month = Integer.valueOf(data.substring(5, 7));
                    Integer date = Integer.valueOf(data.substring(8, 10));
                    Integer hour = Integer.valueOf(data.substring(11, 13));
                    Integer min = Integer.valueOf(data.substring(14, 16));
                    
                    // Clearing drops fields left from the previous mail, including seconds and
                    // milliseconds, so only the parsed parts are set.
                    cal.clear();
                    
                    cal.set(Calendar.YEAR, year.intValue());
                    // Calendar months count from 0, so a text month of 05 is stored as 4.
                    cal.set(Calendar.MONTH, month.intValue() - 1);
                    cal.set(Calendar.DAY_OF_MONTH, date.intValue());
                    cal.set(Calendar.HOUR, hour.intValue());
                    cal.set(Calendar.MINUTE, min.intValue());
                    
                    // Milliseconds divided by 1000 give whole epoch seconds, the unit the other
                    // boxes already send.
                    data = String.valueOf(cal.getTimeInMillis() / 1000);
                }

                this.date.setData(data);
                // Raw offset ignores daylight saving, and integer division by 3 600 000 gives
                // whole hours: a +8 h zone gives 28 800 000 ms and 8, while a +5:30 zone gives 5
                // because the half hour is dropped.
                tmp = TimeZone.getDefault().getRawOffset() * 1;
                timezoon.setData(String.valueOf(tmp / 3600000));

                String date_string;
                if (MLS_mbox != null && (MLS_mbox.equals(MLS_TRASH_BOX)
                        || MLS_mbox
                                .equals(MLS_VIRUS_BOX) || MLS_mbox.equals(MLS_DATABASEISARCHIVE))) {

                    // kk prints hours 1 to 24, so a time just after midnight comes out as 24:05
                    // and the replace turns it into 00:05. Integer.parseInt requires the seconds
                    // value to fit in an int.
                    date_string = new java.text.SimpleDateFormat("MM/dd kk:mm")
                            .format(new java.util.Date(Integer.parseInt(data) * 1000L)).replace(
                                    "24:", "00:");

                } else {
                    Date date_tmp=null;
                    String tmp_mls_mbox = null;
                    
                    // MLS_mbox may be URL-encoded, so it is decoded before being compared with the
                    // delay folder names, which contain special characters; if decoding throws,
                    // tmp_mls_mbox stays null.
                    if (MLS_mbox != null) {
                        try {
                            tmp_mls_mbox = URLDecoder.decode(MLS_mbox, "utf-8");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
						
					}
                    if (MLS_mbox != null && (tmp_mls_mbox.equalsIgnoreCase(MLS_DELAY_READ)
                            || tmp_mls_mbox.equalsIgnoreCase(MLS_DELAY_SEND)))
                        date_tmp = new java.util.Date(Integer.parseInt(data) * 1000L);
                    else 
                    	date_tmp = new java.util.Date(Integer.parseInt(data) * 1000L);
                    date_string = new java.text.SimpleDateFormat("MM/dd kk:mm").format(date_tmp)
                            .replace("24:", "00:");
                }
                // The display string is stored next to the raw seconds in date, one entry per
                // mail.
                date_time.setData(date_string);
            } else if (tag.equals(ATTACHMENT_TAG)) {
                attachment.setData(data);
            } else if (tag.equals(SIZE_TAG)) {
                size.setData(data);
            } else if (tag.equals(PRIORITY_TAG)) {
                priority.setData(data);
            } else if (tag.equals(UNREAD_TAG)) {
                unread.setData(data);
            } else if (tag.equals(REPLIED_TAG)) {
                replied.setData(data);
            } else if (tag.equals(FORWARDED_TAG)) {
                forwarded.setData(data);
            } else if (tag.equals(PREVIEW_CONTENT_TAG)) {
                preview_content.setData(decodeBase64(data));
            } else if (tag.equals(DATE_DELAY_TAG)) {
                // The delay date is formatted only when the current box is the delay-read or
                // delay-send folder; any other box stores an empty string, so the column still
                // gets one entry per mail.
                tmp = TimeZone.getDefault().getRawOffset() * 1;
                String date_delay_string = "" ;
                Date date_tmp=null;
                String tmp_mls_mbox = null;
                if (MLS_mbox != null) {
                    try {
                        tmp_mls_mbox = URLDecoder.decode(MLS_mbox, "utf-8");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    
                }
                
                if (MLS_mbox != null && (tmp_mls_mbox.equalsIgnoreCase(MLS_DELAY_READ)
                        || tmp_mls_mbox.equalsIgnoreCase(MLS_DELAY_SEND))){
                    date_tmp = new java.util.Date(Integer.parseInt(data) * 1000L);
                    date_delay_string = (new java.text.SimpleDateFormat("MM/dd kk:mm").format(date_tmp)).replace("24:", "00:");
                }
                    
                date_delay_time.setData(date_delay_string);
            } else if (tag.equals(RECVDATE_TAG)) {
                String recvdate_string;
                // A missing or 0 value means no receive date, and the text "0" is stored instead
                // of a formatted time.
                if (null == data || data.equals("0"))
                    recvdate_string = "0";
                else
                    recvdate_string = (new java.text.SimpleDateFormat("MM/dd kk:mm")
                            .format(new java.util.Date(Integer.parseInt(data) * 1000L))).replace(
                            "24:", "00:");
                recvdate.setData(recvdate_string);
            }
        }
        
        /**
         * Empties the result columns; getMlsList calls this before replacing the parser during a
         * search.
         */
        public void clear() {
            result.clearData();
            command_type.clearData();
            mailbox.clearData();
            total.clearData();
            recent.clearData();
            unseen.clearData();
            nextuid.clearData();
            modseq.clearData();
            uid.clearData();
            name.clearData();
            toNameArray.clearData();
            email.clearData();
            subject.clearData();
            date.clearData();
            attachment.clearData();
            size.clearData();
            priority.clearData();
            unread.clearData();
            replied.clearData();
            forwarded.clearData();
            preview_content.clearData();
            timezoon.clearData();
            date_time.clearData();
            date_delay_time.clearData();
            recvdate.clearData();
        }
        
        /**
         * Builds a new list from source, not from this, so callers write x.clone_to(x). Values are
         * copied through String.valueOf and setData, the Calendar is cloned, and each column is
         * copied in full. backup_or_restore_xml_mls_list_to_xml_mls_list_backup uses it both to
         * make and to restore the backup.
         */
        public XML_MLS_LIST clone_to(XML_MLS_LIST source){
        	XML_MLS_LIST clone_to = new XML_MLS_LIST();
        	
        	clone_to.cal = (Calendar) source.cal.clone();
        	clone_to.tmp = source.tmp;
        	
        	for(int iii=0; iii<source.result.getLength(); iii++){
        		clone_to.result.setData(String.valueOf(source.result.getData(iii)));
        	}
        	for(int iii=0; iii<source.command_type.getLength(); iii++){
        		clone_to.command_type.setData(String.valueOf(source.command_type.getData(iii)));
        	}
        	for(int iii=0; iii<source.mailbox.getLength(); iii++){
        		clone_to.mailbox.setData(String.valueOf(source.mailbox.getData(iii)));
        	}
        	for(int iii=0; iii<source.total.getLength(); iii++){
        		clone_to.total.setData(String.valueOf(source.total.getData(iii)));
        	}
        	for(int iii=0; iii<source.recent.getLength(); iii++){
        		clone_to.recent.setData(String.valueOf(source.recent.getData(iii)));
        	}
        	for(int iii=0; iii<source.unseen.getLength(); iii++){
        		clone_to.unseen.setData(String.valueOf(source.unseen.getData(iii)));
        	}
        	for(int iii=0; iii<source.nextuid.getLength(); iii++){
        		clone_to.nextuid.setData(String.valueOf(source.nextuid.getData(iii)));
        	}
        	for(int iii=0; iii<source.modseq.getLength(); iii++){
        		clone_to.modseq.setData(String.valueOf(source.modseq.getData(iii)));
        	}
        	clone_to.isFrom = source.isFrom;
        	
        	for(int iii=0; iii<source.uid.getLength(); iii++){
        		clone_to.uid.setData(String.valueOf(source.uid.getData(iii)));
        	}
        	for(int iii=0; iii<source.name.getLength(); iii++){
        		clone_to.name.setData(String.valueOf(source.name.getData(iii)));
        	}
        	for(int iii=0; iii<source.toNameTmp.getLength(); iii++){
        		clone_to.toNameTmp.setData(String.valueOf(source.toNameTmp.getData(iii)));
        	}
        	for(int iii=0; iii<source.toNameArray.getLength(); iii++){
        		clone_to.toNameArray.setData(source.toNameArray.getData(iii));
        	}
        	for(int iii=0; iii<source.email.getLength(); iii++){
        		clone_to.email.setData(String.valueOf(source.email.getData(iii)));
        	}
        	for(int iii=0; iii<source.subject.getLength(); iii++){
        		clone_to.subject.setData(String.valueOf(source.subject.getData(iii)));
        	}
        	for(int iii=0; iii<source.date.getLength(); iii++){
        		clone_to.date.setData(String.valueOf(source.date.getData(iii)));
        	}
        	for(int iii=0; iii<source.attachment.getLength(); iii++){
        		clone_to.attachment.setData(String.valueOf(source.attachment.getData(iii)));
        	}
        	for(int iii=0; iii<source.size.getLength(); iii++){
        		clone_to.size.setData(String.valueOf(source.size.getData(iii)));
        	}
        	for(int iii=0; iii<source.priority.getLength(); iii++){
        		clone_to.priority.setData(String.valueOf(source.priority.getData(iii)));
        	}
        	for(int iii=0; iii<source.unread.getLength(); iii++){
        		clone_to.unread.setData(String.valueOf(source.unread.getData(iii)));
        	}
        	for(int iii=0; iii<source.replied.getLength(); iii++){
        		clone_to.replied.setData(String.valueOf(source.replied.getData(iii)));
        	}
        	for(int iii=0; iii<source.forwarded.getLength(); iii++){
        		clone_to.forwarded.setData(String.valueOf(source.forwarded.getData(iii)));
        	}
        	for(int iii=0; iii<source.preview_content.getLength(); iii++){
        		clone_to.preview_content.setData(String.valueOf(source.preview_content.getData(iii)));
        	}
        	for(int iii=0; iii<source.timezoon.getLength(); iii++){
        		clone_to.timezoon.setData(String.valueOf(source.timezoon.getData(iii)));
        	}
        	for(int iii=0; iii<source.date_time.getLength(); iii++){
        		clone_to.date_time.setData(String.valueOf(source.date_time.getData(iii)));
        	}
        	for(int iii=0; iii<source.date_delay_time.getLength(); iii++){
        		clone_to.date_delay_time.setData(String.valueOf(source.date_delay_time.getData(iii)));
        	}
        	for(int iii=0; iii<source.recvdate.getLength(); iii++){
        		clone_to.recvdate.setData(String.valueOf(source.recvdate.getData(iii)));
        	}
        	
        	return clone_to;
        }
        
        /**
         * 取得結果代碼
         * @return 結果代碼
         */
        public int getresult() {
            return result.getData(0);
        }
    }
    
    /**
     * Parses the overview chart for getTopChart. The reply has a web section and an IM section
     * that use the same user and search_key tag names.
     */
    class XML_TOP_CHART extends xmlFeedParser{
    	
    	String DATETIME_TAG               =                         "dt";
    	String SEARCH_KEY_TAG             =                 "search_key";
    	String USER                       =                       "user";
    	String WEB_CLICKS_TAG             =                       "http";
    	String IM_MSG_TAG                 =                        "msg";
    	String IM_START_FLAG              =             "im_statistics";
    	
    	boolean im_flag                   =                      false;
    	
    	dataString datetime_str           =                   new dataString("");
    	dataString http_user              =                   new dataString("");
    	dataString http_search_key        =                   new dataString("");
    	dataInteger http_clicks_amount    =                 new dataInteger(0);
    	dataString im_user                =                   new dataString("");
    	dataString im_search_key          =                   new dataString("");
    	dataInteger im_msgs_amount        =                 new dataInteger(0);
        
        public int checkTag(String tag) {
            boolean assign = tag.equals(USER) || tag.equals(DATETIME_TAG)
                    || tag.equals(SEARCH_KEY_TAG)
                    || tag.equals(WEB_CLICKS_TAG) || tag.equals(IM_MSG_TAG);
            
            // im_statistics is not handled itself (it returns -1), but it switches every later
            // user, search_key and msg value into the im_* columns. The switch never turns back,
            // so anything before it counts as web data.
            if (tag.equals(IM_START_FLAG)) {
            	im_flag = true;
            	return -1;
            }
            
            return assign ? 0 : -1;
        }
        
        @SuppressWarnings("unused")
        public void start(int tag_type, String tag, String data) {
            // dt is stored the same way in both sections.
            if (tag.equals(DATETIME_TAG)){
            	datetime_str.setData(data);           
            } else if (im_flag) {
                if (tag.equals(USER)){
                	im_user.setData(data);           
                } else if (tag.equals(SEARCH_KEY_TAG)){
                	im_search_key.setData(data);
                } else if (tag.equals(IM_MSG_TAG)){
                	im_msgs_amount.setData(data);
                }
            } else {
            	if (tag.equals(USER)){
                	http_user.setData(data);           
                } else if (tag.equals(WEB_CLICKS_TAG)){
                	http_clicks_amount.setData(data);
                } else if (tag.equals(SEARCH_KEY_TAG)){
                	http_search_key.setData(data);
                }
            }
        }
        
        public void end(String tag){}
    }

    /**
     * Parses the single-user summary for getUserInfo into the user, wtime and rtime columns.
     */
    class XML_USER_INFO extends xmlFeedParser{
    	
    	String TITLE                      =              "title_username";
    	String WTIME                      =                   "workTime";
    	String RTIME                      =                 "recentTime";
    	
    	dataString user                   =                   new dataString("");
    	dataString wtime                  =                   new dataString("");
    	dataString rtime                  =                   new dataString("");
    
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
        	boolean assign = tag.equals(TITLE)        ||
        	        		 tag.equals(WTIME)        ||
        	        		 tag.equals(RTIME);
        	
            return  assign ? 0 : -1;
        }

        @SuppressWarnings("unused")
		@Override
        public void start(int tag_type, String tag, String data) {
            if (tag.equals(TITLE)){
            	user.setData(data);           
            } else if (tag.equals(WTIME)){
                wtime.setData(data);
            } else if (tag.equals(RTIME)){
                rtime.setData(data);
            }
        }
    }
    
    /**
     * Parses getUserHistoryList replies and combines the fields of the clicks list, chart and user
     * info parsers, so one reply can fill all three groups.
     */
    class XML_USER_WEB_HISTORY extends xmlFeedParser{
    	
    	String USER                       =                       "user";
    	String HTTP                       =                       "http";
    	String CATE                       =                   "category";
    	dataString site                   =                 new dataString("");
    	dataInteger cate_id               =               new dataInteger(0);
    	dataInteger amount                =               new dataInteger(0);
    	
    	String TITLE                      =              "title_username";
    	String WTIME                      =                   "workTime";
    	String RTIME                      =                 "recentTime";
    	dataString user                   =                   new dataString("");
    	dataString wtime                  =                   new dataString("");
    	dataString rtime                  =                   new dataString("");
    	
    	String TIME                       =                        "vtime";
    	String VALUE                      =                        "value";
    	dataInteger time                  =                 new dataInteger(0);
    	dataDouble value                  =                  new dataDouble(0.0);
    	
        @Override
        public void init() {
        }
    
        @Override
        public void end(String tag) {
        }
    
        @Override
        public int checkTag(String tag) {
        	boolean assign = tag.equals(USER)         ||
        					 tag.equals(HTTP)         ||
        					 tag.equals(CATE)         ||
        					 tag.equals(TIME)         ||
        	        		 tag.equals(VALUE)        ||
        	        		 tag.equals(TITLE)        ||
        	        		 tag.equals(WTIME)        ||
        	        		 tag.equals(RTIME);
        	
            return  assign ? 0 : -1;
        }

        @SuppressWarnings("unused")
		@Override
        public void start(int tag_type, String tag, String data) {
        	if (tag.equals(USER)){
            	site.setData(data);           
            } else if (tag.equals(HTTP)){
                amount.setData(data);
            } else if (tag.equals(CATE)){
                cate_id.setData(data);
            } else if (tag.equals(TIME)) {
            	time.setData(data);           
            } else if (tag.equals(VALUE)){
                value.setData(data);
            } else if (tag.equals(TITLE)){
            	user.setData(data);           
            } else if (tag.equals(WTIME)){
                wtime.setData(data);
            } else if (tag.equals(RTIME)){
                rtime.setData(data);
            }
        }
    }
    
    /*
     * *********************************************************************************************** XML region end
     * ***********************************************************************************************
     */
    
    /*
     * *********************************************************************************************** Main region
     * ***********************************************************************************************
     */
    
    public void initMLSVar()
    {
        // Returns the mail session to a fresh state: page 1 to 30, no open box, no search date or
        // condition, no pending send action, and no cached list or folder parsers. goMLS loads the
        // list only while xml_mls_list is null, so clearing it here makes the next mail-list visit
        // fetch again. With xml_mls_list null, getMlsFolder does nothing until a list load
        // succeeds.
        MLS_se = 1;
        MLS_ee = 30;
        MLS_mbox = null;
        MLS_IsInbound = true;
        MLS_Mdate = "";
        MLS_searchCondition = "";
        mls_letter_position = 0 ;
        mls_folder_position = 0;
        mls_select_item_backup = null;
        mls_list_open_folder = 0;
        mls_send_action = MyData.MLS_SEND_ACTION_NOTHING;
        mCount = 30;
        mLastItem = 0;
        mls_nextuid = 0;
        mls_total = 0;
        mls_list_title = null;
        mls_folder_action = 1;
        
        // The two backup objects are kept, so a later failed check can still restore the last good
        // data.
        xml_mls_list = null;
        xml_mls_list_checked = null;
        xml_folder = null;
        
        gcm_c1onPause = false;
        gcm_new_message_f_backup = false;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();

        // settings must exist before readPref, which reads it without a null check.
        initSharedPref(super.getApplicationContext(), MODE_PRIVATE);
        readPref();
        
        // Creates DCIM and DCIM/Camera when storage is mounted and records CAMERA_ROLL_PATH.
        checkDirectoryMounted();
        
        // 14 is the Ice Cream Sandwich API level.
        isOldVersion = android.os.Build.VERSION.SDK_INT < 14;
        
    }

    public Velbetor_UI setVelbetorUI(Activity activity, Context context) {
        // Replaces any previous instance; the fixed 960 and 600 arguments are passed to the
        // Velbetor_UI constructor on every call.
        ui = new Velbetor_UI(activity, context, 960, 600);
        return ui;
    }
    
    public Velbetor_UI getVelbetorUI() {
        return ui;
    }
    
    private void checkDirectoryMounted() {
        // Assigned inside the File constructor argument; afterwards only the camera folder path is
        // kept.
        String DCIM_PATH;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dcim_dir = new File(
                    DCIM_PATH = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            .getAbsolutePath());
            if (!dcim_dir.exists()) dcim_dir.mkdir();
            // camera dir
            File camera_dir = new File(dcim_dir, "Camera");
            if (!camera_dir.exists()) camera_dir.mkdir();
            CAMERA_ROLL_PATH = camera_dir.getAbsolutePath();
        }
    }
    
    private void initSharedPref(Context context, int mode) {
        // onCreate passes MODE_PRIVATE as the mode.
        settings = context.getSharedPreferences("velbetor_mls", mode);
    }
    
    /**
     * Saves rather than restores: it writes the current fields into the velbetor_mls preferences
     * and commits. It also points settings at the file opened through the given context, so later
     * readPref calls read from that one.
     */
    public void restorePref(Context _context) {
        Log.d("login", "mydata will restore");
        settings = _context.getSharedPreferences("velbetor_mls", MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString("username", username);
            edit.putString("passwd", passwd);
            edit.putString("userDomain", userDomain);
            edit.putString("port", port);
            
            edit.putString("username_mls", username_mls);
            // With remember_me_flag off the stored mail password is empty, while passwd_mls in
            // memory keeps its value for the rest of the session.
            edit.putString("passwd_mls", remember_me_flag ? passwd_mls : "");
            edit.putString("userDomain_mls", userDomain_mls);
            edit.putString("port_mls", port_mls);
            
            edit.putLong("installedTime", installedTime);
            edit.putBoolean("firstInstall", firstInstall);
            edit.putInt("loading_count", loading_count);
            edit.putInt("gcm_notification_type", gcm_notification_type);
            edit.putBoolean("sort_flag", sort_flag);
            
            edit.putBoolean("remember_me_flag", remember_me_flag);
            edit.putBoolean("encrypted_connection_flag", encrypted_connection_flag);
            
            // commit writes synchronously; checkInstallTime calls this method just before killing
            // background processes.
            edit.commit();
        }
    }
    
    /**
     * Clears the login in storage only: it empties the statistics login and the mail password,
     * keeps the mail user, domain and port, and saves the encrypted flag as false. The in-memory
     * fields are not changed.
     */
    public void resetPref(Context _context) {
        
        Log.d("login", "mydata will reset");
        settings = _context.getSharedPreferences("velbetor_mls", MODE_PRIVATE);
        if (settings != null) {
            Log.d("login", "mydata real reset");
            SharedPreferences.Editor edit = settings.edit();
            edit.putString("username", "");
            edit.putString("passwd", "");
            edit.putString("userDomain", "");
            edit.putString("port", "");
            
            edit.putString("username_mls", username_mls);
            edit.putString("passwd_mls", "");
            edit.putString("userDomain_mls", userDomain_mls);
            edit.putString("port_mls", port_mls);
            
            edit.putLong("installedTime", installedTime);
            edit.putBoolean("firstInstall", firstInstall);
            edit.putInt("loading_count", loading_count);
            edit.putInt("gcm_notification_type", gcm_notification_type);
            edit.putBoolean("sort_flag", sort_flag);
            
            edit.putBoolean("remember_me_flag", remember_me_flag);
            edit.putBoolean("encrypted_connection_flag", false);
            
            edit.commit();
        }
    }
    
    /**
     * Each default is the field's current value, so a missing key leaves that field unchanged and
     * a fresh install keeps the declared initial values. settings must already be open.
     */
    public void readPref() {
        username = settings.getString("username", username);
        passwd = settings.getString("passwd", passwd);
        userDomain = settings.getString("userDomain", userDomain);
        port = settings.getString("port", port);
        
        username_mls = settings.getString("username_mls", username_mls);
        passwd_mls = settings.getString("passwd_mls", passwd_mls);
        userDomain_mls = settings.getString("userDomain_mls", userDomain_mls);
        port_mls = settings.getString("port_mls", port_mls);
        
        installedTime = settings.getLong("installedTime", installedTime);
        firstInstall = settings.getBoolean("firstInstall", firstInstall);
        loading_count = settings.getInt("loading_count", loading_count);
        gcm_notification_type = settings.getInt("gcm_notification_type",
                gcm_notification_type);
        sort_flag = settings.getBoolean("sort_flag", sort_flag);
        remember_me_flag = settings.getBoolean("remember_me_flag", remember_me_flag);
        encrypted_connection_flag = settings.getBoolean("encrypted_connection_flag",
                encrypted_connection_flag);
        
    }

    /**
     * Requests the overview chart over plain http at userDomain and port, then
     * app_statistics.cgi?q=3 followed by the caller's uri. uri should start with &, and null
     * appends nothing. Statistics calls use username and passwd and always pass false as the last
     * parse argument.
     */
    public void getTopChart(String uri) {
        xml_top_chart = new XML_TOP_CHART();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "q=3")
                .append(uri == null ? "" : uri)
                .toString();
        xml_top_chart.parse(feedurl, username, passwd, null, false);
    }
    
    /**
     * Same URL scheme as getTopChart with a different fixed query; root_tag is handed to parse
     * unchanged.
     */
    public void getUserHistoryList(String uri, String root_tag) {
        xml_user_web_history = new XML_USER_WEB_HISTORY();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=3&sm=5&tt=1")
                .append(uri == null ? "" : uri)
                .toString();
        xml_user_web_history.parse(feedurl, username, passwd, root_tag, false);
    }
    
    /**
     * Same pattern with pt=1 added; each call parses into a new XML_USER_INFO.
     */
    public void getUserInfo(String uri, String root_tag) {
        xml_user_info = new XML_USER_INFO();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=3&sm=5&tt=1&pt=1")
                .append(uri == null ? "" : uri)
                .toString();
        xml_user_info.parse(feedurl, username, passwd, root_tag, false);
    }
    
    /**
     * Same pattern with pt=2; each call parses into a new XML_CLICKS_LIST.
     */
    public void getClicksList(String uri, String root_tag) {
        xml_clicks_list = new XML_CLICKS_LIST();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=3&sm=5&tt=1&pt=2")
                .append(uri == null ? "" : uri)
                .toString();
        xml_clicks_list.parse(feedurl, username, passwd, root_tag, false);
    }
    
    /**
     * Same pattern with pt=3; each call parses into a new XML_CLICKS_CHART_INFO.
     */
    public void getClicksTimeChart(String uri, String root_tag) {
        xml_clicks_chart_info = new XML_CLICKS_CHART_INFO();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=3&sm=5&tt=1&pt=3")
                .append(uri == null ? "" : uri)
                .toString();
        xml_clicks_chart_info.parse(feedurl, username, passwd, root_tag,
                false);
    }

    /**
     * Checks that a parsed list is consistent: uid's length is the row count, and name, subject,
     * date, attachment, size, priority, unread, preview_content, timezoon and date_time must each
     * have that many entries. Returns false at the first mismatch or on a NullPointerException,
     * leaving error_string_list at the last step reached.
     */
    public boolean check_xml_mls_list_data_right(XML_MLS_LIST source){
    	boolean result = false;
    	try{
	    	error_string_list = "0";
	    	int element_number = source.uid.getLength();
	    	int int_tmp = -1;
	    	
	    	// These reads only touch entry 0 of each header field; if one throws
	    	// NullPointerException the catch below turns it into false, and the marker shows which
	    	// field it was.
	    	error_string_list = "1, " + source.result.getData(0);
	    	error_string_list = "2, " + source.command_type.getData(0);
	    	error_string_list = "3, " + source.mailbox.getData(0);
	    	error_string_list = "4, " + source.total.getData(0);
	    	error_string_list = "5, " + source.recent.getData(0);	    	
	    	error_string_list = "6, " + source.unseen.getData(0);
	    	error_string_list = "7, " + source.nextuid.getData(0);
	    	error_string_list = "8, " + source.modseq.getData(0);
	    	error_string_list = "9, " + source.isFrom;
	    	
	    	int_tmp = source.name.getLength();
	    	error_string_list = "11, " + int_tmp;
	    	// Example: 30 uids but 29 names set the marker to "12, 29" and return false, and the
	    	// caller then restores the backup.
	    	if(int_tmp != element_number){
	    		error_string_list = "12, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.subject.getLength();
	    	error_string_list = "23, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "24, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.date.getLength();
	    	error_string_list = "26, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "27, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.attachment.getLength();
	    	error_string_list = "29, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "30, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.size.getLength();
	    	error_string_list = "32, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "33, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.priority.getLength();
	    	error_string_list = "35, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "36, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.unread.getLength();
	    	error_string_list = "38, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "39, " + int_tmp;
	    		return false;
	    	}else;
	    	
	    	int_tmp = source.preview_content.getLength();
	    	error_string_list = "47, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "48, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.timezoon.getLength();
	    	error_string_list = "50, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "51, " + int_tmp;
	    		return false;
	    	}else;
	    	int_tmp = source.date_time.getLength();
	    	error_string_list = "53, " + int_tmp;
	    	if(int_tmp != element_number){
	    		error_string_list = "54, " + int_tmp;
	    		return false;
	    	}else;
	    	// Reached only when every checked column has exactly as many entries as uid, including
	    	// the case of zero mails everywhere.
	    	result = true;
    	}catch (NullPointerException e) {
		}
    	
    	return result;
    }
    
    /**
     * action 0 copies xml_mls_list into xml_mls_list_backup; any other value replaces xml_mls_list
     * with a copy of the backup. Each direction is skipped when its source is null, and clone_to
     * builds new objects, so later parses do not alter the saved copy.
     */
    public void backup_or_restore_xml_mls_list_to_xml_mls_list_backup(int action /*0 is copy, anything is to restore*/){
    	if(!(action == 0)){//restore
    		if(xml_mls_list_backup != null){
    			xml_mls_list = xml_mls_list_backup.clone_to(xml_mls_list_backup);
    		}else;
    	}else{
    		if(xml_mls_list != null){
    			xml_mls_list_backup = xml_mls_list.clone_to(xml_mls_list);
    		}else;
    	}
    }
    
    /**
     * Same contract for folders but without null checks: action 0 needs xml_folder to be set, and
     * a restore needs xml_folder_backup, which starts as an empty parser. getMlsFolder makes a
     * backup only when xml_folder is not null.
     */
    public void backup_or_restore_xml_folder_to_xml_folder_backup(int action /*0 is copy, anything is to restore*/){
    	if(!(action == 0)){//restore
    		xml_folder = xml_folder_backup.clone_to(xml_folder_backup);
    	}else{
    		xml_folder_backup = xml_folder.clone_to(xml_folder);
    	}
    }
    
    /**
     * Loads one page of the current box into xml_mls_list; uri carries paging and box, such as
     * &se=1&ee=30&mbox=INBOX, and the search condition and sort order are added here. After
     * parsing it trims search results, checks the columns and restores the backup on failure, then
     * refreshes folders when asked and the reply's result is 0.
     */
    public void getMlsList(String uri, boolean test, boolean get_xmlfolder_or_not) {
        
        // for TEST AP
        String feedurl = null;
        
        // The first call creates the parser; later calls first save a backup so a failed check can
        // bring back the previous page. During a search the parser is replaced by a new one;
        // otherwise the existing object is parsed into again.
        if (xml_mls_list == null) {
			xml_mls_list = new XML_MLS_LIST();
		} else {
            backup_or_restore_xml_mls_list_to_xml_mls_list_backup(0);
			if (doSearch_f) {
				xml_mls_list.clear();
				xml_mls_list = null;
				xml_mls_list = new XML_MLS_LIST();
			} else;
        }
        // for test
        if (test) {
            // The test branch builds the URL by hand against a fixed host over plain http instead
            // of using MLS_URL_PATTERN.
            feedurl = new StringBuilder().append("http://172.19.100.0:").append(port_mls)
                    .append("/webmail-cgi/APPwebMail?").append("q=").append(2).append("&user=")
                    .append(username_mls)
                    .append("&pass=")
                    .append(passwd_mls)
                    .append(uri == null ? "" : uri).append("&ss=").append(MLS_searchCondition)
                    .append("&sort=").append(sort_flag == true ? "DATE_DESC" : "DATE_ASC")
                    .toString();
        } else {
            // MLS_URL_PATTERN has the form ...APPwebMail?q=%d&%s%s, so 2 is the list command, the
            // second argument is the login and the third is uri plus &ss= and &sort=. With uri
            // &se=1&ee=30, an empty search and sort_flag true, the tail reads
            // &se=1&ee=30&ss=&sort=DATE_DESC.
            feedurl = String.format(MLS_URL_PATTERN, 2, "user="
                    + username_mls + "&pass=" + passwd_mls,
                    new StringBuilder().append(uri == null ? "" : uri)
                            .append("&ss=")
                            .append(MLS_searchCondition)
                            .append("&sort=")
                            .append(sort_flag == true ? "DATE_DESC" : "DATE_ASC")
                            .toString());
        }
            
        xml_mls_list.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        // When searching and the server total exceeds MLS_ee, the last row is removed and total is
        // written back, because mls_list_delete_Data lowers it by one. Example: total 45 and
        // MLS_ee 30 remove the last row and leave total at 45.
        if(doSearch_f && xml_mls_list.total.getData(0) > MLS_ee){
        	int last_count = xml_mls_list.total.getData(0);
        	mls_list_delete_Data(xml_mls_list.uid.getLength() - 1);
        	xml_mls_list.total.updateData(0, last_count);
        }else;
        
        if(!check_xml_mls_list_data_right(xml_mls_list)){
        	String error_str = "getMlsList error_string_list= " + error_string_list + ", please call dev";
        	Log.e("error", error_str);
        	backup_or_restore_xml_mls_list_to_xml_mls_list_backup(1);
        }else;
        
        // Folder counts are refreshed only for result 0; getMlsFolder itself also requires the
        // list request to have returned HTTP 200.
        if (get_xmlfolder_or_not && xml_mls_list.getresult() == 0) {
            // folder list update
            getMlsFolder(null);
        }
    }

    /**
     * Asks the server for a single mail and reports whether its nextuid differs from the one
     * recorded by the last full list load. For the special boxes it also sets MLS_MTYPE and, when
     * get_date_or_not is true, sets MLS_Mdate to today. It parses into xml_mls_list_checked,
     * leaving xml_mls_list alone, then refreshes folder counts. MLS_mbox must not be null.
     */
    public boolean getMlsListCheckNewLetter(boolean get_date_or_not) {
        boolean IsHaveNewLetter = false;
        String feedurl = "";
        if (MLS_mbox.equals(MLS_TRASH_BOX) || MLS_mbox.equals(MLS_VIRUS_BOX) || MLS_mbox.equals(MLS_DATABASEISARCHIVE)) {
            // Picks the short name sent as mtype for the long box name in MLS_mbox.
            if (MLS_mbox.equals(MLS_TRASH_BOX)) {
                MLS_mbox = MLS_TRASH_BOX;
                MLS_MTYPE = MLS_TRASH_BOX2;
            }else if (MLS_mbox.equals(MLS_VIRUS_BOX)) {
                MLS_mbox = MLS_VIRUS_BOX;
                MLS_MTYPE = MLS_VIRUS_BOX2;
            }else if (MLS_mbox.equals(MLS_DATABASEISARCHIVE)) {
                MLS_mbox = MLS_DATABASEISARCHIVE;
                MLS_MTYPE = MLS_DATABASEISARCHIVE2;
            }
            
            if (get_date_or_not) {
            	// Today's date as yyyyMMdd, used both in mbox and as mdate.
            	MLS_Mdate  = new SimpleDateFormat("yyyyMMdd") .format(new Date(System.currentTimeMillis()));
            }else;
            // se and ee are equal, so one position is requested: 1 under DATE_DESC and mls_total
            // under DATE_ASC, the last-dated mail in both orders. For the spam box inbound, mbox
            // becomes databaseIsSpam_inbound_ followed by the yyyyMMdd date, mtype is spam, and ss
            // is a pair of literal double quotes.
            feedurl = String.format(
                    MLS_URL_PATTERN,
                    2,
                    "user=" + username_mls + "&pass=" + passwd_mls,
                    new StringBuilder().append("&se=").append(sort_flag ? 1 : mls_total)
                            .append("&ee=").append(sort_flag ? 1 : mls_total).append("&mbox=")
                            .append(MLS_mbox).append("_")
                            .append(MLS_IsInbound ? "inbound" : "outbound").append("_")
                            .append(MLS_Mdate)
                            .append("&mtype=").append(MLS_MTYPE).append("&mdir=")
                            .append(MLS_IsInbound ? "inbound" : "outbound").append("&mdate=")
                            .append(MLS_Mdate).append("&ss=").append("\"\"").toString());
        } else {
        	// Without a pattern feedurl stays empty and the block below is skipped, so the method
        	// returns false.
        	if (MLS_URL_PATTERN != null) {
	            feedurl = String.format(
	                    MLS_URL_PATTERN,
	                    2,
	                    "user=" + username_mls + "&pass=" + passwd_mls,
	                    new StringBuilder().append("&se=").append(sort_flag ? 1 : mls_total)
	                            .append("&ee=").append(sort_flag ? 1 : mls_total)
	                            .append("&mbox=").append(MLS_mbox)
	                            .toString());
        	}else;
        }
        if (MLS_URL_PATTERN != null) {
        	xml_mls_list_checked = new XML_MLS_LIST();
        	// These locals copy the fields before parsing because XML_MLS_LIST.start writes
        	// mls_nextuid and mls_total on this object while reading the reply; comparing with the
        	// fields afterwards would compare the reply with itself.
        	int mls_nextuid = this.mls_nextuid;
        	int mls_total = this.mls_total;
        	
        	xml_mls_list_checked.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        	// A nextuid different from the saved one is taken as new mail.
        	if (xml_mls_list_checked.nextuid.getData(0) != mls_nextuid) {
        		IsHaveNewLetter = true;
        	}else;
        	getMlsFolder(null);
        }else;
        return IsHaveNewLetter;
    }

    /**
     * Accepts a folder reply only when it has at least one name, the first result is 0 or 200, and
     * total, recent and unseen each have as many entries as name. An empty name column sets the
     * marker to "-1" and returns false; a NullPointerException while reading also gives false.
     */
    public boolean check_xml_folder_data_right(XML_FOLDER source){
    	boolean result = false;
    	int element_count;
    	int iii = 0;
    	int int_tmp = -1;
    	try{
	    	element_count = source.name.getLength();
	    	if(element_count == 0){
	    		error_string_folder = "-1";
	    	}else{
	    	
	    	
	    	error_string_folder = "0";
	    	int_tmp = source.result.getData(0);
	    	// For a result of 401 the marker becomes "0401,  this value must be not 0 or 200",
	    	// because the number is appended to the "0" written just before.
	    	if(int_tmp != 0 && int_tmp != 200){
	    		error_string_folder += int_tmp + ",  this value must be not 0 or 200";
	    		return false;
	    	}else;
	    	error_string_folder = "1";
	    	source.command_type.getData(0);
	    	error_string_folder = "2";
	    	source.name.getData(0);
	    	error_string_folder = "3";
	    	if(element_count != source.total.getLength()){
	    		error_string_folder = "4";
	    		return false;
	    	}else;
	    	for(iii=0; iii<element_count; iii++){
	    		error_string_folder = "5";
	    		source.total.getData(0);
	    	}
	    	error_string_folder = "6";
	    	if(element_count != source.recent.getLength()){
	    		error_string_folder = "7";
	    		return false;
	    	}else;
	    	for(iii=0; iii<element_count; iii++){
	    		error_string_folder = "8";
	    		source.recent.getData(0);
	    	}
	    	error_string_folder = "9";
	    	if(element_count != source.unseen.getLength()){
	    		error_string_folder = "10";
	    		return false;
	    	}else;
	    	for(iii=0; iii<element_count; iii++){
	    		error_string_folder = "11";
	    		source.unseen.getData(0);
	    	}
	    	result = true;
	    	
	    	}
    	}catch (NullPointerException e) {
    	}
    	
    	return result;
    }
    
    /**
     * Refreshes folder counts with command q=8, only while xml_mls_list exists and its last
     * request returned HTTP 200. It backs up the current xml_folder, parses into a new object,
     * restores the backup when the new reply fails check_xml_folder_data_right, and finally runs
     * checkData on whichever object ends up in xml_folder.
     */
    public void getMlsFolder(String uri) {
    	
    	String error_str = "";
    	
        if (xml_mls_list != null && xml_mls_list.getHttpResult() == 200) {
            if (xml_folder != null) {
                backup_or_restore_xml_folder_to_xml_folder_backup(0);
            }else;
            
            XML_FOLDER folder = new XML_FOLDER();
            String feedurl = String.format(MLS_URL_PATTERN,
                    8, "user=" + username_mls + "&pass="
                            + passwd_mls, uri == null ? "" : uri);

            folder.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
            // The new parser is installed before the check so the check reads it; a failed check
            // then swaps the backup back in.
            xml_folder = folder;
            
            if(!check_xml_folder_data_right(xml_folder)){
            	error_str += "getMlsFolder error_string_folder= " + error_string_folder + ", please call dev";
            	Log.e("error", error_str);
            	backup_or_restore_xml_folder_to_xml_folder_backup(1);
            }else;
            
            // Runs on a restored copy as well; clone_to copies names, so defaults added on an
            // earlier pass are found and not added again.
            xml_folder.checkData();
        }else;
    }

    /**
     * Sends the delete command q=5; uri is appended after the login, and a null uri appends
     * nothing. Folder counts refresh only when requested.
     */
    public void delMlsmail(String uri, boolean get_xmlfolder_or_not) {
        xml_mls_delete = new XML_MLS_DELETE();
        String feedurl = String.format(MLS_URL_PATTERN, 5, "user="
                + username_mls + "&pass=" + passwd_mls, uri == null ? "" : uri);
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        if (get_xmlfolder_or_not) {
            getMlsFolder(null);
        }else;
    }

    /**
     * Sends mail with command q=4 and always refreshes folders afterwards. uri goes to
     * String.format as is, so a null uri puts the text null into the request. Returns the HTTP
     * status of the send request, not of the folder refresh.
     */
    public int mls_sendMail(String uri) {
        xml_mls_delete = new XML_MLS_DELETE();
        String feedurl = String.format(MLS_URL_PATTERN, 4, "user="
                + username_mls + "&pass=" + passwd_mls, uri);
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        getMlsFolder(null);
        return xml_mls_delete.getHttpResult();
    }
 
    /**
     * Empties the trash with command q=10 on mail-trash, then refreshes folders.
     */
    public void clearupMlsmail() {
        xml_mls_delete = new XML_MLS_DELETE();
        
        String feedurl = String.format(MLS_URL_PATTERN, 10, "user="
                + username_mls + "&pass=" + passwd_mls, "&mbox=mail-trash");
        
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        getMlsFolder(null);
    }
    
    /**
     * Removes row position from every per-mail column of xml_mls_list and lowers total by one.
     * position must be a valid row; mls_total on MyData is not changed here.
     */
    public void mls_list_delete_Data(int position)
    {
    	xml_mls_list.uid.delData(position);
        xml_mls_list.name.delData(position);
        xml_mls_list.toNameArray.delData(position);
        xml_mls_list.email.delData(position);
        xml_mls_list.subject.delData(position);
        xml_mls_list.date.delData(position);
        xml_mls_list.attachment.delData(position);
        xml_mls_list.size.delData(position);
        xml_mls_list.priority.delData(position);
        xml_mls_list.unread.delData(position);
        xml_mls_list.replied.delData(position);
        xml_mls_list.forwarded.delData(position);
        xml_mls_list.preview_content.delData(position);
        xml_mls_list.timezoon.delData(position);
        xml_mls_list.date_time.delData(position);
        xml_mls_list.date_delay_time.delData(position);
        xml_mls_list.recvdate.delData(position);
        xml_mls_list.total.updateData(0, xml_mls_list.total.getData(0) - 1);
    }
    
    /**
     * Loads a page of the spam, virus or archive box named by MLS_mbox, using its short name in
     * mbox joined with direction and date by underscores, such as spam_inbound_ followed by
     * yyyyMMdd. MLS_mbox must be set. No backup is made first, so a failed check restores whatever
     * backup an earlier call left.
     */
    public int mls_get_spam_virus_archive_mail_list() {
        if (xml_mls_list == null) {
			xml_mls_list = new XML_MLS_LIST();
		}else;
        String mbox = MLS_mbox;
        if (mbox.equals(MLS_TRASH_BOX)) {
            mbox = MLS_TRASH_BOX2;
        }else if (mbox.equals(MLS_VIRUS_BOX)) {
            mbox = MLS_VIRUS_BOX2;
        }else if (mbox.equals(MLS_DATABASEISARCHIVE)) {
            mbox = MLS_DATABASEISARCHIVE2;
        }else;
        String feedurl = String.format(
                MLS_URL_PATTERN, 
                2,
                "user="+ username_mls + "&pass="+ passwd_mls,
                new StringBuilder().append("&se=").append(MLS_se)
                        .append("&ee=").append(MLS_ee)
                        .append("&mbox=").append(mbox).append("_")
                        .append(MLS_IsInbound ? "inbound" : "outbound").append("_")
                        .append(MLS_Mdate)
                        .append("&mtype=").append(MLS_MTYPE).append("&mdir=")
                        .append(MLS_IsInbound ? "inbound" : "outbound").append("&mdate=")
                        .append(MLS_Mdate).append("&ss=").append(MLS_searchCondition).toString());
        
        xml_mls_list.parse(feedurl, username_mls, passwd_mls, "", encrypted_connection_flag);
        if(!check_xml_mls_list_data_right(xml_mls_list)){
        	String error_str = "getMlsList error_string_list= " + error_string_list;
        	Log.e("error", error_str);
        	backup_or_restore_xml_mls_list_to_xml_mls_list_backup(1);
        }else;
        
        getMlsFolder(null);
        
        // Returns the HTTP status of the list request; getMlsFolder has already run and acted only
        // when that status was 200.
        return xml_mls_list.getHttpResult();
    }
    
    /**
     * Moves mail out of the spam, virus or archive box with command q=12, using the current
     * MLS_MTYPE, MLS_Mdate and direction; uri is appended after mdir. Folder counts refresh only
     * when requested, and the send status is returned.
     */
    public int mls_retrieve_spam_virus_archive(String uri, boolean get_xmlfolder_or_not) {
        xml_mls_delete = new XML_MLS_DELETE();
        String feedurl = String.format(MLS_URL_PATTERN, 12,
                "user=" + username_mls + "&pass=" + passwd_mls,
                new StringBuilder().append("&mtype=")
                        .append(MLS_MTYPE).append("&mdate=").append(MLS_Mdate)
                        .append("&mdir=")
                        .append(MLS_IsInbound ? "inbound" : "outbound")
                        .append(uri == null ? "" : uri).toString());
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        if (get_xmlfolder_or_not) {
            getMlsFolder(null);
        }else;
        return xml_mls_delete.getHttpResult();
    }
    
    /**
     * Schedules delayed reading with command q=14 for the UIDs in uid at the given date and hour
     * in the current box. tz is the raw offset in hours times 100, cut to an int: +8 h gives 800,
     * -3 h gives -300, and +5:30 gives 550 because minutes are kept as a fraction of an hour.
     */
    public int mls_delayRead(String uid, int year, int months, int day, int hours, boolean get_xmlfolder_or_not) {
        xml_mls_delete = new XML_MLS_DELETE();
        float timezone = TimeZone.getDefault().getRawOffset() * 1.0f / (1000 * 60 * 60) * 100;
        String feedurl = String.format(MLS_URL_PATTERN, 
                14,
                "user=" + username_mls + "&pass=" + passwd_mls,
                "&mbox="+
                MLS_mbox + "&uid_list=" + uid + "&delayYY=" + year + "&delayMM=" + months
                        + "&delayDD=" + day + "&delayHH=" + hours + "&tz=" + (int) timezone);
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        if (get_xmlfolder_or_not) {
            getMlsFolder(null);
        }else;
        return xml_mls_delete.getHttpResult();
    }
    
    
    /**
     * Same command q=14 with immediately=1 on the delay-read folder, releasing the given UIDs at
     * once; returns the HTTP status.
     */
    public int mls_delayRead_immediately(String uid, boolean get_xmlfolder_or_not) {
        xml_mls_delete = new XML_MLS_DELETE();
        String feedurl = String.format(MLS_URL_PATTERN, 
                14,
                "user=" + username_mls + "&pass=" + passwd_mls,
                "&mbox=" + MLS_DELAY_READ  + "&immediately=1" + "&uid_list=" + uid);
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        if (get_xmlfolder_or_not) {
            getMlsFolder(null);
        }else;
        return xml_mls_delete.getHttpResult();
    }
    
    /**
     * Same as the delay-read version but on the delay-send folder.
     */
    public int mls_delaySend_immediately(String uid, boolean get_xmlfolder_or_not) {
        xml_mls_delete = new XML_MLS_DELETE();
        String feedurl = String.format(MLS_URL_PATTERN, 
                14,
                "user=" + username_mls + "&pass=" + passwd_mls,
                "&mbox=" + MLS_DELAY_SEND  + "&immediately=1" + "&uid_list=" + uid);
        xml_mls_delete.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
        if (get_xmlfolder_or_not) {
            getMlsFolder(null);
        }else;
        return xml_mls_delete.getHttpResult();
    }
    
    /**
     * Decodes with commons-codec and builds the string in the platform default charset; a null src
     * throws NullPointerException. Used for names, subjects and previews in XML_MLS_LIST and for
     * folder names in XML_FOLDER.
     */
    public String decodeBase64(String src) {
        return new String(Base64.decodeBase64(src.getBytes()));
    }
    
    /**
     * IM requests use the statistics URL scheme with sv=4; this one fetches the conversation list
     * into a new parser.
     */
    public void getIMDialogList(String uri, String root_tag) {
        xml_im_dialog_list = new XML_IM_DIALOG_LIST();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=4&sm=9&tt=1&pt=2")
                .append(uri == null ? "" : uri)
                .toString();
        xml_im_dialog_list.parse(feedurl, username, passwd, root_tag, false);
    }
    
    /**
     * Same scheme with pt=3 for the IM chart.
     */
    public void getIMChartInfo(String uri, String root_tag) {
        xml_im_chart_info = new XML_IM_CHART_INFO();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=4&sm=9&tt=1&pt=3")
                .append(uri == null ? "" : uri)
                .toString();
        xml_im_chart_info.parse(feedurl, username, passwd, root_tag, false);
    }

    /**
     * Same scheme with sv=4&sm=5 for a single conversation; the caller's uri picks which one.
     */
    public void getIMDialogDetail(String uri, String root_tag) {
        xml_im_dialog_detail = new XML_IM_DIALOG_DETAIL();
        String feedurl = new StringBuilder()
                .append("http://")
                .append(userDomain)
                .append(":")
                .append(port)
                .append("/cgi-bin/app_statistics.cgi?"
                        + "sv=4&sm=5")
                .append(uri == null ? "" : uri)
                .toString();
        xml_im_dialog_detail.parse(feedurl, username, passwd, root_tag, false);
    }
    
    /**
     * Latest parsed replies, one field per request type. Each fetch method replaces or refills its
     * field, so screens read the result from here after the call returns.
     */
    public XML_TOP_CHART xml_top_chart                                     = null;
    public XML_USER_INFO xml_user_info                                     = null;
    public XML_USER_WEB_HISTORY xml_user_web_history;
    public XML_CLICKS_LIST                xml_clicks_list; 
    public XML_CLICKS_CHART_INFO          xml_clicks_chart_info;
    public XML_IM_DIALOG_LIST             xml_im_dialog_list;
    public XML_IM_CHART_INFO              xml_im_chart_info;
    /**
     * xml_folder starts as an empty parser but initMLSVar sets it to null. The two backups start
     * as empty parsers and are only ever replaced by clones, so a restore always finds an object.
     */
    public XML_FOLDER xml_folder                                           = new XML_FOLDER();
    public XML_FOLDER xml_folder_backup                                    = new XML_FOLDER();
    public XML_MLS_LIST xml_mls_list_backup                                = new XML_MLS_LIST();
    /**
     * Starts null so the first getMlsList creates it, and goMLS's mail-list step loads only while
     * it is null.
     */
    public XML_MLS_LIST xml_mls_list                                       = null;
    /**
     * Separate from xml_mls_list so the new-mail check does not overwrite the page on screen.
     */
    public XML_MLS_LIST xml_mls_list_checked                               = new XML_MLS_LIST();
    public XML_MLS_DELETE                 xml_mls_delete;
    public XML_MLS_CONTENT 				  xml_mls_content;
    public XML_IM_DIALOG_DETAIL 		  xml_im_dialog_detail;
    public XML_LOGIN xml_login                                             = null;
    
    /**
     * overridePendingTransition applies to the transition just started or finished, so it is
     * called right after startActivity or finish, as goMLS's callBack does.
     */
    public void setChangeEffects(Activity activity, int type)
    {
    	if(type == MyData.ACTIVITY_EFFECTS_BACK)
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		else if(type == MyData.ACTIVITY_EFFECTS_NEXT)
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		else if(type == MyData.ACTIVITY_EFFECTS_ROTATE)
			activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
		else if(type == MyData.ACTIVITY_EFFECTS_ZOOM)
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		else
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);	// FADE IN
    }
    
    
    /**
     * Returns the device's UTC offset as digits with a leading plus removed, for example 0800 for
     * UTC+8 and -0500 for UTC-5. The formatter uses the default time zone; the GMT Calendar only
     * supplies the current instant.
     */
    public String getTimeZoneOffset() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String localTime = date.format(currentLocalTime);
        
        if (localTime.startsWith("+")) {
            localTime = localTime.substring(1);
        }
        
        return localTime;
    }
    
    /**
     * Returns the versionName of this package.
     */
    public String getPackageVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkInfo = null;
        try {
            pkInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkInfo.versionName;
    }
    
    /**
     * Takes the modification time of the classes.dex entry inside the installed APK as the build
     * date, formatted yyyy/MM/dd. Returns null when the package or the file cannot be read.
     */
    public String getPackageBuildDate(Context context) {
        String date_str = null;
        try {
            final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    getPackageName(), 0);
            final ZipFile zf = new ZipFile(ai.sourceDir);
            final ZipEntry ze = zf.getEntry("classes.dex");
            final long time = ze.getTime();
            date_str = new SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(time));
            zf.close();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return date_str;
    }
    
    /**
     * Formats time with time_format2 and compares it with now in the same format. If they match,
     * which for a day-only format means the same day, or the current box is spam, virus or
     * archive, it formats with time_format1 instead. A leading hour of 24 or more, as a kk pattern
     * gives, is lowered by 24, so 24:10 becomes 00:10; time_format1 must then begin with two
     * digits, or Integer.valueOf throws.
     */
    public String get_time_in_format(long time, String time_format1, String time_format2) {
        Date date_tmp = null;
        date_tmp = new java.util.Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(time_format2);
        String return_time = sdf.format(date_tmp);
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat sdf2 = new SimpleDateFormat(time_format2);
        String now_time = sdf2.format(date);
        
        if (return_time.equals(now_time) || (MLS_mbox != null && (MLS_mbox.equals(MLS_TRASH_BOX)
                || MLS_mbox.equals(MLS_VIRUS_BOX) || MLS_mbox.equals(MLS_DATABASEISARCHIVE)))) {
            SimpleDateFormat sdf3 = new SimpleDateFormat(time_format1);
            return_time = sdf3.format(date_tmp);
            
            int tmp = Integer.valueOf((return_time.substring(0, 2)));
            if (tmp >= 24) {
                tmp -= 24;
                String tmp2 = return_time.substring(2, return_time.length());
                return_time = String.format("%02d", tmp) + tmp2;
            }
        }
        return return_time;
    }
    
    // choose MLS
    public void goMLS(Context context) {
        // Opens the screen chosen by MLS_Step through a loader; isFirstClick blocks repeat calls
        // until the loader reports status 4.
        if (isFirstClick) {
            isFirstClick = false;
            // Local LoadUrl subclass: callLoading does the network work and returns 200 on
            // success, callBack starts the next activity, and callStatus re-arms isFirstClick. The
            // uri given to the constructor is read back in callLoading as feedUrl.
            class loadUrl_switch extends LoadUrl {
                public loadUrl_switch(Context context, String uri) {
                    super(context, uri, true, PROGRESS_DIALOG_MESSAGE_TEXTSIZE);
                }
                
                @Override
                public int callLoading() {
                    int result = 0;
                    
                    // Only the mail-list step does network work, and only while xml_mls_list is
                    // null; every other listed step returns 200 at once, and unknown steps return
                    // 0.
                    switch (MLS_Step) {
                    case 0:
                    case C0_ACTIVITY:
                        result = 200;
                        break;
                    // mail list
                    case C1_ACTIVITY: {
                        if (xml_mls_list == null) {
							getMlsList(feedUrl, false, true);
							// Both the list and the folder reply need HTTP 200 and result 0. Any
							// failure is turned into 401 locally, and since that is not 200,
							// result stays 0; a list with HTTP 200 but result 3 makes callLoading
							// return 0.
							int result_mls_list = xml_mls_list.getHttpResult(), result_folder = xml_folder
									.getHttpResult();
							if (result_mls_list != 200 || xml_mls_list.result.getData(0) != 0)
								result_mls_list = 401;
							if (result_folder != 200 || xml_folder.result.getData(0) != 0)
								result_folder = 401;
							if (result_mls_list == 200 && result_folder == 200)
								result = 200;
						} else
                            result = 200;
                    }
                        break;
                    case C2_ACTIVITY:
                        result = 200;
                        break;
                    default:
                        break;
                    }
                    return result;
                }
                
                @Override
                public void callBack() {
                    Intent intent = new Intent();
                    switch (MLS_Step) {
                    case 0:
                    case C0_ACTIVITY: {
                        intent.setClass(oContext, C0_Login_Mls_Activity.class);
                        break;
                    }
                    // mail list
                    case C1_ACTIVITY: {
                        intent.setClass(oContext, C1_Mail_List_Activity.class);
                        break;
                    }
                    case C2_ACTIVITY: {
                        intent.setClass(oContext, C2_Mail_List_Detail_Activity.class);
                        break;
                    }
                    default: {
                        break;
                    }
                    }
                    // startActivity is called on the Application, not on an activity, which on
                    // Android requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ((Activity) oContext).finish();
                    // The zoom transition is set after finish so it covers leaving oContext, which
                    // must be an Activity for the casts here.
                    setChangeEffects((Activity)oContext, MyData.ACTIVITY_EFFECTS_ZOOM);
                }
                
                @Override
                public void callStatus(int status) {
                    // Only status 4 re-arms goMLS; other statuses leave isFirstClick false.
                    if (status == 4) {
                        isFirstClick = true;
                    }
                }
            }
            
            // The mail-list step passes paging and box in uri, for example &se=1&ee=30&mbox=INBOX;
            // with no box only the paging is sent. Values not listed start no loader.
            switch (MLS_Step) {
            case 0:
            case C0_ACTIVITY: {
                new loadUrl_switch(context, null);
                break;
            }
            // mail list
            case C1_ACTIVITY: {
                if (MLS_mbox != null)
                    new loadUrl_switch(context, "&se=" + MLS_se + "&ee=" + MLS_ee + "&mbox=" + MLS_mbox);
                else
                    new loadUrl_switch(context, "&se=" + MLS_se + "&ee=" + MLS_ee);
                break;
            }
            case C2_ACTIVITY: {
                new loadUrl_switch(context, null);
                break;
            }
            default: {
                break;
            }
            }
        }else;
    }
    
    /**
     * 檢查網路是否連線 <br>
     * 需設置 <code>android.permission.ACCESS_NETWORK_STATE</code>
     * 
     * @param context
     *            for 取得 系統服務
     * @return 若有連網為 true ; otherwise false
     */
    public static final boolean checkNetwork(Context context) {
        // Reports a usable network: there must be an active network and the background-data
        // setting must be on. It then returns isConnected for Wi-Fi, for mobile data when not
        // roaming, and for Ethernet on API levels above 8; any other type, roaming mobile data or
        // no active network gives false.
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && mConnectivity.getBackgroundDataSetting()) {
            final int netType = info.getType();
            // WIFI
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return info.isConnected();
            }
            // mobile network
            else if (netType == ConnectivityManager.TYPE_MOBILE && !info.isRoaming()) {
                return info.isConnected();
            }else if(Build.VERSION.SDK_INT>8 && netType == ConnectivityManager.TYPE_ETHERNET){
            	return info.isConnected();
            }
        }
        return false;
    }
    
    /**
     * Formats MLS_URL_PATTERN with command q=1 and an empty token and passes it with false to
     * MyGCM.setRegistered, only while GCM_Switch is on. MLS_URL_PATTERN must be set, or
     * String.format throws NullPointerException.
     */
    public void LogoutAction(Context context) {
        if (GCM_Switch)
            MyGCM.setRegistered(context, String.format(MyData.this.MLS_URL_PATTERN, 1,
                    "user=" + username_mls + "&pass=" + passwd_mls, "&os_type=1"
                    		+ "&MULTI_LANG=" + Unity.getSystemLang()  + "&token="), false);
    }
    
    // 安裝時間變更時儲存設定並重啟 app
    public void checkInstallTime(Activity activity, Context context) {
        // Compares the APK file's modification time with the stored installedTime. When the stored
        // value is 0 it only records the new time in memory; a different time saves all
        // preferences through restorePref, then asks ActivityManager to kill this package's
        // background processes, using restartPackage at API 8 and below.
        try {
            long bakTime = installedTime;
            Log.d("appdata", "bakTime = " + bakTime);
            
            String app = context.getPackageManager()
                    .getApplicationInfo(this.getApplicationInfo().packageName, 0).sourceDir;
            // installedTime takes the new value in every case, so the next restorePref stores it.
            installedTime = new File(app).lastModified();
            Log.d("appdata", "installedTime = " + installedTime);
            if (bakTime != 0) {
                if (bakTime != installedTime) {
                    Log.d("appdata", "app restart");
                    // save data
                    restorePref(this);
                    // restart app
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT > 8) {
                        manager.killBackgroundProcesses(this.getApplicationInfo().packageName);
                    } else {
                        manager.restartPackage(this.getApplicationInfo().packageName);
                    }
                }else{
                	Log.d("appdata", "install time is same");
                }
            } else {
                Log.d("appdata", "first install app");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns local time as y/M/d HH:mm: month and day are not padded, so month 5 day 6 shows 5/6,
     * while hour and minute are, so 9:07 shows 09:07. The month is Calendar.MONTH plus 1 because
     * Calendar counts months from 0.
     */
    public String get_now_time() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(calendar.HOUR_OF_DAY);
        if (hour == 24)
            hour = 0;
        int minute = calendar.get(Calendar.MINUTE);
        String tmp_hour = (hour < 10 ? "0" : "") + hour;
        String tmp_minute = (minute < 10 ? "0" : "") + minute;
        return year + "/" + month + "/" + day + " " + tmp_hour + ":" + tmp_minute;
    }

    /**
     * A null external cache directory gives the text null/.
     */
    public String getcachepath(){
            return getApplicationContext().getExternalCacheDir() + "/";
    }

    /**
     * Language and country joined by a hyphen, such as en-US; a locale with no country gives en-.
     */
    public String getLocaleLanguage() {
        Locale l = Locale.getDefault();
        return String.format("%s-%s", l.getLanguage(), l.getCountry());
    }

    /**
     * True on API 14 and above except for one device model, matched ignoring case.
     */
    public static boolean isRotatedCamera() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                !Build.MODEL.equalsIgnoreCase("GT-I8190N");
    }

	/**
	 * Adjusts cached folder counts after mails move from source_dir to dest_dir, without asking
	 * the server. Each UID in uid_stack, read from index 0 and so in push order, is matched to its
	 * row in xml_mls_list; the source folder's total drops, and unseen too for unread mail, while
	 * the destination's rise. The stack ends up empty; a null or empty source_dir leaves it
	 * untouched. xml_mls_list, xml_folder and MLS_mbox must be set.
	 */
	public void maintain_xml_mls_list_to_xml_folder(String source_dir, String dest_dir, Stack<Integer> uid_stack) {
    	int tmp_uid1;
    	int tmp_uid2;
    	if (source_dir != null && !source_dir.equals("")) {
		    while (uid_stack != null && !uid_stack.isEmpty()) {
		    	tmp_uid1 = uid_stack.get(0);
		        for (int iii = 0; iii < xml_mls_list.uid.getLength(); iii++) {
		        	tmp_uid2 = xml_mls_list.uid.getData(iii);
		        	if (tmp_uid1 == tmp_uid2) {
		        		for (int jjj = 0; jjj < xml_folder.name.getLength(); jjj++) {
		        			// Source counts are left alone while the current box is spam, virus or
		        			// archive.
		        			if (xml_folder.name.getData(jjj).equals(source_dir) && !MLS_mbox.equalsIgnoreCase(MLS_TRASH_BOX)
		                            && !MLS_mbox.equalsIgnoreCase(MLS_VIRUS_BOX)
		                            && !MLS_mbox.equalsIgnoreCase(MLS_DATABASEISARCHIVE)) {
		                        if (xml_mls_list.unread.getData(iii) == UNREAD) {
		        					xml_folder.unseen.updateData(jjj, xml_folder.unseen.getData(jjj) - 1);
		        				}else;
		        				xml_folder.total.updateData(jjj, xml_folder.total.getData(jjj) - 1);
		        			}else;
		        			if (xml_folder.name.getData(jjj).equals(dest_dir)) {
		                        // Mail from spam, virus or archive raises the destination's unseen
		                        // count whether read or not, and the delay-read folder never gets
		                        // an unseen increment here. Example: moving one unread mail from
		                        // INBOX (total 10, unseen 3) to saved-messages (total 5, unseen 0)
		                        // leaves INBOX at 9 and 2 and saved-messages at 6 and 1.
		                        if (xml_mls_list.unread.getData(iii) == UNREAD || MLS_mbox.equalsIgnoreCase(MLS_TRASH_BOX)
		                                || MLS_mbox.equalsIgnoreCase(MLS_VIRUS_BOX) || MLS_mbox.equalsIgnoreCase(MLS_DATABASEISARCHIVE)) {
		                            if (!xml_folder.name.getData(jjj).equalsIgnoreCase(MLS_DELAY_READ))
		                                xml_folder.unseen.updateData(jjj, xml_folder.unseen.getData(jjj) + 1);
		        				} else {
									xml_folder.unseen.updateData(jjj, xml_folder.unseen.getData(jjj));
								}
		        				xml_folder.total.updateData(jjj, xml_folder.total.getData(jjj) + 1);
		        			}else;
		        		}
    				}else;
		        }
		        // Removing index 0 takes the element read by get(0) above.
		        uid_stack.remove(0);
		    }
    	}else;
    }

    /**
     * Builds MLS_URL_PATTERN from the scheme, userDomain_mls and port_mls, then sends login
     * command q=0 through a new XML_LOGIN. Every mail call formats MLS_URL_PATTERN, so this must
     * run first and again whenever host, port or encryption flag change.
     */
    public void getlogin_version() {
    	if (xml_login == null) {
            xml_login = new XML_LOGIN();
        } else {
            xml_login.clear();
            xml_login = null;
            xml_login = new XML_LOGIN();
        }
    	String feedurl = getHttpStr();
    	MLS_URL_PATTERN = new StringBuilder(feedurl).append(userDomain_mls)
                .append(":")
                .append(port_mls)
                .append("/webmail-cgi/APPwebMail?q=%d&%s%s").toString();
    	
    	Log.e("my", "MLS_URL_PATTERN: " +MLS_URL_PATTERN);
    	
    	feedurl = String.format(MLS_URL_PATTERN, 0, "user=" + username_mls + "&pass=" + passwd_mls, "&MULTI_LANG="
				+ Unity.getSystemLang() + "&os_type=1&token=");
		
		xml_login.init();
		xml_login.parse(feedurl, username_mls, passwd_mls, null, encrypted_connection_flag);
    }
    
    public String getHttpStr() {
        return encrypted_connection_flag ? "https://" : "http://";
    }
 
}
