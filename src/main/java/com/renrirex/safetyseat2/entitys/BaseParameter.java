package com.renrirex.safetyseat2.entitys;

/** 接口基础入参
*/
public class BaseParameter {

}
