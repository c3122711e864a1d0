/*
 * Records how a child reads books: seconds spent on each page, finger-point reads on frames, and
 * evaluation entries, and uploads them through VTBaseSDKManagerExt. Page changes enter through
 * track(), which stops running timers, settles the previous book, looks up or creates per-book and
 * per-page stats, and starts a one-second page loop. setFingerReport starts a second loop for
 * point reads. All loops, uploads and retries run as messages on one HandlerThread, while the
 * public methods mutate the same fields from the caller's thread. Page stats go up as per-book
 * JSON, and report beans go up as a list that carries the trajectoryId the server returned.
 */
package com.dravaren.vtbrsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.basecloud.callback.UploadReadRecordCallback;
import com.dravaren.basesdk.service.basecloud.callback.UploadReportCallback;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.model.ReportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorTracker {
	
	private static final String TAG = BehaviorTracker.class.getSimpleName();
	
	private static BehaviorTracker instance;

	/**
	 * Formats recordTime on every report bean at the moment the bean is created.
	 */
	public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * Every message below is handled on this single looper thread, so timer ticks, uploads and
	 * retries never run in parallel with each other.
	 */
	private HandlerThread mHandlerThread = null;

	private Handler workHandler = null;
	
	/**
	 * Stats of the page now on screen, taken from bookPageReadInfo's map, so each tick updates the
	 * stored entry directly.
	 */
	private PageInfo pageInfo;
	
	/**
	 * Replaced by a new PageInfo for each accepted finger read and never stored in bookInfo; it
	 * only carries the read's seconds and audio length.
	 */
	private PageInfo fingerInfo;
	
	
	private static final int PAGE_TYPE_FENGMIAN = 1;
	
	private static final int PAGE_TYPE_ZHENGWEN = 5;
	
	/**
	 * STATE and NEW_STATE are bit sets of STARTAUDIO and STOPAUDIO, for example 3 after audio both
	 * started and stopped.
	 */
	private static final int IDLE = 0;
	
	private static final int STARTAUDIO = 1;
	
	private static final int STOPAUDIO = 2;
	
	/**
	 * Empty until a report upload succeeds; after that, later report payloads send the value the
	 * server returned.
	 */
	private String trajectoryId = "";

	/**
	 * Beans waiting for upload. Page and finger beans stay referenced by pageBean and fingerBean,
	 * so their totalTime keeps growing while they sit here.
	 */
	private final List<ReportData.ReportBean> reportList = new CopyOnWriteArrayList<ReportData.ReportBean>();


	private ReportData.ReportBean pageBean;

	private ReportData.ReportBean fingerBean;

	private ReportData.ReportBean evaBean;

	private int STATE = IDLE;//状态 0：IDLE,1:开始音频 ,2:停止音频

	private int NEW_STATE = IDLE;

	private int fsCounts = 0;//点读计时(秒)

	private int secondcounts = 0; //页面计时(秒)
	
	private static final int PAGE_TYPE_FENGDI = 8;

   /**
    * Set by the first report flush that runs with countPage at 3 or more, and reset on a book
    * change; it stops uploadData(int) from flushing again.
    */
   private boolean isNewUpload = false;
	
	/**
	 * The book id last passed to getCurrentBookInfo; uploadNewData compares it with the incoming
	 * id to detect a book switch before it is overwritten.
	 */
	private int cardId;
	
	/**
	 * Number of page stays longer than VALIDPAGEREADTIME seconds; report uploads need at least 3.
	 */
	private int countPage = 0;

	/**
	 * Countdown for the NEW_UPLOAD_ONE loop; it reaches 0 after 59 ticks and then flushes reports.
	 */
	private int recLen = 59;

	/**
	 * Index of the page last added to countPage, so one continuous stay on a page is counted once.
	 */
	private int readPage = -1;

	/**
	 * Set by either audio start; every upload path requires it.
	 */
	private boolean isStartAudio = false;
	
	private int mBookId;

	private int currentFingerId = -1;
	
	/**
	 * Time of the last accepted finger read, used by isFingerId together with currentFingerId to
	 * debounce repeats.
	 */
	private long time = System.currentTimeMillis();

	/**
	 * Evaluation beans (indexType 2) that are waiting for setEvaResult to fill in their content.
	 */
	private List<ReportData.ReportBean> evaReport = new CopyOnWriteArrayList<ReportData.ReportBean>();

    private final static int ALLPAGES = 1003;
	
	private static final int PAGETIMELOOP = 1001;
	
	private static final int PAGETIMELOOPSTART = 1002;

    private static final int NEW_FINGERTIMELOOP = 1007;

    private static final int NEW_FINGERTIMELOOPSTART = 1008;
	
	private static final int UPLOADDATA = 1000;

	private static final int UPLOADFAILED = 1004;

	private static final int NEW_UPLOAD_ONE = 1009;

    private static final int NEW_UPLOADDATA = 1005;

    private static final int NEW_UPLOADFAILED = 1006;

    private static final int VALIDPAGEREADTIME = 5;// 单页最小有效阅读时间(秒)


    private int mCurrentBook = -1;//当前书籍ID

    private int mCurrentPage = -1;//当前pageId

    private int mCurrentType = -1;//当前实体类型

	private BehaviorTracker() {
		mHandlerThread = new HandlerThread("handlerThread");
		mHandlerThread.start();
		
		
		// Each case runs on mHandlerThread; the two timing loops keep going only by reposting
		// their own tick.
		workHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				

					case PAGETIMELOOPSTART:
						// stopTimer has already removed older ticks when track posts this, so only
						// one page loop runs.
						secondcounts = 0;
						sendEmptyMessageDelayed(PAGETIMELOOP, 1000);
						break;

					case UPLOADDATA:
						jsonDataToServer(msg.obj);
						break;

					case NEW_FINGERTIMELOOPSTART:
						fsCounts = 0;
						// Drops any pending tick so a new finger read does not leave two loops
						// counting at once.
						removeMessages(NEW_FINGERTIMELOOP);
						sendEmptyMessageDelayed(NEW_FINGERTIMELOOP, 1000);
						break;

					// Reposts itself every second. The only removeMessages calls for it are
					// followed at once by a fresh post, so the 59-second flush cycle continues
					// until the thread quits.
					case NEW_UPLOAD_ONE:
						recLen--;
						if (recLen == 0) {
							recLen = 59;
							newUploadData();
						}
						sendEmptyMessageDelayed(NEW_UPLOAD_ONE, 1000);
						break;

					// The failure callback posts this after 5 s with the same JSON string, so the
					// retry resends the identical payload.
					case NEW_UPLOADFAILED:
						LogUtils.e(TAG,"点读记录上传失败，5s重新上传");
						newUploadReadRecord(msg.obj);
						break;

					case UPLOADFAILED:
                    	LogUtils.e(TAG,"翻读记录上传失败，5s重新上传");
						jsonDataToServer(msg.obj);
						break;

					case NEW_UPLOADDATA:
						newUploadReadRecord(msg.obj);
						break;
					
					case PAGETIMELOOP:

						    secondcounts++;

							// A page that stays for 5 seconds gets one read counted, through
							// pageCountAdd.
							if (secondcounts == 5) {
								pageCountAdd();
							}
							pageInfo.setReadTime(pageInfo.getReadTime() + 1);//页面时间+1

							pageBean.setTotalTime(pageBean.getTotalTime() + 1);

							// totalTime must exceed 5, so a page counts at its 6th second.
							// Example: pages A, B, A, each for 6 s, give countPage 3, because
							// readPage only blocks an immediate repeat of the same page.
							if (readPage != pageBean.getIndexId() && (pageBean.getPageType() == PAGE_TYPE_ZHENGWEN || VTBRConfigure.isCardRecognize())
									&& pageBean.getTotalTime() > VALIDPAGEREADTIME) {// 正文(不校验前5秒)
								readPage = pageBean.getIndexId();
								countPage++;//翻读记录数+1
							}

						// Consumes the stop bit. If no audio length is set yet, it records the
						// seconds since the page started. Example: a stop seen at second 12 sets
						// audioTime to 12, and the timeout upload then fires at second 42.
						if ((STATE & STOPAUDIO) != 0) {
							STATE -= STOPAUDIO;
							LogUtils.e(TAG, "音频时长 = " + secondcounts);
							if (pageInfo.getAudioTime() <= 0) {
								pageInfo.setAudioTime(secondcounts);
							}
						}


						// The loop ends in three ways: an upload 30 s after the audio ended; more
						// than 50 s with no recorded audio and nothing playing; or 30 s with no
						// audio event at all. Only the last branch reposts the tick.
						if (pageInfo.getAudioTime() > 0 && secondcounts == pageInfo.getAudioTime() + 30) {
							uploadData(ALLPAGES);
							LogUtils.e(TAG, "翻读记录超时上传");
						} else if (pageInfo.getAudioTime() == 0 && !VTAudioCtrl.getInstance().isVoicePlaying()
								&& secondcounts > 50) {//没有音频 50秒停止计时
							return;
						} else if (STATE == IDLE && secondcounts >= 30) {//无音频状态 30秒停止计时
							break;
						} else {
							sendEmptyMessageDelayed(PAGETIMELOOP, 1000);
						}

						break;
					// Mirrors the page loop, using fsCounts, fingerInfo and NEW_STATE, and also
					// times evaBean when the read is an evaluation.
					case NEW_FINGERTIMELOOP:

							fsCounts++;//点读时间

							fingerInfo.setReadTime(fingerInfo.getReadTime() + 1);

							fingerBean.setTotalTime(fingerBean.getTotalTime() + 1);

							if (evaBean != null) {
								evaBean.setTotalTime(evaBean.getTotalTime() + 1);
							}

						if ((NEW_STATE & STOPAUDIO) != 0) {
							NEW_STATE -= STOPAUDIO;
							LogUtils.e(TAG, "音频时长 = " + fsCounts);
							if (fingerInfo.getAudioTime() <= 0) {
								fingerInfo.setAudioTime(fsCounts);
							}
						}


						// Same end rules as the page loop, applied to the finger read's own
						// seconds.
						if (fingerInfo.getAudioTime() > 0 && fsCounts == fingerInfo.getAudioTime() + 30) {
							uploadData(ALLPAGES);
							LogUtils.e(TAG, "点读超时上传");
						} else if (fingerInfo.getAudioTime() == 0 && !VTAudioCtrl.getInstance().isVoicePlaying()
								&& fsCounts > 50) {//没有音频 50秒停止计时
							return;
						} else if (NEW_STATE == IDLE && fsCounts >= 30) {
							break;
						} else {
							sendEmptyMessageDelayed(NEW_FINGERTIMELOOP, 1000);
						}
						break;
				}
				
			}
		};
	}

	private boolean hasBookReadFinish() {
		return bookPageReadInfo.getReadCounts() == 1
				&& bookPageReadInfo.getPageSize() == bookPageReadInfo.getPagesHasRead();
	}

	/**
	 * Synchronized, so concurrent first calls still create a single tracker and a single
	 * HandlerThread.
	 */
	public synchronized static BehaviorTracker getInstance() {
		if (instance == null) {
			instance = new BehaviorTracker();
		}
		return instance;
	}
	
	/**
	 * 向服务器发送信息
	 */
	private void jsonDataToServer(final Object obj) {
		// Each failure posts UPLOADFAILED with the same object, so attempts repeat every 5 s until
		// one succeeds.
		VTBaseSDKManagerExt.getInstance().uploadReadRecord(getTrackJsonData(obj),new UploadReadRecordCallback() {
			@Override
			public void onUploadReadRecordSuccess() {
			}

			@Override
			public void onUploadReadRecordFail(int code, String message) {
				sendMessage(UPLOADFAILED, 5000, obj);
			}
		});
	}
	
	private String getTrackJsonData(Object obj) {

		Gson gson = new Gson();
		
		// obj is the Gson JSON string of a BookPageReadInfo, parsed back into an object before the
		// server payload is built.
		BookPageReadInfo bookread = gson.fromJson(obj.toString(), BookPageReadInfo.class);

		JSONObject reportJson = new JSONObject();

		JSONArray mediaJsonArray = new JSONArray();

		try {
			reportJson.put("bookId", bookread.getBookId());
			reportJson.put("recognTimeStamp",bookread.getRecognTimeStamp());

			for (PageInfo pageInfo : bookread.getPageInfo().values()) {
				JSONObject item = new JSONObject();

				item.put("pageId", pageInfo.getPageId());

				item.put("pageType", pageInfo.getPageType());

				JSONObject temp = new JSONObject();

				temp.put("readCounts", pageInfo.getReadCounts());
				temp.put("readTime", pageInfo.getReadTime());
				// realreadTotalTime is filled from the same readTime value.
				temp.put("realreadTotalTime", pageInfo.getReadTime());

				item.put("readInfo", temp);

				mediaJsonArray.put(item);
			}
			reportJson.put("pagesReadInfoArray", mediaJsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return reportJson.toString();

	}
	
	//当前页阅读次数+1
	private void pageCountAdd() {
		// Ticks count only while pageInfo is still the page track last set. The first counted stay
		// on a page of type PAGE_TYPE_ZHENGWEN, or on any page in card mode, raises pagesHasRead,
		// so that value counts distinct pages.
		if (pageInfo.getPageId() == mCurrentPage) {

			if (pageInfo.getPageType() == PAGE_TYPE_ZHENGWEN || VTBRConfigure.isCardRecognize()) {
				if (pageInfo.getReadCounts() == 0) {
					bookPageReadInfo.setPagesHasRead(bookPageReadInfo.getPagesHasRead() + 1);
				}
			}

			pageInfo.setReadCounts(pageInfo.getReadCounts() + 1);
		}

	}

	//获取当前页面信息
	private void getCurrentBookInfo (int bookId, int pageId, int type) {

		String bookIdStr = String.valueOf(bookId);

		// Book and page entries are created on demand, keyed by the decimal string of their ids.
		if (!bookInfo.containsKey(bookIdStr)) {
			BookPageReadInfo bookPageReadInfo = new BookPageReadInfo();
			bookPageReadInfo.setBookId(bookId);
			bookInfo.put(bookIdStr, bookPageReadInfo);
		}

		bookPageReadInfo = bookInfo.get(bookIdStr);

		//非识图模式下进入封面，或切换书本时，记录识别时间
		if (!VTBRConfigure.isCardRecognize() && type == 1 || mBookId != bookId) {
			bookPageReadInfo.setRecognTimeStamp(System.currentTimeMillis());
		}

		mBookId = bookId;
		cardId  = bookId;

        if (bookPageReadInfo != null && bookPageReadInfo.getRecognTimeStamp() <= 0) {
            bookPageReadInfo.setRecognTimeStamp(System.currentTimeMillis());
        }

		String pageIdStr = String.valueOf(pageId);

		if (!bookPageReadInfo.getPageInfo().containsKey(pageIdStr)) {
			PageInfo pageInfo = new PageInfo();
			pageInfo.setPageId(pageId);
			pageInfo.setPageType(type);
			bookPageReadInfo.getPageInfo().put(pageIdStr, pageInfo);
		}

		pageInfo = bookPageReadInfo.getPageInfo().get(pageIdStr);

		// entityType for every bean built afterwards: 1 in card-recognize mode, otherwise 0.
		if (VTBaseConfigure.isCardRecognize()) {
			mCurrentType = 1;
		} else {
			mCurrentType = 0;
		}

		setPageReport(bookId,pageId,type);

		mCurrentBook = bookId;

		mCurrentPage = pageId;
	}

	private void setPageReport(int bookId,int pageId, int type){
		// Each page visit appends a new bean with indexType 0, even when the page was seen before.
		// pageBean keeps pointing at it, so ticks update the bean already in reportList.
		ReportData.ReportBean reportBean = new ReportData.ReportBean() ;
		reportBean.setEntityId(bookId);
		reportBean.setEntityType(mCurrentType);
		reportBean.setIndexId(pageId);
		reportBean.setIndexType(0);
		reportBean.setPageType(type);
		reportBean.setRecordTime(sdf.format(new Date(System.currentTimeMillis())));
		pageBean = reportBean;
		reportList.add(reportBean);
	}

	private void sendMessage(int what, long delay, Object obj) {
		// A zero delay posts the message for immediate handling on the worker thread.
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		if (delay > 0) {
			workHandler.sendMessageDelayed(message, delay);
		} else {
			workHandler.sendMessage(message);
		}
	}
	
	/**
	 * Stops only the page and finger loops and clears their audio flags; the periodic
	 * NEW_UPLOAD_ONE flush is left running.
	 */
	private void stopTimer() {
		workHandler.removeMessages(PAGETIMELOOPSTART);
		workHandler.removeMessages(PAGETIMELOOP);
		STATE = IDLE;
		workHandler.removeMessages(NEW_FINGERTIMELOOPSTART);
        workHandler.removeMessages(NEW_FINGERTIMELOOP);
        NEW_STATE = IDLE;
	}
	//关闭页面
	public void stopTrack() {
		stopTimer();
		// With mCurrentPage reset to -1, the next track call for the same page starts a new visit
		// instead of returning early.
		mCurrentPage = -1;
	}
	
	public void startPageAudio(int direction) {
		// The start bit is added only once, so repeated starts leave STATE at 1 instead of growing
		// it.
		if ((STATE & STARTAUDIO) == 0) {
			isStartAudio = true;
			LogUtils.e(TAG,"音频开始");
			STATE += STARTAUDIO;
		}
	}
	
	public void stopPageAudio(int direction) {
		// The bit is consumed and turned into an audio length on the next page tick.
		STATE += STOPAUDIO;
		LogUtils.e(TAG,"音频结束");
	}

	 public void startFingerAudio(int direction) {
	 	if ((NEW_STATE & STARTAUDIO) == 0) {
	 		isStartAudio = true;
	 		LogUtils.e(TAG,"点读音频开始");
	 		NEW_STATE += STARTAUDIO;
		}
	 }
	
	 public void stopFingerAudio(int direction) {
	 	NEW_STATE += STOPAUDIO;
	 	LogUtils.e(TAG,"点读音频结束");
	 }
	
	public synchronized void track(int id, int pageId, int type,  int direction) {


        if (bookInfo == null) {
            bookInfo = new HashMap<>();
        }

	   // The same page id as the current one is ignored, so repeated recognitions of one page do
	   // not restart its timer.
	   if (pageId == mCurrentPage) {

			return;
		}

		stopTimer();

		LogUtils.e(TAG,"bookId = " + id);

		LogUtils.e(TAG,"pageId = " + pageId);

		LogUtils.e(TAG,"书本信息 = " + new Gson().toJson(bookInfo));

		LogUtils.e(TAG,"type = " + type);

		// bookCountAdd and uploadNewData must run before getCurrentBookInfo, because they act on
		// the previous book's bookPageReadInfo and cardId.
		bookCountAdd();

		uploadNewData(id);

		getCurrentBookInfo(id, pageId, type);

		sendMessage(PAGETIMELOOPSTART, 0, null);
	}

	private void bookCountAdd() {

		// Fires when the current book has exactly 3 distinct pages read and audio has started.
		// Because readCounts is set to 1 afterwards, the book upload happens on the first such
		// call only, not on every later page turn.
		if (bookPageReadInfo != null && bookPageReadInfo.getPagesHasRead() == 3 && isStartAudio) {
			if (bookPageReadInfo.getReadCounts() != 1) {
				uploadData(ALLPAGES);
			}
			bookPageReadInfo.setReadCounts(1);
		}
	}

	private HashMap<String, BookPageReadInfo> bookInfo = new HashMap<>();

	private BookPageReadInfo bookPageReadInfo;

	private long bookReadTime(Object obj) {

		@SuppressWarnings("unchecked")
		HashMap<String, BookPageReadInfo> bookInfo = (HashMap<String, BookPageReadInfo>) obj;

		Iterator<String> iterator = bookInfo.keySet().iterator();

		long totalBookTime = 0;

		while (iterator.hasNext()) {
			BookPageReadInfo bookPageInfo = bookInfo.get(String.valueOf(iterator.next().toString()));

			for (PageInfo bookPage : bookPageInfo.getPageInfo().values()) {
				if (bookPage.getPageType() == PAGE_TYPE_FENGMIAN || bookPage.getPageType() == PAGE_TYPE_ZHENGWEN) {
					totalBookTime += bookPage.getReadTime();
				}
			}

			LogUtils.e(TAG,"totalBookTime = " + totalBookTime);
		}

		return totalBookTime;
	}
	
	private boolean isFingerId(int fingerId, int currentFingerId) {
		// Accepts a positive frame id if it differs from the last one, or if more than 2 s have
		// passed. Example: the same frame at 1.5 s is rejected and at 2.5 s is accepted. time is
		// updated only on acceptance.
		if (fingerId > 0 && ((System.currentTimeMillis() - time > 2000)
			|| (currentFingerId != fingerId))){
			time = System.currentTimeMillis();
			return true;
		}
		return false;
	}

    /**
     * Per-page stats; Gson serializes these fields into the book JSON that getTrackJsonData reads
     * back.
     */
    public class PageInfo {

    	private int pageId = 0;

		private int readTime = 0;

		private int readCounts = 0;

		private int pageType = 0;

		private int audioTime = 0;


		public int getAudioTime() {
			return audioTime;
		}


		public int getPageId() {
			return pageId;
		}
		
		public int getPageType() {
			return pageType;
		}
		
		public int getReadCounts() {
			return readCounts;
		}
		
		public int getReadTime() {
			return readTime;
		}

		public void setAudioTime(int audioTime) {
			this.audioTime = audioTime;
		}

		public void setPageId(int pageId) {
			this.pageId = pageId;
		}

		public void setPageType(int pageType) {
			this.pageType = pageType;
		}
		
		public void setReadCounts(int readCounts) {
			this.readCounts = readCounts;
		}
		
		public void setReadTime(int readTime) {
			this.readTime = readTime;
		}

	}
    
	/**
	 * Per-book totals plus a map of PageInfo keyed by the page id string; Gson turns it into the
	 * UPLOADDATA message.
	 */
	public class BookPageReadInfo {

		private int bookId;

		private int readCounts;// 阅读次数

		private long readTime; // 阅读时间

		private int pageSize; // 页码数

		private int pagesHasRead;// 有效页面数

		private long recognTimeStamp;

		public int getBookId() {
			return bookId;
		}

		public HashMap<String, PageInfo> getPageInfo() {
			return pageInfo;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getPagesHasRead() {
			return pagesHasRead;
		}

		public int getReadCounts() {
			return readCounts;
		}

		public long getReadTime() {
			return readTime;
		}

		public long getRecognTimeStamp() {
			return recognTimeStamp;
		}

		public void setBookId(int bookId) {
			this.bookId = bookId;
		}

		public void setPageInfo(HashMap<String, PageInfo> pageInfo) {
			this.pageInfo = pageInfo;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPagesHasRead(int pagesHasRead) {
			this.pagesHasRead = pagesHasRead;
		}

		public void setReadCounts(int readCounts) {
			this.readCounts = readCounts;
		}

		public void setReadTime(long readTime) {
			this.readTime = readTime;
		}

		public void setRecognTimeStamp(long recognTimeStamp) {
			this.recognTimeStamp = recognTimeStamp;
		}

		/**
		 * Initialized with each instance, so getPageInfo returns a map even before any setPageInfo
		 * call.
		 */
		private HashMap<String, PageInfo> pageInfo = new HashMap<String, PageInfo>();

	}



	public void uploadData() {

	    if (bookInfo != null && !bookInfo.isEmpty()) {
            if (bookPageReadInfo != null && bookPageReadInfo.getPagesHasRead() >= 3 && isStartAudio) {
                // Book stats are sent only once 3 or more distinct pages were read and audio was
                // started.
                sendMessage(UPLOADDATA, 0, new Gson().toJson(bookPageReadInfo));
            }
        }


		if (countPage >= 3 && reportList.size() > 0 && isStartAudio) {


			List<ReportData.ReportBean> evaReport2 = evaReport;

			if (evaReport2 != null && evaReport2.size() > 0) {
				reportList.addAll(evaReport);
			}

			ReportData data = new ReportData();
			// toJson below turns the list into a string before reportList is cleared, so clearing
			// does not empty the queued payload.
			data.setList(reportList);
			data.setTrajectoryId(trajectoryId);

			sendMessage(NEW_UPLOADDATA, 0, new Gson().toJson(data));

			evaReport.clear();

			reportList.clear();
		}

	}


	private void uploadData(int upload) {

	    int uploadType = upload;

        // Only the ALLPAGES argument sends book stats. The report flush runs only before
        // isNewUpload is set; after that, the NEW_UPLOAD_ONE loop does the flushing.
        if (uploadType == ALLPAGES && !bookInfo.isEmpty()) {

            if (bookPageReadInfo != null && bookPageReadInfo.getPagesHasRead() >= 3 && isStartAudio) {
                sendMessage(UPLOADDATA, 0, new Gson().toJson(bookPageReadInfo));
            }

        }

		if (!isNewUpload && isStartAudio) {

			newUploadData();

			// Reaching exactly 3 counted pages (re)starts the 59-second periodic flush one second
			// later.
			if (countPage == 3) {
				workHandler.removeMessages(NEW_UPLOAD_ONE);
				workHandler.sendEmptyMessageDelayed(NEW_UPLOAD_ONE, 1000);
			}

		}
	}

	private void uploadNewData(int bookId) {//全部上报剩余记录

		// On a switch to another book, the previous book's stats are sent first if they meet the
		// 3-page and audio rule.
		if (mCurrentBook != -1 && bookId != cardId && !bookInfo.isEmpty()) {
			if (bookPageReadInfo != null && bookPageReadInfo.getPagesHasRead() >= 3 && isStartAudio) {
				sendMessage(UPLOADDATA, 0, new Gson().toJson(bookPageReadInfo));
			}
		}

		// Reports flush either on the first flush of a book or on any book switch.
		if ((!isNewUpload || bookId != cardId) && isStartAudio) {

			newUploadData();

			if (countPage == 3) {
				workHandler.removeMessages(NEW_UPLOAD_ONE);
				workHandler.sendEmptyMessageDelayed(NEW_UPLOAD_ONE, 1000);
			}

		}

		// A book switch resets counters and pending lists for the new book; trajectoryId is kept.
		if (cardId != bookId){

			isStartAudio = false;

			isNewUpload = false;

			countPage = 0;

			bookInfo.clear();

			reportList.clear();

			evaReport.clear();
		}
	}

	private void newUploadData() {

		// Does nothing below 3 counted pages, so isNewUpload stays false until a flush can
		// actually run.
		if (countPage >= 3) {

			isNewUpload = true;

			if (reportList.size() > 0) {

				List<ReportData.ReportBean> evaReport2 = new ArrayList<ReportData.ReportBean>(evaReport);

				if (evaReport2 != null && evaReport2.size() > 0) {
					reportList.addAll(evaReport2);
				}

				// Works on snapshots so beans that other threads add meanwhile stay queued.
				// Example: 4 beans are sent, and a fifth added during the send remains for the
				// next flush.
				List<ReportData.ReportBean> sentList = new ArrayList<ReportData.ReportBean>(reportList);
				ReportData data = new ReportData();
				data.setList(sentList);
				data.setTrajectoryId(trajectoryId);

				sendMessage(NEW_UPLOADDATA, 0, new Gson().toJson(data));

				reportList.removeAll(sentList);

				evaReport.removeAll(evaReport2);
			}

		}

	}

	private void newUploadReadRecord(final Object obj) {
		VTBaseSDKManagerExt.getInstance().uploadReadRecord(getNewTrackJsonData(obj),new UploadReportCallback() {
			@Override
			public void onUploadReportSuccess(String trajectoryId) {
				// Later report payloads carry the trajectoryId the server returned.
				BehaviorTracker.this.trajectoryId = trajectoryId;

			}

			@Override
			public void onUploadReportFail(int code, String message) {
				sendMessage(NEW_UPLOADFAILED, 5000, obj);
			}
		});
	}

	private String getNewTrackJsonData(Object obj ){

		// obj is the Gson JSON of a ReportData built by one of the flush methods.
		ReportData readRecord = new Gson().fromJson(obj.toString(), ReportData.class);

		JSONObject reportJson = new JSONObject();

		JSONArray mediaJsonArray = new JSONArray();

		try {

			reportJson.put("trajectoryId", readRecord.getTrajectoryId());

			List<ReportData.ReportBean> reportBeanList = readRecord.getList();

			for (ReportData.ReportBean reportBean:reportBeanList) {

				// Evaluation beans that still have resultType 0 and no content are left out of the
				// payload.
				if (reportBean.getIndexType() == 2 && reportBean.getResultType() == 0 && TextUtils.isEmpty(reportBean.getContent())) {
					continue;
				}

				JSONObject item = new JSONObject();

				item.put("entityId", reportBean.getEntityId());

				item.put("entityType", reportBean.getEntityType());

				item.put("indexId", reportBean.getIndexId());

				item.put("indexType", reportBean.getIndexType());

				item.put("totalTime", reportBean.getTotalTime());

				item.put("recordTime", reportBean.getRecordTime());

				item.put("content",reportBean.getContent());

				mediaJsonArray.put(item);
			}
			reportJson.put("list", mediaJsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d(TAG,"report:"+reportJson.toString());
		return reportJson.toString();
	}


	public void setEvaResult(int indexId,String content,int resultType) {

		if (evaReport == null || evaReport.size() == 0) {
			return;
		}

		for (ReportData.ReportBean bean : evaReport) {
			// Fills the first bean with a matching indexId and empty content, so repeated
			// evaluations of one frame are answered in order.
			if (bean.getIndexId() == indexId && TextUtils.isEmpty(bean.getContent())) {
				bean.setContent(content);
				bean.setResultType(resultType);
				return;
			}
		}

	}

    public void setFingerReport(FramesBean bookFrames, int currentType) {
		if (bookFrames == null) return;
		int fingerId = bookFrames.getFrameId();
		// Rejected repeats leave fingerBean and the running finger loop unchanged.
		if (isFingerId(fingerId,currentFingerId)) {
			//点读报告
			ReportData.ReportBean reportBean = new ReportData.ReportBean();

			{

				reportBean.setEntityId(mCurrentBook);
				reportBean.setEntityType(mCurrentType);
				reportBean.setIndexId(fingerId);
				reportBean.setIndexType(1);
				reportBean.setRecordTime(sdf.format(new Date(System.currentTimeMillis())));

			}

			fingerBean = reportBean;

			reportList.add(reportBean);

			currentFingerId = fingerId;

			fingerInfo = new PageInfo();

			// fingerInfo is new, so this read's audio length starts at 0 and the loop's end rules
			// begin fresh.
			workHandler.sendEmptyMessage(NEW_FINGERTIMELOOPSTART);
			// currentType 4 adds an evaluation bean that is timed alongside the finger bean; any
			// other type stops evaBean from being timed.
			if (currentType == 4) {
				setEvaReport(fingerId);
			}else {
				evaBean = null;
			}
		}

	}

    private void setEvaReport(int fingerId) {
		// indexType 2 marks evaluation beans, which getNewTrackJsonData filters and setEvaResult
		// completes.
		ReportData.ReportBean reportBean = new ReportData.ReportBean();
		reportBean.setEntityId(mCurrentBook);
		reportBean.setEntityType(mCurrentType);
		reportBean.setIndexId(fingerId);
		reportBean.setIndexType(2);
		reportBean.setRecordTime(sdf.format(new Date(System.currentTimeMillis())));
		evaBean = reportBean;
		evaReport.add(reportBean);
	}


	public void destory() {
		// Quitting the looper drops pending timers, retries and periodic flushes; clearing
		// instance lets getInstance build a new tracker with a new thread.
		mHandlerThread.quit();
		 bookInfo.clear();
		 reportList.clear();
		 instance = null;
	}

}
