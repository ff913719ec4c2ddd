/*
 * Checks under Robolectric that the app's generated resource handles resolve and load. The helper
 * handles reads every public int field of one nested R class by reflection, checks that the
 * resource name reported for it matches the package, kind and field name, and fails if the class
 * is empty. Each test passes those ids to the loader for its kind, then pins a few values such as
 * the label, the manifest theme, the dialog animations and a styleable attribute.
 */
package com.solmerix.shngg.manba.tyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each handle of R names a resource of its own kind and name in the packaged app, and loads. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources resources = app.getResources();

    /** The int handles of one R class, each checked to be named KIND/FIELD in this package. */
    private List<Integer> handles(Class<?> kind) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (Field field : kind.getFields()) {
            // R fields are static, hence the null receiver.
            int id = field.getInt(null);
            // For example, a field named main in R.layout must resolve to
            // com.solmerix.shngg.manba.tyy:layout/main, so a stale or mistyped id fails here.
            assertEquals("com.solmerix.shngg.manba.tyy:" + kind.getSimpleName() + "/" + field.getName(),
                    resources.getResourceName(id));
            ids.add(id);
        }
        // An empty R class would let the callers' loops pass without checking anything, so it
        // fails here instead.
        assertNotEquals(0, ids.size());
        return ids;
    }

    @Test
    public void layoutsInflate() throws IllegalAccessException {
        for (int id : handles(R.layout.class)) {
            // A null root inflates the layout on its own, without layout params from a parent.
            assertNotNull(LayoutInflater.from(app).inflate(id, null));
        }
    }

    @Test
    public void drawablesLoad() throws IllegalAccessException {
        for (int id : handles(R.drawable.class)) {
            assertNotNull(app.getDrawable(id));
        }
    }

    @Test
    public void animsLoad() throws IllegalAccessException {
        for (int id : handles(R.anim.class)) {
            assertNotNull(AnimationUtils.loadAnimation(app, id));
        }
    }

    @Test
    public void rawsOpen() throws IllegalAccessException, IOException {
        for (int id : handles(R.raw.class)) {
            try (InputStream in = resources.openRawResource(id)) {
                // read returns -1 only at end of stream, so each raw file must hold at least one
                // byte.
                assertNotEquals(-1, in.read());
            }
        }
    }

    @Test
    public void appNameIsTheApplicationLabel() throws IllegalAccessException {
        // Called only for its name checks on every string; the returned list is discarded.
        handles(R.string.class);
        assertEquals("tyy", app.getString(R.string.app_name));
        assertEquals(app.getString(R.string.app_name),
                app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }

    @Test
    public void stylesApplyAsThemes() throws IllegalAccessException {
        for (int id : handles(R.style.class)) {
            // This loop only requires that applying each style to a fresh theme throws nothing.
            resources.newTheme().applyStyle(id, true);
        }
        assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);

        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.tysdkn_dialogWindowAnim, true);
        TypedArray window = theme.obtainStyledAttributes(
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        // getResourceId returns the default 0 when the attribute is unset, so a style lacking the
        // entry fails against the nonzero anim id.
        assertEquals(R.anim.tysdkn_dialog_enter_anim, window.getResourceId(0, 0));
        assertEquals(R.anim.tysdkn_dialog_exit_anim, window.getResourceId(1, 0));
        window.recycle();
    }

    @Test
    public void idsAreIdResources() throws IllegalAccessException {
        // Pins the exact number of id handles, so adding or removing an id means changing this
        // count.
        assertEquals(407, handles(R.id.class).size());
    }

    @Test
    public void mainPagerItemViewReadsMainText() throws IllegalAccessException {
        handles(R.attr.class);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.mainText, "Home").build();
        // MainPagerItemView_mainText is the index of mainText within this styleable array, which
        // is how getString below finds the value.
        TypedArray values = app.obtainStyledAttributes(attrs, R.styleable.MainPagerItemView);
        assertEquals("Home", values.getString(R.styleable.MainPagerItemView_mainText));
        values.recycle();
    }
}
