package com.wellano.chat.carfriend_hj.book.bean;

/**
 * The training stage of /XLLX/GetModel under the name BookJsonUtils gives it: the same item as
 * StageInfo, which holds its fields.
 */
public class BookcarTypeList extends StageInfo {
}
