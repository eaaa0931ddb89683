/*
 * Holds one app's catalogue and download data as a mutable bean. Each field is read and written
 * through its own getter and setter pair, and imgList is also public. No method computes or checks
 * anything: every setter stores its argument as given, so callers own validation and any ordering
 * between fields. The class is marked Serializable with a fixed version number, and it carries
 * Android objects (Drawable icons and screenshots, a Handler) alongside plain strings and numbers.
 */
package com.a1.market.model;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable {
	/**
	 * Java serialization compares this value when reading an instance back and rejects a stream
	 * whose value differs, so it should change only when old stored data is meant to stop loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Public as well as exposed through getImgList and setImgList, so both paths reach the same
	 * list reference; the setter keeps the caller's list itself, not a copy.
	 */
	public List<Drawable> imgList;
	/**
	 * Both flags default to false until set, and their getters use the get prefix rather than is.
	 */
	private boolean isInstalled;
	private boolean appSlected;
	/**
	 * Stored and returned unchanged; nothing in this class bounds it or ties it to completeRate.
	 */
	private int maxRate;
	private String speed ;// 下载速度
	private int appId;
	public int getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(int maxRate) {
		this.maxRate = maxRate;
	}

	public boolean getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean getAppSlected() {
		return appSlected;
	}

	public void setAppSlected(boolean appSlected) {
		this.appSlected = appSlected;
	}

	/**
	 * Reads appStar, which is declared further down; Java allows a field to be declared after the
	 * methods that use it.
	 */
	public int getAppStar() {
		return appStar;
	}

	public void setAppStar(int appStar) {
		this.appStar = appStar;
	}

	private int appStar;
	private String appName;
	private String appIcon;
	private String appImg;
	/**
	 * Decoded icon kept next to the appIcon string; the two are set separately, so either can be
	 * null while the other is filled.
	 */
	private Drawable drawableIcon;
	public Drawable getDrawableIcon() {
		return drawableIcon;
	}

	public void setDrawableIcon(Drawable drawableIcon) {
		this.drawableIcon = drawableIcon;
	}

	private String appUrl;
	private String appVersion;
	private int appVersionCode;
	private String appDesprition;
	private String appReommend;
	private String appSupertype;
	private String appChildtype;
	private String appProduct;
	private String appCustomer;
	private String appSize;
	private String appDate;
	private int appTimes;
	private String appAuthor;
	private String appComment;
	private String appLanguage;
	private String appPackgeName;
	private float appCost;
	private int appMinSdk;
	private String appReleaseNote;
	private String appPath;
	/**
	 * Held by reference so a caller can attach an android.os.Handler to this record; nothing in
	 * this class posts to it.
	 */
	private Handler handler;

	
	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppImg() {
		return appImg;
	}

	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}

	/**
	 * Returns the live list, so changes made through it are seen by every holder of this AppInfo.
	 */
	public List<Drawable> getImgList() {
		return imgList;
	}

	public void setImgList(List<Drawable> imgList) {
		this.imgList = imgList;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppDesprition() {
		return appDesprition;
	}

	public void setAppDesprition(String appDesprition) {
		this.appDesprition = appDesprition;
	}

	public String getAppReommend() {
		return appReommend;
	}

	public void setAppReommend(String appReommend) {
		this.appReommend = appReommend;
	}

	public String getAppSupertype() {
		return appSupertype;
	}

	public void setAppSupertype(String appSupertype) {
		this.appSupertype = appSupertype;
	}

	public String getAppChildtype() {
		return appChildtype;
	}

	public void setAppChildtype(String appChildtype) {
		this.appChildtype = appChildtype;
	}

	public String getAppProduct() {
		return appProduct;
	}

	public void setAppProduct(String appProduct) {
		this.appProduct = appProduct;
	}

	public String getAppCustomer() {
		return appCustomer;
	}

	public void setAppCustomer(String appCustomer) {
		this.appCustomer = appCustomer;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppDate() {
		return appDate;
	}

	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}

	public int getAppTimes() {
		return appTimes;
	}

	public void setAppTimes(int appTimes) {
		this.appTimes = appTimes;
	}

	public String getAppAuthor() {
		return appAuthor;
	}

	public void setAppAuthor(String appAuthor) {
		this.appAuthor = appAuthor;
	}

	public String getAppComment() {
		return appComment;
	}

	public void setAppComment(String appComment) {
		this.appComment = appComment;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public void setAppLanguage(String appLanguage) {
		this.appLanguage = appLanguage;
	}

	public float getAppCost() {
		return appCost;
	}

	public void setAppCost(float appCost) {
		this.appCost = appCost;
	}

	/**
	 * Explicitly 0, the same value Java would give by default.
	 */
	private int completeRate = 0;

	public int getCompleteRate() {
		return completeRate;
	}

	/**
	 * Accepts any int, including negatives or values above maxRate, since nothing here checks the
	 * range.
	 */
	public void setCompleteRate(int pros) {
		this.completeRate = pros;
	}

	/**
	 * Starts at 0; this class gives no meaning to the numbers, and setState accepts any int.
	 */
	private int state = 0;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAppPackgeName() {
		return appPackgeName;
	}

	public void setAppPackgeName(String appPackgeName) {
		this.appPackgeName = appPackgeName;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getAppMinSdk() {
		return appMinSdk;
	}

	public void setAppMinSdk(int appMinSdk) {
		this.appMinSdk = appMinSdk;
	}

	public String getAppReleaseNote() {
		return appReleaseNote;
	}

	public void setAppReleaseNote(String appReleaseNote) {
		this.appReleaseNote = appReleaseNote;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	/**
	 * Static accessor that returns the constant 1L declared above and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
