/*
 * Adds a content item to the viewing history only when it has a nonzero id and no history row
 * counts it yet; failures from the history service are printed, not thrown.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.database.HistoryService;

public class IsLookedUtil {
	private static int contentId;
	private static HistoryService hisService;
	
	public static void isLookedStatus(Content isLookContent,Context context){
		
		contentId=isLookContent.getId();
		hisService =new HistoryService(context);
		if(contentId!=0){
			
			try {
				 long count = hisService.getCountByNewsId(contentId);
				 if (count == 0) {     //尚未记录时加入历史
					 	
						hisService.insert(isLookContent);
							
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
	}
}
