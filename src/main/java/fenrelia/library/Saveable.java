package fenrelia.library;

import android.widget.TextView;

/**
 * Interface for a class which requires Google Play Saved Games functionality.
 * It must be implemented in the Activity that wants to request saved data.
 *
 */

public interface Saveable {

    /**
     * The implementing class needs to notify this new data
     *
     * @param timeplayed played time stored with the snapshot
     * @param savedData  the saved game data
     */
    void notifyReceivedData(long timeplayed, String savedData);

    /**
     * The implementing class must give information depending on where the call was made
     *
     * @return the text view used for progress and status messages
     */

    TextView getProgressText();

}
