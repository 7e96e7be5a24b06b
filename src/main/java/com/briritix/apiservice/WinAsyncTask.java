/*
 * Wraps AsyncTask so subclasses write doInBackgroundTask and onPostExecuted; the final
 * doInBackground turns any thrown exception into a null result.
 */
package com.briritix.apiservice;

import android.os.AsyncTask;

/**
 * An AsyncTask whose background work may throw: any exception gives a null result, which the
 * subclasses read as a failed call.
 */
public abstract class WinAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected abstract Result doInBackgroundTask(Params... params) throws Exception;

	protected abstract void onPostExecuted(Result result);

	/**
	 * Hook run on the main thread just before onPostExecuted; does nothing unless overridden.
	 */
	protected void cancelProgressDlg() {
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return doInBackgroundTask(params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		cancelProgressDlg();
		onPostExecuted(result);
	}
}
