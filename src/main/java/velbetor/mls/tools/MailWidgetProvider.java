/*
 * Keeps a home-screen widget showing the app icon, the app name and a new-mail count, and opens
 * index_Activity_first when tapped. onReceive handles two actions. The app's own
 * Globals.ACTION_APP_WIDGET_UPDATE carries a fresh count, which is saved to the velbetor_mls
 * preferences. The system widget update carries no count, so it redraws from the saved one. Any
 * other action goes to the base provider, and each redraw pushes one RemoteViews to every widget
 * instance of this provider.
 */
package velbetor.mls.tools;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import velbetor.mls.R;
import velbetor.mls.index_Activity_first;

public class MailWidgetProvider extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("velbetor_mls", Context.MODE_PRIVATE);
		int count = settings.getInt("new_mail_counts", 0);
		if (Globals.ACTION_APP_WIDGET_UPDATE.equals(intent.getAction())) {
			count = intent.getIntExtra("new_mail_counts", 0);
			// commit writes synchronously, so a system update that arrives next already reads this
			// count.
			settings.edit().putInt("new_mail_counts", count).commit();
		} else if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
			super.onReceive(context, intent);
			return;
		}
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_appwidget);
		rv.setImageViewResource(R.id.iv_widget_icon, R.drawable.ic_launcher);
		rv.setTextViewText(R.id.tv_widget_name, context.getString(R.string.app_name));
		rv.setTextViewText(R.id.tv_mail_count, String.valueOf(count));
		// A count of zero or below hides the whole badge row instead of showing 0.
		rv.setViewVisibility(R.id.ll_mail_count, count > 0 ? View.VISIBLE : View.GONE);
		Intent it = new Intent(context, index_Activity_first.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every redraw.
		rv.setOnClickPendingIntent(R.id.ll_widget, PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The ids come from this provider's class rather than from the intent, so the app's own
		// broadcast, which names no widget ids, still reaches every placed widget.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, MailWidgetProvider.class)), rv);
	}
}
