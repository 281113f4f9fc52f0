/*
 * Constant holder for the intent action strings used to update, replace and remove a new-mail
 * count.
 */
package velbetor.mls.tools;

public final class Globals {
	public static final String ACTION_APP_WIDGET_UPDATE = "velbetor.mls.NEW_MAIL_COUNT_UPDATE";

	public static final String ACTION_APP_WIDGET_REPLACE = "velbetor.mls.NEW_MAIL_COUNT_REPLACE";

	public static final String ACTION_APP_WIDGET_REMOVE = "velbetor.mls.NEW_MAIL_COUNT_REMOVE";		
}
