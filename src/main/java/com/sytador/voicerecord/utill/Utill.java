package com.sytador.voicerecord.utill;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import java.util.Date;

public class Utill {
    /**
     * This function is used to create a shortcut of particular class and category
     *
     * @param context    :context of the activity from which it is called
     * @param property   :Class name of the activity(property.class)
     * @param title      :title of the shortcut
     * @param drawableId :icon for the shortcut
     */
    public static void createToolsShortCut(Context context, Class<?> property, String title,
                                           int drawableId) {
        // Sends an uninstall broadcast first, so repeated calls do not stack duplicate icons on
        // launchers that honour both broadcasts.
        removeShortcut(context, property, title, drawableId);
        Intent intent = getToolShortcutIntent(context, property, title, drawableId);
        // getToolShortcutIntent never returns null, so this branch always runs.
        if (intent != null) {
            // This is the legacy launcher broadcast; a launcher that ignores it adds nothing, and
            // no error comes back.
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(intent);
        }
    }

    /**
     * This function is used to remove the shortcut of particular class and category
     *
     * @param context    :context of the activity from which it is called
     * @param property   :Class name of the activity(property.class)
     * @param title      :title of the shortcut
     * @param drawableId :icon for the shortcut
     */
    private static boolean removeShortcut(Context context, Class<?> property,
                                          String title, int drawableId) {
        // Always ends up true, because the intent it checks is never null.
        boolean isRemoved = false;
        Intent shortcut = getToolShortcutIntent(context, property, title, drawableId);
        if (shortcut != null) {
            shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(shortcut);
            isRemoved = true;
        }
        return isRemoved;
    }

    /**
     * This method return the intent of shortcut with details of title,
     * category and icon
     */
    private static Intent getToolShortcutIntent(Context context, Class<?> property,
                                                String title, int drawableId) {
        // Uninstall must match the shortcut that was installed, so the same class, title and icon
        // have to be passed both times. CLEAR_TOP brings an existing instance of the activity
        // forward instead of stacking a new one.
        Intent shortcutIntent = new Intent(context, property);
        shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, drawableId));
        return intent;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception while querying, such as a missing permission, is reported as no
            // network.
            isAvailable =
                    ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo()
                            .isConnected());
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the physical horizontal dpi over 160 rather than the density bucket. For example,
        // xdpi 320 turns 10 dp into 20 px, rounded to the nearest pixel.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static String getDateStr(long timeStamp, String inFormat) {
        // inFormat uses android.text.format.DateFormat patterns and the device's default time
        // zone.
        return DateFormat.format(inFormat, new Date(timeStamp)).toString();
    }
}
