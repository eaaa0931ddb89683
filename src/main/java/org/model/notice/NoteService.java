/*
 * Polls a notice server on a Timer and hands results to the UI through a Handler. The constructor
 * schedules a task that formats the request URL and calls downloadNoteInfo, which parses the JSON
 * into noteInfo and posts MSG_SHOW_NOTICE so the Handler's owner can query hasSystemNote,
 * hasChannelNote and the getters. CheckChannelNote picks a per-channel entry from the latest
 * noteInfo and posts the same message. NoticeClose stops polling and clears both notes.
 */
package org.model.notice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.model.utils.HttpUtils;
import org.model.utils.Logger;
import org.model.utils.SwlNoticeManager;

public class NoteService {
	public final String TAG = "NoteService";
	public int mLoopTime = 20;
	private NoteInfo noteInfo = new NoteInfo();// 消息对象
	public Timer mTimer;// 消息获取计时器
	private Handler mHandler = null;// 消息句柄
	public static final int MSG_SHOW_NOTICE = 0x40;
	public static final int MSG_HIDE_NOTICE = 0x50;
	private NoteInner CurChannelNotice = null;
	public final static String TEST_SERVER = "192.168.1.16:7000";
	/**
	 * Static, so every instance shares the host that the most recent constructor read from
	 * SwlNoticeManager.
	 */
	public static String NOTICE_SERVER;
	public static final String NOTICE_URL = "http://%s/notice/api/get_notice?pkg=%s&v=%s";// 默认中文
	public static final String NOTICE_URL_EN = "http://%s/notice/api/get_notice?pkg=%s&v=%s&language=en";

	public NoteService(int loopTime, final String mPackageName,final int mAppVerCode, Handler handler) {
		NOTICE_SERVER=SwlNoticeManager.getDomainNotice();
		mHandler = handler;
		if (loopTime > 0)
			mLoopTime = loopTime;
		// Each instance owns its timer, which its NoticeClose cancels.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				String noticeurl=null;
				String language=Locale.getDefault().getLanguage();
				if(!TextUtils.isEmpty(language)){
					if(language.equals("zh")){
						noticeurl=NOTICE_URL;
					}else{
						noticeurl=NOTICE_URL_EN;
					}
				}
				// Runs on the Timer thread. Any language other than "zh" selects the English URL,
				// and the placeholders take host, package name and version code in that order.
				String url = String.format(Locale.US, noticeurl, NOTICE_SERVER, mPackageName,mAppVerCode);
				
				Logger.d(TAG, "url: " + url);
				downloadNoteInfo(url);
			}
		};
		// A delay of 0 fetches immediately, and the period converts minutes to milliseconds, so
		// the default 20 gives 1,200,000 ms.
		mTimer.schedule(task, 0, mLoopTime * 60 * 1000);
	}

	private void downloadNoteInfo(String url) {
		String notice = HttpUtils.doGet(url);
		Logger.d(TAG, "notice=" + notice);
		Gson gson = new Gson();
		try {
			// A parse exception leaves the previous noteInfo in place and posts nothing; a
			// successful parse replaces it and then triggers the show message.
			noteInfo = gson.fromJson(notice, NoteInfo.class);
			executeInfo();
		} catch (JsonSyntaxException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		}
	}

	private void executeInfo() {
		if (mHandler != null) {
			// 使Handler进行消息推送
			Message MsgNote = mHandler.obtainMessage(MSG_SHOW_NOTICE);
			mHandler.sendMessage(MsgNote);
		}
	}

	public boolean hasSystemNote() {
		return (noteInfo != null && noteInfo.getStatus().equals("1"));
	}

	public boolean hasChannelNote() {
		return CurChannelNotice != null;
	}

	public void CheckChannelNote(String ChannelName) {
		if (noteInfo == null)
			return;
		List<NoteInner> noteInner = noteInfo.getInner();
		if (noteInner == null)
			return;
		// The first entry whose channel list holds ChannelName is kept; entries with other channel
		// lists before it leave CurChannelNotice null.
		for (int i = 0; i < noteInner.size(); i++) {
			List<String> noteChannels = noteInner.get(i).getChannels();
			// Lists that are null or empty are skipped without touching CurChannelNotice, so a
			// match from an earlier call can survive.
			if (noteChannels != null && noteChannels.size() > 0) {
				String[] array = new String[noteChannels.size()];
				for (int j = 0; j < noteChannels.size(); j++) {
					array[j] = noteChannels.get(j);
				}
				Arrays.sort(array);
				if (Arrays.binarySearch(array, ChannelName) >= 0) {
					CurChannelNotice = noteInner.get(i);
					break;
				} else
					CurChannelNotice = null;
			}
		}
		executeInfo();
	}

	public NoteInfo getSystemNote() {
		return noteInfo;
	}

	public NoteInner getChannelNote() {
		return CurChannelNotice;
	}

	public interface OnNoteInfoDataListener {
		void OnNoteInfoDataReceived(NoteInfo noteInfo);
	}

	public void NoticeClose() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		noteInfo = null;
		CurChannelNotice = null;
	}

}
