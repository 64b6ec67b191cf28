/*
 * Decides whether an activity matches a filter rule. The rule is a component string, optionally
 * cut off by a *, plus an optional labels string that serves as a fallback test on the activity's
 * displayed label.
 */
package com.pritatec.launcher.model;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class AppFilter {
    public String componentFilter;
    public String description;
    public String labels;

    public AppFilter(String componentFilter, String description) {
        this.componentFilter = componentFilter;
        this.description = description;
    }

    public AppFilter(String componentFilter, String description, String labels) {
        this.componentFilter = componentFilter;
        this.description = description;
        this.labels = labels;
    }

    public boolean matches(PackageManager packageManager, ActivityInfo activityInfo) {
        boolean matched = true;
        StringBuffer stringBuffer = new StringBuffer();
        // Only the first * counts: the text before it becomes the prefix, and anything after it is
        // ignored.
        int indexOf = this.componentFilter.indexOf("*");
        // The string follows ComponentName.toString's ComponentInfo{package/class} form, so
        // filters must be written in that form to match.
        stringBuffer.append("ComponentInfo{").append(activityInfo.packageName).append("/").append(activityInfo.name).append("}");
        String component = stringBuffer.toString();
        // exact component match, wildcard prefix match, or label match
        if ((indexOf != -1 || !this.componentFilter.equals(component))
                && (indexOf == -1 || !component.startsWith(this.componentFilter.substring(0, indexOf)))) {
            // labels is a single string searched with contains, so the activity's label matches if
            // it appears anywhere inside it. loadLabel queries the package manager only on this
            // path.
            if (!component.startsWith(activityInfo.packageName) && this.labels != null) {
                String label = activityInfo.loadLabel(packageManager).toString();
                if (this.labels.contains(label)) {
                    return matched;
                }
            }
            matched = false;
        }
        return matched;
    }
}
