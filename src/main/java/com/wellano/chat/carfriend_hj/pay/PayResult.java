/*
 * Parses a raw payment result of semicolon-separated key={value} entries into resultStatus, result
 * and memo, and extracts a quoted return_url from the &-separated result text; empty input leaves
 * every field null.
 */
package com.wellano.chat.carfriend_hj.pay;

import android.text.TextUtils;

public class PayResult {
	private String resultStatus;
	private String return_url;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
				// Inside result, pairs are joined by & and written as name="value"; only
				// return_url is kept, without its quotes.
				String[] split = result.split("&");
				for (String string : split) {
					if(string.startsWith("return_url")){
						return_url = getValue(string,"return_url");
					}
				}
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	
	
	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

	/**
	 * Takes the text between the first key={ and the last }, so memo={paid} yields paid; an entry
	 * with no } makes substring throw.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		content.indexOf(prefix);
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
	public String getReturnUrl(){
		return return_url;
	}
	private String getValue(String content, String key) {
		String prefix = key + "=\"";
	    return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("\""));
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
}
