/*
 * AsyncTask with no inputs or progress and an Integer result; its background step throws
 * AbstractMethodError.
 */
package app.task;

import android.os.AsyncTask;

public class IntegerTask extends AsyncTask<Void, Void, Integer> {


    @Override
    protected Integer doInBackground(Void... voids) {
        throw new AbstractMethodError();
    }

}
