/*
 * Turns server JSON about a learner's training into bean objects. The two Gson methods map the
 * whole string onto TrainInfoDetail or ExamStatus by field name. getPDInfo instead walks a fixed
 * nested layout by hand with org.json: an LCBM object with keys zero to five, LC and LCN strings,
 * and a baseInfo object holding a tran object plus several string fields.
 */
package com.wellano.chat.carfriend_hj.util;

import com.wellano.chat.carfriend_hj.traininfo.bean.ExamStatus;
import com.wellano.chat.carfriend_hj.traininfo.bean.LCBMBean;
import com.wellano.chat.carfriend_hj.traininfo.bean.PersonBaseInfo;
import com.wellano.chat.carfriend_hj.traininfo.bean.PersonDetailInfo;
import com.wellano.chat.carfriend_hj.traininfo.bean.TrainInfo;
import com.wellano.chat.carfriend_hj.traininfo.bean.TrainInfoDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练信息数据解析工具类
 */
public class TrainInfoUtils {
	
	/**
	 * 解析训练详情json数据
	 * @param jsonString
	 */
	public static TrainInfoDetail getTrainInfoDetail(String jsonString) {
		TrainInfoDetail bean = new TrainInfoDetail();
		Gson gson = new Gson();
		// The pre-built bean is discarded; Gson returns null for an empty string and throws its
		// own unchecked exception for malformed JSON.
		bean = gson.fromJson(jsonString, new TypeToken<TrainInfoDetail>() {}.getType());
		return bean;
	}
	
	/**
	 * 解析训练情况json数据
	 * @param jsonString
	 */
	public static ExamStatus getExStatus(String jsonString) {
		ExamStatus status = new ExamStatus();
		Gson gson = new Gson();
		status = gson.fromJson(jsonString, new TypeToken<ExamStatus>() {}.getType());
		return status;
	}
	
	
	/**
	 * Any missing key makes getString or getJSONObject throw JSONException, which is only printed;
	 * the detail is returned with whatever was set before that point.
	 */
	public static PersonDetailInfo getPDInfo(String json) {
		PersonDetailInfo detail = new PersonDetailInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);

			LCBMBean lcbmBean = new LCBMBean();
			JSONObject lcbmObject = jsonObject.getJSONObject("LCBM");
			String zero = lcbmObject.getString("zero");
			String one = lcbmObject.getString("one");
			String two = lcbmObject.getString("two");
			String three = lcbmObject.getString("three");
			String four = lcbmObject.getString("four");
			String five = lcbmObject.getString("five");

			lcbmBean.setZero(zero);
			lcbmBean.setOne(one);
			lcbmBean.setTwo(two);
			lcbmBean.setThree(three);
			lcbmBean.setFive(five);
			lcbmBean.setFour(four);

			// LCBM, LC and LCN are stored before baseInfo is parsed, so a failure inside baseInfo
			// still leaves them filled while baseInfo stays unset.
			detail.setLCBM(lcbmBean);

			detail.setLC(jsonObject.getString("LC"));
			detail.setLCN(jsonObject.getString("LCN"));
			PersonBaseInfo baseInfo = new PersonBaseInfo();
			TrainInfo trainInfo = new TrainInfo();
			JSONObject baseInfoObject = jsonObject.getJSONObject("baseInfo");
			JSONObject tranObject = baseInfoObject.getJSONObject("tran");

			String xykmlx = tranObject.getString("XYKMLX");
			String xykmlxName = tranObject.getString("XYKMLXName");
			String remainEffectiveTime = tranObject.getString("remainEffectiveTime");
			String tranInfo = tranObject.getString("tranInfo");

			trainInfo.setXYKMLX(xykmlx);
			trainInfo.setXYKMLXName(xykmlxName);
			trainInfo.setRemainEffectiveTime(remainEffectiveTime);
			trainInfo.setTranInfo(tranInfo);

			baseInfo.setTran(trainInfo);

			baseInfo.setXM(baseInfoObject.getString("XM"));
			baseInfo.setBZNAME(baseInfoObject.getString("BZNAME"));
			baseInfo.setXLCXNAME(baseInfoObject.getString("XLCXNAME"));
			baseInfo.setXxzh(baseInfoObject.getString("xxzh"));
			baseInfo.setPDATE(baseInfoObject.getString("PDATE"));
			baseInfo.setImpRemind(baseInfoObject.getString("impRemind"));
			baseInfo.setLXXZRQ(baseInfoObject.getString("LXXZRQ"));
			baseInfo.setJGMC(baseInfoObject.getString("JGMC"));

			// baseInfo is attached only after all its fields and the tran object have been read,
			// so it is either complete or absent.
			detail.setBaseInfo(baseInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	
	
}
