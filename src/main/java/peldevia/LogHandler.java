/*
 * Contract for tag-keyed log handlers: getTag supplies the registry key and dispatch handles one
 * event.
 */
package peldevia;

import android.os.Bundle;

public interface LogHandler {
    String getTag();
    Bundle dispatch(String eventId, Bundle mBundle);
}
