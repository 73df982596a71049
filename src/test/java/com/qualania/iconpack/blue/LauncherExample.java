/*
 * Prints, without asserting, what a launcher would find. For each activity answering the ADW theme
 * intent, it reports the label, the package and whether config_iconpack is set. It then parses
 * appfilter, drawable and themecfg through that package's own Resources, looked up by name. Last,
 * it resolves icons for the apps named in the "apps" system property.
 */
package com.qualania.iconpack.blue;

// Plays the launcher, which does not run here: finds the pack and reads its resources by name, as a launcher does.

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ResolveInfo pack : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            String name = pack.activityInfo.packageName;
            Resources res = pm.getResourcesForApplication(name);
            int iconpack = res.getIdentifier("config_iconpack", "bool", name);
            // getIdentifier gives 0 when the bool is absent, and the && then skips getBoolean.
            System.out.println(pack.loadLabel(pm) + " (" + name + "), icon pack: " + (iconpack != 0 && res.getBoolean(iconpack)));
            Map<String, String> appfilter = new HashMap<>();
            int icons = 0;
            for (String xml : new String[] {"appfilter", "drawable", "themecfg"}) {
                XmlResourceParser p = res.getXml(res.getIdentifier(xml, "xml", name));
                for (int event = p.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = p.next()) {
                    // The file name prefix tells apart the "item" tags of appfilter and drawable.
                    // Events other than start tags give "" and match no branch.
                    String tag = event == XmlResourceParser.START_TAG ? xml + "/" + p.getName() : "";
                    if (tag.equals("appfilter/item")) {
                        // If a component appears twice, the later drawable replaces the earlier
                        // one.
                        appfilter.put(p.getAttributeValue(null, "component"), p.getAttributeValue(null, "drawable"));
                    } else if (tag.equals("drawable/item")) {
                        icons++;
                    } else if (tag.startsWith("themecfg/")) {
                        StringBuilder line = new StringBuilder("  " + p.getName() + ":");
                        for (int i = 0; i < p.getAttributeCount(); i++) {
                            // Each themecfg attribute is read as a reference. String resources
                            // print as their text, and any other type prints as its entry name,
                            // such as theme_preview1.
                            int id = p.getAttributeResourceValue(i, 0);
                            line.append(" ").append(p.getAttributeName(i)).append("=").append(
                                    res.getResourceTypeName(id).equals("string") ? res.getString(id) : res.getResourceEntryName(id));
                        }
                        System.out.println(line);
                    }
                }
            }
            System.out.println("  icon picker: " + icons + " icons");
            // The property holds comma-separated package/activity pairs, e.g.
            // -Dapps=com.android.calculator2/com.android.calculator2.Calculator. Limit -1 keeps
            // empty entries, so an unset property yields one empty entry, which finds no icon.
            for (String app : System.getProperty("apps", "").split(",", -1)) {
                String drawable = appfilter.get("ComponentInfo{" + app + "}");
                // A component missing from appfilter and a drawable missing from the pack both
                // leave id at 0. Either way the output says the app keeps its own icon.
                int id = drawable == null ? 0 : res.getIdentifier(drawable, "drawable", name);
                Drawable icon = id == 0 ? null : res.getDrawable(id, null);
                System.out.println("  " + app + ": " + (icon == null ? "no icon in the pack, the app keeps its own"
                        : drawable + " (" + icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight() + ")"));
            }
        }
    }
}
