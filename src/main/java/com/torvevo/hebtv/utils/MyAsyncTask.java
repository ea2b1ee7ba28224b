package com.torvevo.hebtv.utils;

import android.os.Handler;

/**
 * onPreExecute runs on the caller's thread and doInBackground on a new thread. onPostExecute runs
 * on the Looper of the constructing thread, so construction needs a thread with a Looper.
 */
public abstract class MyAsyncTask {
	public Rein rein=new Rein();
	private Handler handler;
	private static int id=0;
	
	public MyAsyncTask(){
		handler=new Handler();
	}
	
	/**
	 * Each call starts another thread. id only names threads.
	 */
	public MyAsyncTask execute(){
		onPreExecute();

		new Thread("MyAsyncTask #"+id){
			@Override
			public void run() {
				final Object result = doInBackground();
				handler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
		
		
		id++;
		
		return this;
	}

	protected void onPreExecute() {
		
	}

	
	protected void onPostExecute(Object result) {
		
	}
	
	
	protected void onProgressUpdate() {
		
	}
	
	
	protected void onCancelled() {
		
	}

	/**
	 * The method must be implemented in the subclass, and that the work will be
	 * done in the process performed in a separate thread
	 *
	 */
	abstract protected Object doInBackground();
	

	/**
	 * Only aborts the request attached to rein. doInBackground still finishes and onPostExecute is
	 * still posted.
	 */
	public void cancel(){
		rein.stop();
	}
	
	public boolean isCancelled(){
		return rein.isCancelled();
	}
}
