// Stand-in for the UpdateAppUtils library (not served by any registry): the update dialog settings.
package model;

public class UpdateConfig {
    /** A forced update has no cancel button and the dialog cannot be dismissed. */
    public boolean force;
    /** Keeps the dialog open, showing the download progress, after the update button is pressed. */
    public boolean alwaysShowDownLoadDialog;
}
