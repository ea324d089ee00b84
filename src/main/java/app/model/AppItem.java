/*
 * Holds one listed app's display name, package name and icon as public mutable fields set by the
 * constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    public String name;
    public String packageName;
    public Drawable icon;

    public AppItem(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
