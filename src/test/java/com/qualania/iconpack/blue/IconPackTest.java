/*
 * Checks under Robolectric that the pack's resources fit together: generated R fields, launcher
 * intent filters, appfilter mappings, the icon picker lists and the theme card. The attributes
 * helper turns every attribute of every start tag in an XML resource into one flat list, either as
 * raw strings or as resource ids. The appfilter, picker and theme card tests compare against that
 * list, and every test reads through the shared res field.
 */
package com.qualania.iconpack.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
    private static final String PACKAGE = "com.qualania.iconpack.blue";
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Walks the parser to END_DOCUMENT and appends each start tag's attributes in document order.
     * With references true, each value is read as a resource id, and an attribute holding no
     * reference gives 0. The inner loop's condition tests for START_TAG, so other events add
     * nothing.
     */
    private List<Object> attributes(int xml, boolean references) throws Exception {
        List<Object> values = new ArrayList<>();
        XmlResourceParser parser = res.getXml(xml);
        for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
            for (int i = 0; event == XmlResourceParser.START_TAG && i < parser.getAttributeCount(); i++) {
                values.add(references ? parser.getAttributeResourceValue(i, 0) : parser.getAttributeValue(i));
            }
        }
        return values;
    }

    @Test
    public void everyFieldOfRNamesItsPackagedResource() throws Exception {
        // For each nested class of R and each of its fields, the name built from type and field
        // must equal the name Resources reports for that id. For example, R.drawable.calculator
        // must give "com.qualania.iconpack.blue:drawable/calculator".
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals(PACKAGE + ":" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void launcherIntentsFindThePack() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Each of the three intents must resolve to exactly one activity, in this package,
        // labelled with theme_title and using theme_icon.
        for (Intent intent : new Intent[] {new Intent("org.adw.launcher.THEMES"), new Intent("com.gau.go.launcherex.theme"),
                new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME")}) {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            assertEquals(1, found.size());
            assertEquals(PACKAGE, found.get(0).activityInfo.packageName);
            assertEquals(res.getString(R.string.theme_title), found.get(0).loadLabel(pm).toString());
            assertEquals(R.drawable.theme_icon, found.get(0).getIconResource());
        }
    }

    @Test
    public void appfilterGivesListedAppsTheirIcons() throws Exception {
        assertTrue(res.getBoolean(R.bool.config_iconpack));
        // The indexing assumes only item tags carry attributes, component first and then drawable.
        // So the list runs [component, drawable, component, drawable, ...], and the name for a
        // component sits right after it.
        List<Object> items = attributes(R.xml.appfilter, false);
        int calculator = items.indexOf("ComponentInfo{com.android.calculator2/com.android.calculator2.Calculator}");
        assertEquals("calculator", items.get(calculator + 1));
        assertFalse(items.contains("ComponentInfo{com.example/com.example.Main}"));
        // Every odd index holds a drawable name. getIdentifier returns 0 for an unknown name, so a
        // mapping to a missing drawable fails here.
        for (int i = 1; i < items.size(); i += 2) {
            assertNotEquals(0, res.getIdentifier((String) items.get(i), "drawable", PACKAGE));
        }
    }

    @Test
    public void iconPickerListsEveryIcon() throws Exception {
        List<Object> icons = new ArrayList<>();
        // The picker list is every drawable field whose name does not start with theme_, in the
        // order getFields returns. The drawable XML and the icon_pack array must both match it
        // name for name, in that order.
        for (Field field : R.drawable.class.getFields()) {
            if (!field.getName().startsWith("theme_")) {
                icons.add(field.getName());
            }
        }
        assertEquals(icons, attributes(R.xml.drawable, false));
        assertEquals(icons, Arrays.asList((Object[]) res.getStringArray(R.array.icon_pack)));
    }

    @Test
    public void themeCardReferencesItsParts() throws Exception {
        // With references true, a plain text attribute would appear as 0, so every themecfg
        // attribute must be one of these ids, in exactly this order.
        assertEquals(Arrays.asList(R.string.theme_title, R.string.theme_info, R.string.authorName,
                R.drawable.theme_mainfeature, R.drawable.theme_preview1, R.string.theme_preview1,
                R.drawable.theme_preview2, R.string.theme_preview2), attributes(R.xml.themecfg, true));
    }
}
