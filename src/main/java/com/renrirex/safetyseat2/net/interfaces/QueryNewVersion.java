/*
 * Version-check request: getJson sends the app's ConstantVal.version_code as current_version, and
 * the reply's new_version, download_url and content are marked as returned columns.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryNewVersion
 * @Description: 检查新版本
 */
public class QueryNewVersion extends DBEntity{

	public static final String fcode = "query-new-version";
	
	/**
	 * Key name matching the current_version entry that getJson writes.
	 */
	public static final String CURRENTVERSION = "current_version";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// Read from the static ConstantVal field each time the body is built, not from any field
		// of this object, so no setter has to be called first.
		sb.append("current_version:'" + ConstantVal.version_code + "'");
		sb.append("}");
		return sb.toString();
	}

	//新版本号
	@returnColumn
	private String new_version;
	
	//下载地址
	@returnColumn
	private String download_url;
	
	//更新内容
	@returnColumn
	private String content;

	public String getNew_version() {
		return new_version;
	}

	public void setNew_version(String new_version) {
		this.new_version = new_version;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
