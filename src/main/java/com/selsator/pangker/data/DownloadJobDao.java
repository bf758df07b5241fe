/*
 * Declares persistence of download jobs; lookups and deletion take a string resource id, while
 * updateProgress takes a long id.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.DownloadJob;

import java.util.List;

public interface DownloadJobDao {

	// ----------job table op-----------------
	long insertJob(DownloadJob downloadInfo);

	void deleteJob(String resId);
	
	void clearJobs();

	void updateJob(DownloadJob downloadJob);

	List<DownloadJob> getAllJobs();

	DownloadJob getJob(String rid);

	void updateProgress(long rid, int progress);
}
