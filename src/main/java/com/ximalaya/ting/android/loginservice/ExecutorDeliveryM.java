/*
 * Delivers login results to the thread that runs the given Handler's looper, by wrapping
 * Handler.post in an Executor. postSuccess and postError each package the outcome in a
 * ResponseDeliveryRunnable whose postCode picks the callback method: 0 means onSuccess and 1 means
 * onError. Callers may post from any thread, and the callback runs later rather than inside the
 * post call.
 */
package com.ximalaya.ting.android.loginservice;

import android.os.Handler;

import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

import java.util.concurrent.Executor;

/**
 *    通过Handler投递方法回调的工具类. 
 */
public class ExecutorDeliveryM{

	
	/**投递回调的执行器*/
	private  final Executor mResponsePoster;

	/**
	 * 构建投递执行器
	 * @param handler
	 */
	public ExecutorDeliveryM(Handler handler) {
		// Make an Executor that just wraps the handler.
		mResponsePoster = new Executor() {
			@Override
			public void execute(Runnable command) {
				// The runnable runs only if the Handler accepts it; if the looper has already
				// quit, post returns false and the callback never fires.
				handler.post(command);
			}
		};
	}


	
	
	/**
	 * 投递错误信息
	 * @param code
     * @param errorMsg
	 * @param callBack
	 * @param <T>
	 */
	public <T> void postError(int code, String errorMsg ,
                              IDataCallBackUseLogin<T>  callBack) {
		 // The payload is null for errors; postCode 1 routes the call to onError with the given
		 // code and message.
		 mResponsePoster.execute(new ResponseDeliveryRunnable<T>(1, code, errorMsg, null , callBack));
	}
	
	
	/**
	 * 投递成功信息
	 * @param callBack
	 * @param data
	 * @param <T>
	 */
	public <T> void  postSuccess(IDataCallBackUseLogin<T>  callBack, T data){
		
		// Uses the three-argument constructor, so code stays 0 and message stays null; run never
		// reads them for postCode 0.
		mResponsePoster.execute(new ResponseDeliveryRunnable<T>(0 , data,  callBack));
	}
	

	
	 /**
	  * A non-static inner class, so each instance also holds a reference to the enclosing
	  * ExecutorDeliveryM.
	  */
	 public class ResponseDeliveryRunnable<T> implements Runnable {
		private  IDataCallBackUseLogin<T>  callback;
		private int postCode ;
		private int code;
		private String message;
		private T t;
		
		
	        public ResponseDeliveryRunnable(int whichCallbackMethod, T t,  IDataCallBackUseLogin<T>  callback) {
	            this.postCode  = whichCallbackMethod;
	            this.callback = callback;
				this.t = t;
	        }
			
			 public ResponseDeliveryRunnable(int whichCallbackMethod, int errorCode, String errorMessage, T t,  IDataCallBackUseLogin<T>  callback) {
		            this.postCode  = whichCallbackMethod;
		            this.callback = callback;
					this.t = t;
					this.code = errorCode;
					this.message = errorMessage;
		        }
	        /**
	         * 执行对应 的接口结果方法
	         */
	        public void run() {
	        	// With a null callback the result is dropped silently.
	        	if(callback ==null)
	        		return;
	            // Any postCode other than 0 or 1 runs neither callback.
	            if(postCode == 0){
	        		 callback.onSuccess(t);
	        	}else if(postCode == 1){
	        		 callback.onError(code, message);
	        	}
	        	
	        }
	   }
	
	
}
