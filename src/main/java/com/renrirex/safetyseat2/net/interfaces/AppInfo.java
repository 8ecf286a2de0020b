package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: AppInfo
 * @Description: 关于我们，返回介绍文字和页面url
 */
public class AppInfo extends DBEntity{

	public static final String fcode = "query-about-info";

	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// The about information is the same for every user, so no fields are sent.
		return "";
	}

	//介绍文字
	@returnColumn
	private String about_content;

	//页面地址
	@returnColumn
	private String about_url;

	public String getAbout_content() {
		return about_content;
	}

	public void setAbout_content(String about_content) {
		this.about_content = about_content;
	}

	public String getAbout_url() {
		return about_url;
	}

	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}

}
