/*
 * Holds one recovered file's path and Uri, and whether the user has selected it.
 */
package app.recovery;

import android.net.Uri;

public class RecoveredFile
{
    public String path;
    public boolean selected;
    public Uri uri;

    public RecoveredFile(String path, boolean selected)
    {
        this.path = path;
        this.selected = selected;
    }

    public RecoveredFile()
    {
    }
}
