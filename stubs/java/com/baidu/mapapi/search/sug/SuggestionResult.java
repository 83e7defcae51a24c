/*
 * Stand-in for the Baidu map SDK's SuggestionResult (the answer of a suggestion search, which the
 * app never starts).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
