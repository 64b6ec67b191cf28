/*
 * Checks AppFilter.matches against one activity: an exact component string, a package wildcard, a
 * wildcard for another package, and that same wildcard with a third, label argument.
 */
package com.pritatec.launcher.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Icon theming picks an icon by matching an app's component against appfilter entries. */
@RunWith(RobolectricTestRunner.class)
public class AppFilterTest {

    /**
     * The label "Mail" is what the label-based case at the end matches against.
     */
    private static ActivityInfo activity(String pkg, String name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.nonLocalizedLabel = "Mail";
        return info;
    }

    @Test
    public void matchesExactAndWildcardComponents() {
        ActivityInfo mail = activity("com.example.mail", "com.example.mail.Inbox");
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertTrue(new AppFilter("ComponentInfo{com.example.mail/com.example.mail.Inbox}", "mail").matches(pm, mail));
        assertTrue(new AppFilter("ComponentInfo{com.example.mail/*", "mail").matches(pm, mail));
        // A wildcard for another package must fail when no label argument is given.
        assertFalse(new AppFilter("ComponentInfo{com.example.other/*", "other").matches(pm, mail));
        // With "Mail|Post" as third argument, the activity matches by its label "Mail" despite the
        // other package.
        assertTrue(new AppFilter("ComponentInfo{com.example.other/*", "other", "Mail|Post").matches(pm, mail));
    }
}
