/*
 * Opens the device maker's auto-start or background-power settings screen, choosing a handler by
 * Build.MANUFACTURER and falling back to the app's system details page. Each handler tries a chain
 * of known actions or components in nested try blocks, moving on when startActivity throws, and
 * ends in openFallbackSettings. All launches go through the Activity passed at construction, so an
 * instance is tied to the screen that created it. openAutoStartSettings reports true to
 * AutoStartSettingTracker after dispatch, and openAppDetails reports false before it launches. The
 * static requestIgnoreBatteryOptimization stands apart and needs only an Activity.
 */
package com.norsadex.remind.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.norsadex.remind.analytics.AutoStartSettingTracker;

import java.util.List;

/**
 * Package-private; AutoStartActivity creates it with itself as the caller.
 */
class AutoStartSettingsLauncher {

    /**
     * Serves both as the Context that starts every intent and as the source of the package name
     * put into URIs and extras.
     */
    private Activity activity;

    AutoStartSettingsLauncher(Activity caller) {
        this.activity = caller;
    }

    /**
     * Checks run top to bottom and the first match wins; equalsIgnoreCase means a MANUFACTURER of
     * "Xiaomi" or "XIAOMI" both select openMiuiSettings. Asus, coolpad, oneplus and zuk have no
     * dedicated screen and go straight to the app-details page.
     */
    void openAutoStartSettings() {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            openMiuiSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            openSonySettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("asus")) {
            openFallbackSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("asus")) {
            openFallbackSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("zte")) {
            openZteSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            openHuaweiSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("coolpad")) {
            openFallbackSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oneplus")) {
            openFallbackSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            openVivoSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("zuk")) {
            openFallbackSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("gionee")) {
            openGioneeSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            openMeizuSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("lemobile")) {
            openLeMobileSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            openOppoSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("lenovo")) {
            openLenovoSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            openSamsungSettings();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("letv")) {
            openLeTvSettings();
        }else if (Build.MANUFACTURER.equalsIgnoreCase("lg")) {
            openLgSettings();
        }else if (Build.MANUFACTURER.equalsIgnoreCase("360")) {
                // Targets the same com.yulong security package as the ulong branch below.
                open360Settings();
        }else if (Build.MANUFACTURER.equalsIgnoreCase("ulong")) {
            openUlongSettings();
        }
        else {
            // Reached by any maker named nowhere above, for example a MANUFACTURER of "google".
            openFallbackSettings();
        }
        // Sent after the dispatch returns. Only the first report counts, so where openAppDetails
        // already reported false, this one is dropped.
        AutoStartSettingTracker.track(true);
    }

    private void openLeMobileSettings() {
        try {
            // unflattenFromString reads "package/.Class", where the leading dot makes the class
            // name relative to the package before the slash.
            ComponentName componentName = ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity");
            openComponent(componentName);
        } catch (Exception e){
            openFallbackSettings();
        }
    }

    private void openUlongSettings() {
        try {
            ComponentName  componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            openComponent(componentName);
        } catch (Exception e){
            e.printStackTrace();
            openFallbackSettings();

        }
    }

    private void open360Settings() {
        try {
            ComponentName  componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
            openComponent(componentName);
        } catch (Exception e){
            e.printStackTrace();
            openFallbackSettings();

        }
    }

    /**
     * Opens an activity inside the system Settings package by explicit component; the packageName
     * extra is a fixed literal rather than activity.getPackageName().
     */
    private void openLgSettings() {
        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            // NO_HISTORY keeps the opened settings screen out of the back stack once the user
            // leaves it, so Back does not return to it.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.putExtra("packageName", "com.norsadex.remind.pro");
            localIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            activity.startActivity(localIntent);
        } catch (Exception e){
            e.printStackTrace();
           openFallbackSettings();

        }
    }

    /**
     * Every handler's chain ends here, so changing this one call changes the last resort for all
     * makers at once.
     */
    private void openFallbackSettings() {
        openAppDetails();
    }

    /**
     * prompt user to disable battery optimization for the app.
     * @param activity the calling activity
     * @return true if requested to disable battery optimization.
     *         false if no need or failed to request.
     */
    static boolean requestIgnoreBatteryOptimization(Activity activity){

        // The exemption check and both battery-optimization settings actions exist only from API
        // 23 (Android 6.0), so older devices return false without asking.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        // Stays false unless one of the startActivity calls below returns without throwing.
        boolean called = false;

        String packageName = activity.getPackageName();

        PowerManager powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        // Already exempt means there is nothing to request, which the contract also reports as
        // false.
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The data is "package:" followed by this app's package name, so the system dialog
            // asks about this app alone.
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivity(intent);
            called = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                // If this also fails, the error is dropped and false is returned.
                // The general screen takes no data; a package URI keeps it from resolving.
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                activity.startActivity(intent);
                called = true;
            } catch (Exception e1) {
            }
        }

        // AutoStartActivity calls this without using the result.
        return called;
    }

    private void openAppDetails() {
        // Reported before launching; it comes before the true that openAutoStartSettings sends
        // once its dispatch returns, so it is the one that counts.
        AutoStartSettingTracker.track(false);
        try {
            // The details screen picks the app from this URI, built the same way as in
            // requestIgnoreBatteryOptimization.
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // setAction replaces the MAIN action given to the constructor, so the intent sent is
            // the app-details action with the package URI.
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(packageURI);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            // A failure here is only logged; this is the last resort, so nothing else is tried.
            e.printStackTrace();
        }
    }


    /**
     * Tries in turn the battery action, the Smart Manager dashboard, then two Smart Manager
     * components through openComponent, each catch moving to the next.
     */
    private void openSamsungSettings() {
        try {
            // A bare action with no component, resolved by whichever installed activity declares
            // it.
            Intent localIntent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent();
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"));
                activity.startActivity(localIntent);
            } catch (Exception e1){

                try {
                    ComponentName  componentName = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                    openComponent(componentName);
                } catch (Exception e2) {
                    try {
                        ComponentName componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity");
                        openComponent(componentName);
                    } catch (Exception e3) {
                        openFallbackSettings();
                    }
                }
            }

        }
    }

    /**
     * Tries the stamina settings action, then the power settings action; only when both throw does
     * it fall back.
     */
    private void openSonySettings() {

        try {
            Intent localIntent = new Intent("com.sonymobile.intent.action.STAMINA_SETTINGS");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("com.sonymobile.intent.action.POWER_SETTINGS");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(localIntent);
            } catch (Exception e1) {
                e1.printStackTrace();
                openFallbackSettings();
            }
        }

    }

    /**
     * The first attempt passes this app's package name as an extra to the security app's action;
     * each further catch tries a fixed component, mostly in com.meizu.safe, before the app-details
     * page.
     */
    private void openMeizuSettings() {
        try {
            Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            localIntent.putExtra("packageName", activity.getPackageName());
            activity.startActivity(localIntent);
        } catch (Exception localActivityNotFoundException) {
            try {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.SecurityCenterActivity"));
                activity.startActivity(localIntent);
            } catch (Exception eee) {
                try {
                    Intent localIntent = new Intent("android.intent.action.MAIN");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    localIntent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.SecurityMainActivity"));
                    activity.startActivity(localIntent);
                } catch (Exception e) {
                    try {
                        ComponentName componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                        openComponent(componentName);
                    } catch (Exception e1) {

                        try {
                            ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                            openComponent(componentName);
                        } catch (Exception e2) {
                            try {
                                ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.AutoRunActivity");
                                openComponent(componentName);
                            } catch (Exception e3) {
                                try {
                                    // The only attempt in this chain outside the com.meizu.safe
                                    // package.
                                    ComponentName componentName = ComponentName.unflattenFromString("com.aliyun.mobile.permission/.MainTabActivity");
                                    openComponent(componentName);
                                } catch (Exception e4) {
                                    try {
                                        ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.security.HomeActivity");
                                        openComponent(componentName);
                                    } catch (Exception e5) {
                                        openFallbackSettings();
                                    }
                                }
                            }
                        }
                    }


            }
        }
    }
    }

    /**
     * Unlike the other handlers, the three attempts are not alternatives: each runs in sequence,
     * so more than one screen may be started.
     */
    private void openHuaweiSettings() {

        // falls back only when the boot-start screen fails and no earlier screen was opened
        boolean huaweiFailed = false;
        try {

            Intent localIntent = new Intent("android.intent.action.MAIN");
            // This first launch uses BROUGHT_TO_FRONT instead of the NO_HISTORY flag the other two
            // use.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            localIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));

            activity.startActivity(localIntent);
        } catch (Exception e) {
            // Only this first failure sets the flag; a later launch that succeeds clears it again.
            huaweiFailed = true;
            e.printStackTrace();
        }

        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

            // Only the startup list is checked first; if nothing resolves it is skipped without an
            // exception and huaweiFailed keeps its value.
            if (canResolveIntent(activity, localIntent)) {
                activity.startActivity(localIntent);
                huaweiFailed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
           activity.startActivity(localIntent);
            // Reached only when startActivity did not throw, so a launched boot-start screen
            // always cancels the fallback.
            huaweiFailed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the first launch succeeds, no fallback happens whatever follows; if it fails but the
        // startup list resolves and launches, the flag is cleared; if it fails, the list does not
        // resolve and boot-start throws, the app-details page opens.
        if (huaweiFailed) {
            openFallbackSettings();
        }
    }

    /**
     * Tries the auto-boot action, then the letvsafe permission screen with this app's package
     * name, then the auto-boot manager component that openLeMobileSettings also opens.
     */
    private void openLeTvSettings() {
        try {
            Intent localIntent = new Intent("com.letv.android.permissionautoboot");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(localIntent);
        } catch (Exception e) {

            try {

                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.putExtra("packageName", activity.getPackageName());
                localIntent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                activity.startActivity(localIntent);
            } catch (Exception e1) {
                try {
                    ComponentName componentName = ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity");
                    openComponent(componentName);
                } catch (Exception e2) {

                    openFallbackSettings();
                }
            }
        }
    }

    /**
     * Three softmanager auto-start components go through openComponent, then the softmanager main
     * screen is launched directly, and a throw from that launch reaches the fallback here.
     */
    private void openGioneeSettings() {
        try {

            ComponentName componentName = ComponentName.unflattenFromString("com.gionee.softmanager/.softmanager.AutoStartMrgActivity");
            openComponent(componentName);

        } catch (Exception e) {
            try {

                ComponentName componentName = ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.AutoStartTabMrgActivity");
                openComponent(componentName);

            } catch (Exception e1) {


                try {

                    ComponentName componentName = ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.AutoStartMrgActivity");
                    openComponent(componentName);

                } catch (Exception e2){
                    try {
                        Intent localIntent = new Intent("android.intent.action.MAIN");
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        localIntent.setComponent(new ComponentName("com.gionee.softmanager", "com.gionee.softmanager.MainActivity"));
                        activity.startActivity(localIntent);

                    } catch (Exception e3) {
                        e3.printStackTrace();
                        openFallbackSettings();
                    }
                }
            }
        }
    }

    /**
     * One attempt only: the ZTE smart-power screen, otherwise the app-details page.
     */
    private void openZteSettings() {

        try {

            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.zte.smartpower", "com.zte.smartpower.SmartPowerActivity"));

            activity.startActivity(localIntent);

        } catch (Exception e) {
            e.printStackTrace();
            openFallbackSettings();
        }

    }

    /**
     * Opens the iqoo.secure main screen first; later catches try its whitelist, purview tab and
     * background start-up screens and the vivo permission manager through openComponent.
     */
    private void openVivoSettings() {

        try {

            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));

            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {

                ComponentName componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                openComponent(componentName);
            } catch (Exception e1) {

                try {
                    ComponentName componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
                    openComponent(componentName);
                } catch (Exception e2) {

                    try {
                        ComponentName componentName = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
                        openComponent(componentName);
                    } catch (Exception e3) {

                        try {
                            ComponentName componentName = ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.BgStartUpManager");
                            openComponent(componentName);
                        } catch (Exception e4) {
                            openFallbackSettings();
                        }
                    }
                }
            }
        }
    }

    /**
     * A single component attempt; ComponentName takes package and class separately, so the class
     * may live under a different prefix from the package.
     */
    private void openLenovoSettings() {

        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.zui.safecenter", "com.lenovo.safecenter.MainTab.LeSafeMainActivity"));

            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            openFallbackSettings();
        }
    }

    /**
     * Seven attempts across the coloros and color safe centers, oppoguardelf and oppo.safe, one
     * per nested catch, ending in the app-details page.
     */
    private void openOppoSettings() {
        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                // The component's class name is used here as an action string, so it resolves only
                // if some activity declares that string as an action.
                Intent localIntent = new Intent("com.coloros.safecenter.permission.startup.StartupAppListActivity");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(localIntent);
            } catch (Exception e1) {

                try {
                    Intent localIntent = new Intent("android.intent.action.MAIN");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    localIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.SecureSafeMainSettingsActivity"));
                    activity.startActivity(localIntent);

                } catch (Exception e2) {

                    try {
                        Intent localIntent = new Intent("android.intent.action.MAIN");
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Only this Oppo attempt passes this app's package name as an extra.
                        localIntent.putExtra("packageName", activity.getPackageName());
                        localIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
                        activity.startActivity(localIntent);
                    } catch (Exception e3) {

                        try {
                            ComponentName componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                            openComponent(componentName);
                        } catch (Exception e4) {


                            try {
                                ComponentName componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                                openComponent(componentName);
                            } catch (Exception e5) {
                                try {
                                    ComponentName componentName = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity");
                                    openComponent(componentName);

                                } catch (Exception ee) {
                                    openFallbackSettings();
                                }
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * One Intent object is reused for the first four attempts; each sets a new component and flag
     * before launching, so a failed attempt's component is replaced rather than kept.
     */
    private void openMiuiSettings() {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        try {
            localIntent.setComponent(new ComponentName("com.android.settings", "com.miui.securitycenter.permission.PermMainActivity"));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(localIntent);
        } catch (Exception e) {

            try {

                localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(localIntent);
            } catch (Exception e1) {
                try {
                    localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity.startActivity(localIntent);
                } catch (Exception e2) {
                    try {

                        localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.securitycenter.MainAcitivty"));
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(localIntent);
                    } catch (Exception e3) {

                        try {
                            // A fresh Intent drops the component left by the earlier attempts, so
                            // this one resolves by action and the default category alone.
                            localIntent = new Intent();
                            localIntent.setAction("miui.intent.action.OP_AUTO_START");
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            activity.startActivity(localIntent);
                        } catch (Exception e4) {
                            openFallbackSettings();
                        }
                        // Runs after the auto-start attempt whatever its outcome, so on this path
                        // the hidden-apps power screen is opened too, and the fallback can be
                        // reached from both blocks.
                        try {
                            Intent intent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST");
                            try {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                activity.startActivity(intent);

                            } catch (Exception e4) {

                                e4.printStackTrace();
                                try {
                                    // The intent keeps its POWER_HIDE_MODE action and gains an
                                    // explicit component, so the second try targets the
                                    // powerkeeper screen directly.
                                    intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    activity.startActivity(intent);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                    openFallbackSettings();
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    }
                }

            }

        }
    }


    /**
     * Every component-based attempt passes through here; a launch failure is logged and sent to
     * openFallbackSettings inside this method instead of being thrown to the caller.
     */
    private void openComponent(ComponentName componentName){
        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.setComponent(componentName);
            activity.startActivity(localIntent);

        } catch (Exception e) {
            e.printStackTrace();
            openFallbackSettings();
        }
    }

    /**
     * Returns true only when the package manager lists at least one activity for the intent; a
     * null PackageManager or a null or empty result gives false.
     */
    private boolean canResolveIntent(Context context, Intent intent) {
        PackageManager p = context.getPackageManager();
        if (p != null) {
            // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category.
            List<ResolveInfo> l = p.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return (l != null) && (l.size() > 0);
        }
        return false;
    }
}
