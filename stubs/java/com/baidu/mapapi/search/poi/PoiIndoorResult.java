/*
 * Stand-in for the Baidu map SDK's PoiIndoorResult (the answer of an indoor search, which the app
 * never starts).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
