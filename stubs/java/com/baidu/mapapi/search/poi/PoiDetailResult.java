/*
 * Stand-in for the Baidu map SDK's PoiDetailResult (the answer of a detail search, which the app
 * never starts).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
