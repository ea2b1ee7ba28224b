// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi.search.MKShareUrlResult): a result type of a search this stand-in never runs.
package com.baidu.mapapi.search;

public class MKShareUrlResult {

	MKShareUrlResult() {
	}
}
