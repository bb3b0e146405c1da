package kd.taxc.tctf.common.utils;

import java.util.List;

public class GroupKnowledgeDownloadUtils {
	
	public static void groupKnowledgeDownload(String fileType,List<Long> pkIds) {
	}
}
