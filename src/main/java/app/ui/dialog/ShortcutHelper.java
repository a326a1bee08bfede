package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import m.a.a.a.e.model.Bookmark;
import br.com.meldedex.allinone.view.splash.SplashScreenActivity;

/**
 * Helper para criação de atalhos de lançamento (shortcuts) na tela inicial.
 * <br><br>
 * <b>Versões suportadas:</b>
 * <ul>
 *   <li>API &lt; 26 — broadcast <code>com.android.launcher.action.INSTALL_SHORTCUT</code></li>
 *   <li>API &ge; 26 — <code>ShortcutManager.requestPinShortcut</code></li>
 * </ul>
 *
 */
public final class ShortcutHelper {
	/**
	 * Pins a launcher shortcut for the bookmark. requestPinShortcut exists from API 26, so API 25
	 * takes the legacy broadcast like the older versions.
	 */
	public static final void addShortcut(Context context, Bookmark app) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = buildShortcutIntent(context, app, "android.intent.action.CREATE_SHORTCUT");
			Icon icon = Icon.createWithResource(context, app.icon);
			// The shortcut id is the bookmark id, so the same bookmark keeps the same id.
			ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, String.valueOf(app.id));
			builder.setShortLabel(app.name);
			builder.setLongLabel(app.name);
			builder.setIcon(icon);
			builder.setIntent(intent);
			ShortcutInfo info = builder.build();
			ShortcutManager systemService = context.getSystemService(ShortcutManager.class);
			if (systemService != null) {
				// A null callback means no result is reported back after the pin request.
				systemService.requestPinShortcut(info, null);
			}
		} else {
			// Older launchers take the legacy broadcast, with a MAIN action intent and an icon
			// resource.
			Intent intent = buildShortcutIntent(context, app, "android.intent.action.MAIN");
			Intent.ShortcutIconResource resource = Intent.ShortcutIconResource.fromContext(context, app.icon);
			Intent launcherIntent = new Intent();
			launcherIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// "duplicate" false asks the launcher not to add a second copy of the same shortcut.
			launcherIntent.putExtra("duplicate", false);
			launcherIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
			launcherIntent.putExtra("android.intent.extra.shortcut.NAME", app.name);
			launcherIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", resource);
			context.sendBroadcast(launcherIntent);
		}
	}

	/**
	 * Constrói a <code>Intent</code> que abre a <code>SplashScreenActivity</code> com o id do app alvo.
	 * <br><br>
	 * Combina <code>FLAG_ACTIVITY_NEW_TASK</code> com <code>FLAG_ACTIVITY_CLEAR_TASK</code>.
	 *
	 * @param context contexto atual
	 * @param app     app alvo do shortcut
	 * @param action  action da Intent
	 * @return <code>Intent</code> pronta para uso em <code>startActivity</code> ou broadcast
	 */
	public static final Intent buildShortcutIntent(Context context, Bookmark app, String action) {
		Intent intent = new Intent(context, SplashScreenActivity.class);
		// The splash screen starts in a
		// fresh task with the old one cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The splash screen uses this id to find which app to open.
		intent.putExtra("shortcut_app_id", app.id);
		intent.setAction(action);
		return intent;
	}
}
