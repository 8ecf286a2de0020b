package com.renrirex.safetyseat2.entitys;

/** 获取手机识别码入参
*/
public class InParameterGetMobileIdentifyingCode {
	
}
